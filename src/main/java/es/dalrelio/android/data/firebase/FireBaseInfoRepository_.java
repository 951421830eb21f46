/*
 * Provides one process-wide FireBaseInfoRepository_, created lazily on the first call to
 * getInstance_ and reused afterwards. Around construction the active OnViewChangedNotifier is set
 * to null and then put back, so creating the object leaves the caller's notifier untouched.
 */
package es.dalrelio.android.data.firebase;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FireBaseInfoRepository_
    extends FireBaseInfoRepository
{

    private Context context_;
    private static FireBaseInfoRepository_ instance_;

    private FireBaseInfoRepository_(Context context) {
        context_ = context;
    }

    public static FireBaseInfoRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is stored, so the long-lived instance never holds the
            // caller's shorter-lived context.
            instance_ = new FireBaseInfoRepository_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
