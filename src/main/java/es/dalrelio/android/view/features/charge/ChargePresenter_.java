/*
 * Holds a single static ChargePresenter, created on the first request with the application
 * context.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargePresenter_
  extends ChargePresenter
{

    private Context context_;
    private static ChargePresenter_ instance_;

    private ChargePresenter_(Context context) {
        context_ = context;
    }

    public static ChargePresenter_ getInstance_(Context context) {
        // Later calls return the same instance and ignore their context argument.
        if (instance_ == null) {
            // No notifier is current during construction, so the presenter registers with no
            // view's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ChargePresenter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
