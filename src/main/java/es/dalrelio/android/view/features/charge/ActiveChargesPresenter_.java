/*
 * Creates ActiveChargesPresenter instances bound to a Context and fills their chargePresenter from
 * ChargePresenter_. getInstance_ builds a new instance on every call, and rebind swaps the context
 * and rebuilds chargePresenter.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;

public final class ActiveChargesPresenter_ extends ActiveChargesPresenter {

    private Context context_;

    private ActiveChargesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ActiveChargesPresenter_ getInstance_(Context context) {
        return new ActiveChargesPresenter_(context);
    }

    private void init_() {
        chargePresenter = ChargePresenter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
