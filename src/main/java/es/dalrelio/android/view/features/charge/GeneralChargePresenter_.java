/*
 * Supplies GeneralChargePresenter's dependency. Each getInstance_ call builds a new presenter that
 * holds the context and a ChargePresenter from ChargePresenter_. rebind replaces the context and
 * fetches the ChargePresenter again.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;

public final class GeneralChargePresenter_
    extends GeneralChargePresenter
{

    private Context context_;

    private GeneralChargePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static GeneralChargePresenter_ getInstance_(Context context) {
        return new GeneralChargePresenter_(context);
    }

    private void init_() {
        chargePresenter = ChargePresenter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
