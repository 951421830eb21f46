// Stand-in for the Loggly Timber tree, which sends logs to the Loggly service (not served here):
// entries go to android.util.Log.
package com.github.tony19.timber.loggly;

import android.util.Log;

import timber.log.Timber;

public class LogglyTree extends Timber.Tree {
    private String tag;

    public LogglyTree(String token) {
    }

    public void tag(String tag) {
        this.tag = tag;
    }

    public void logExpanded(int priority, String tag, String message, String userId, String className,
                            String methodName, String lineNumber, Throwable t) {
        log(priority, tag, message + " [user " + userId + ", " + className + "." + methodName + ":" + lineNumber + "]", t);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag != null ? tag : this.tag, t == null ? message : message + "\n" + Log.getStackTraceString(t));
    }
}
