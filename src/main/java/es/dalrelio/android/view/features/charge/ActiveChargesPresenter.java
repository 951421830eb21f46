/*
 * Loads active recharges through a ChargePresenter, filters them by emplacement, and stops a
 * chosen one through the ChargeRepository. getCharges passes results to filterActiveCharges, which
 * gives the view either the full or the filtered list. Stopping takes two calls in order:
 * onStopChargeClicked stores the model and asks the view to confirm, then stopCharging uses the
 * stored model. Callbacks check that the view is still injected, because onDestroy clears it.
 */
package es.dalrelio.android.view.features.charge;

import com.privevia.mvp.BasePresenter;

import es.dalrelio.android.data.CallbackC;
import es.dalrelio.android.data.CallbackI;
import es.dalrelio.android.data.network.repositories.ChargeRepository;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.view.model.CardsModel;
import es.dalrelio.android.view.model.RechargeModel;

import java.util.ArrayList;
import java.util.List;

public class ActiveChargesPresenter extends BasePresenter<ActiveChargesInterface> {
    private ActiveChargesInterface activeChargesInterface;

    /**
     * Not set in this class. ActiveChargesPresenter_ assigns it on creation, and getCharges needs
     * it.
     */
    ChargePresenter chargePresenter;

    /**
     * Zero or below means no filtering.
     */
    int filterEmplacementId;

    ChargeRepository chargeRepository = ServiceLocator.Companion.getChargeRepository();

    @Override
    public void inject(ActiveChargesInterface activeChargesInterface) {
        this.activeChargesInterface = activeChargesInterface;
    }

    @Override
    public void onStart() {
        requestdata();
    }

    @Override
    public void onDestroy() {
        activeChargesInterface = null;
    }

    void setFilterEmplacement(int filterEmplacementId) {
        this.filterEmplacementId = filterEmplacementId;
    }

    private void requestdata() {
        getCharges(true);
    }

    List<CardsModel> cards;

    public void getCharges(boolean useCache) {
        // Both callbacks drop the result when the view has been cleared by onDestroy.
        chargePresenter.getActiveCharges(useCache, new CallbackI<List<RechargeModel>>() {
            @Override
            public void onResponse(List<RechargeModel> response) {
                if (activeChargesInterface != null) {
                    filterActiveCharges(response);
                }
            }

            @Override
            public void onError(int codeError, String errorMessage, Throwable throwable) {
                if (activeChargesInterface != null) {
                    activeChargesInterface.onError(errorMessage, throwable);
                }
            }
        });
    }

    private void filterActiveCharges(List<RechargeModel> response) {
        if (activeChargesInterface != null) {
            // Example: with filterEmplacementId 5, a response of recharges at emplacements 5, 7
            // and 5 gives the two at 5, in their original order. An id of 0 or below passes the
            // response through unchanged.
            if (filterEmplacementId > 0) {
                List<RechargeModel> newListFiltered = new ArrayList<>();
                for (RechargeModel rechargeModel : response) {
                    if (rechargeModel.getEmplazamiento().getId() == filterEmplacementId) {
                        newListFiltered.add(rechargeModel);
                    }
                }
                activeChargesInterface.loadAdapter(newListFiltered);
            } else {
                activeChargesInterface.loadAdapter(response);
            }
        }
    }

    /**
     * Set by onStopChargeClicked and read by stopCharging. It holds the last clicked item until
     * another click replaces it.
     */
    RechargeModel rechargeModel;

    public void onStopChargeClicked(RechargeModel rechargeModel) {
        this.rechargeModel = rechargeModel;
        activeChargesInterface.launchRequestStopCharge();
    }

    void stopCharging() {
        // Does nothing when no item has been clicked or the stored recharge is no longer active,
        // so no loading state is shown in those cases.
        if (rechargeModel != null && rechargeModel.isActive()) {
            activeChargesInterface.loading(true);
            chargeRepository.stopCharge(rechargeModel.getChargeID(), new CallbackC<Void>() {
                @Override
                public void onResponse(Void result) {
                    // Superclass handling runs first. The view is then only used if it is still
                    // injected, and loading is cleared before the success or error screen.
                    super.onResponse(result);
                    if (activeChargesInterface != null) {
                        activeChargesInterface.loading(false);
                        activeChargesInterface.stopChargingSuccess();
                    }
                }

                @Override
                public void onError(int codeError, String errorMessage, Throwable throwable) {
                    super.onError(codeError, errorMessage, throwable);
                    if (activeChargesInterface != null) {
                        activeChargesInterface.loading(false);
                        activeChargesInterface.onError(errorMessage, throwable);
                    }
                }
            });
        }
    }
}
