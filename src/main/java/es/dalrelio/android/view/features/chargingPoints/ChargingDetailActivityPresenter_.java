/*
 * Keeps one presenter per process. getInstance_ builds it on the first call with the application
 * context, and init_ copies that context into the inherited context field. Every later call
 * returns the same instance. The view-changed notifier is swapped out during construction and
 * restored afterwards.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargingDetailActivityPresenter_
        extends ChargingDetailActivityPresenter {

    private static ChargingDetailActivityPresenter_ instance_;

    private Context appContext_;

    private ChargingDetailActivityPresenter_(Context context) {
        appContext_ = context;
    }

    public static ChargingDetailActivityPresenter_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ChargingDetailActivityPresenter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        }
        return instance_;
    }

    private void init_() {
        context = appContext_;
    }

}
