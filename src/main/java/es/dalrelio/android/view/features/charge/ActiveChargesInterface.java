/*
 * Callbacks the presenter makes into its view: show a list, ask to confirm a stop, and report that
 * a stop succeeded.
 */
package es.dalrelio.android.view.features.charge;

import com.privevia.mvp.BaseInteface;

import es.dalrelio.android.view.model.RechargeModel;

import java.util.List;

public interface ActiveChargesInterface extends BaseInteface {
    void loadAdapter(List<RechargeModel> rechargeModels);

    void launchRequestStopCharge();

    void stopChargingSuccess();
}
