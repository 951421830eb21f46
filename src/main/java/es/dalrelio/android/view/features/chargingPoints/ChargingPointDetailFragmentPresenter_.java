/*
 * Presenter subclass built with a Context that fills activityPresenter from
 * ChargingDetailActivityPresenter_.getInstance_; each getInstance_ call builds a new instance, and
 * rebind swaps the Context and fetches the activity presenter again.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.content.Context;

public final class ChargingPointDetailFragmentPresenter_
    extends ChargingPointDetailFragmentPresenter
{

    private Context context_;

    private ChargingPointDetailFragmentPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ChargingPointDetailFragmentPresenter_ getInstance_(Context context) {
        return new ChargingPointDetailFragmentPresenter_(context);
    }

    private void init_() {
        activityPresenter = ChargingDetailActivityPresenter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
