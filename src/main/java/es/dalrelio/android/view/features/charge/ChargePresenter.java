/*
 * Fetches the user's charges through ChargeRepository and fans one result out to as many as three
 * registered callbacks. Pages register through getActiveCharges, getGeneralCharges or
 * getLastCurve. Only getActiveCharges starts a fetch; the other two wait for the next one. The
 * injected view hears when loading starts and ends and receives any errors, and onDestroy clears
 * the view, the callbacks and the cached list.
 */
package es.dalrelio.android.view.features.charge;

import br.com.zbra.androidlinq.Linq;

import com.privevia.mvp.BasePresenter;

import es.dalrelio.android.data.CallbackI;
import es.dalrelio.android.data.network.repositories.ChargeRepository;
import es.dalrelio.android.data.serializeObjects.CurveChargeModel;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.view.model.RechargeModel;

import java.util.List;

public class ChargePresenter extends BasePresenter<ChargeInterface>
{


    ChargeInterface chargeInterface;
    ChargeRepository chargeRepository;
    CallbackI<List<RechargeModel>> callbackActiveCharge;
    CallbackI<List<RechargeModel>> callbackGeneralCharge;
    CallbackI<CurveChargeModel> callbackCurveChargeModel;
    List<RechargeModel> rechargeModelList = null;

    public ChargePresenter() {
        chargeRepository = ServiceLocator.Companion.getChargeRepository();
    }


    @Override
    public void inject(ChargeInterface chargeInterface) {
        this.chargeInterface = chargeInterface;
    }

    public ChargeRepository getChargeRepository() {
        return chargeRepository;
    }

    /**
     * Each callback slot holds one listener, so a later registration replaces the earlier one.
     */
    void getActiveCharges(boolean force, CallbackI<List<RechargeModel>> callback) {
        callbackActiveCharge = callback;
        getCharges(force);
    }

    void getGeneralCharges(CallbackI<List<RechargeModel>> callback) {
        callbackGeneralCharge = callback;
    }

    void getLastCurve(CallbackI<CurveChargeModel> callback) {
        callbackCurveChargeModel = callback;
    }

    /**
     * The view is optional: with none injected, the fetch still runs and the callbacks still fire.
     */
    void getCharges(boolean force) {
        if(chargeInterface != null)
            chargeInterface.loading(true);

        chargeRepository.getCharges(new CallbackI<List<RechargeModel>>() {
            @Override
            public void onResponse(List<RechargeModel> rechargeModelList) {

                if(chargeInterface != null)
                    chargeInterface.loading(false);

                // The list is cached before the fan-out because processCharge reads it from the
                // field.
                ChargePresenter.this.rechargeModelList = rechargeModelList;
                processCharge();

            }

            @Override
            public void onError(int code, String message, Throwable t) {
                if(chargeInterface != null) {
                    chargeInterface.onError(message, t);
                    chargeInterface.loading(false);
                }
            }
        });
    }

    /**
     * Example: given [A with an end date, B without], the active callback gets [B], the general
     * callback gets [A, B], and the curve is requested for B, the last element.
     */
    private void processCharge() {

        if (callbackActiveCharge != null)
            callbackActiveCharge.onResponse(removeFinished(rechargeModelList));

        if (callbackGeneralCharge != null) {
            callbackGeneralCharge.onResponse(rechargeModelList);
        }

        // A curve request needs a non-empty list and a registered curve callback; otherwise no
        // curve fetch is made.
        if (rechargeModelList != null) {
            if (rechargeModelList.size() > 0) {
                if(callbackCurveChargeModel != null){
                    getChargeRepository().getLastCurve(rechargeModelList.get(rechargeModelList.size() - 1), callbackCurveChargeModel);

                }
            }
        }


    }

    private List<RechargeModel> removeFinished(List<RechargeModel> rechargeModelList) {
        // A charge counts as active while its end date is null.
        return Linq.stream(rechargeModelList).where(rechargeModel -> rechargeModel.getEndDate() == null).toList();
    }

    @Override
    protected void onDestroy() {
        // The repository is kept, so the presenter can fetch again after a new inject.
        chargeInterface = null;
        rechargeModelList = null;
        callbackActiveCharge = null;
        callbackGeneralCharge = null;
        callbackCurveChargeModel = null;
    }

    public void setChargeRepository(ChargeRepository chargeRepository) {
        this.chargeRepository = chargeRepository;
    }
}
