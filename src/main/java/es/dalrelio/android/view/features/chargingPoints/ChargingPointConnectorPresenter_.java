/*
 * Subclass that supplies the presenter's dependency: init_ fetches a detail presenter for the
 * stored context, both at construction and again on rebind.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.content.Context;

public final class ChargingPointConnectorPresenter_
    extends ChargingPointConnectorPresenter
{

    private Context context_;

    private ChargingPointConnectorPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * No caching: every call gets a separate presenter.
     */
    public static ChargingPointConnectorPresenter_ getInstance_(Context context) {
        return new ChargingPointConnectorPresenter_(context);
    }

    private void init_() {
        chargingDetailActivityPresenter = ChargingDetailActivityPresenter_.getInstance_(context_);
    }

    /**
     * Replaces the context and fetches a detail presenter for the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
