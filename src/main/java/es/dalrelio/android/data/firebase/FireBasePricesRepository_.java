/*
 * Provides one shared FireBasePricesRepository_, created on the first call to getInstance_ and
 * returned on every later call. Because of this, the price listener attaches only once per
 * process. The active OnViewChangedNotifier is set to null while the instance is built and then
 * restored.
 */
package es.dalrelio.android.data.firebase;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FireBasePricesRepository_
    extends FireBasePricesRepository
{

    private Context context_;
    private static FireBasePricesRepository_ instance_;

    private FireBasePricesRepository_(Context context) {
        context_ = context;
    }

    public static FireBasePricesRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The inherited constructor attaches the database listener here. The instance keeps
            // the application context instead of the caller's context.
            instance_ = new FireBasePricesRepository_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
