/*
 * Provides one process-wide FireBaseCarsRepository_, created lazily on the first call to
 * getInstance_ and returned unchanged afterwards. During construction the current
 * OnViewChangedNotifier is swapped for null and then restored, so building the object does not
 * register with whichever notifier was active.
 */
package es.dalrelio.android.data.firebase;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FireBaseCarsRepository_
        extends FireBaseCarsRepository
{

    private Context context_;
    private static FireBaseCarsRepository_ instance_;

    private FireBaseCarsRepository_(Context context) {
        context_ = context;
    }

    public static FireBaseCarsRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the one passed in, so the singleton does
            // not hold a shorter-lived context such as an Activity.
            instance_ = new FireBaseCarsRepository_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
