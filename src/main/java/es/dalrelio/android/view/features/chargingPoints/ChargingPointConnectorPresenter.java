/*
 * Presenter for the connector screen that keeps the view it is given and passes a selected card on
 * to the charging detail presenter.
 */
package es.dalrelio.android.view.features.chargingPoints;

import com.privevia.mvp.BasePresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import es.dalrelio.android.view.model.CardsModel;

@EBean
public class ChargingPointConnectorPresenter extends BasePresenter<ChargingPointConnectorInterface> {

    @Bean(ChargingDetailActivityPresenter.class)
    ChargingDetailActivityPresenter chargingDetailActivityPresenter;

    ChargingPointConnectorInterface chargingPointConnectorInterface;

    public ChargingPointConnectorPresenter() {}

    @Override
    public void inject(ChargingPointConnectorInterface chargingPointConnectorInterface) {
        // Each call replaces the view kept from any earlier call.
        this.chargingPointConnectorInterface = chargingPointConnectorInterface;
    }

    /**
     * Passes the card on unchanged and does nothing more with it here.
     */
    public void ibilCardSelected(CardsModel cardsModel) {
        chargingDetailActivityPresenter.ibilcardSelect(cardsModel);
    }
}
