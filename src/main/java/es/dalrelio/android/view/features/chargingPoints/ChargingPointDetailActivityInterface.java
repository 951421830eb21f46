/*
 * Contract through which the detail activity's screen is driven: charge and reservation results,
 * popups for registration, packs, location and permissions, button visibility and enablement,
 * filter labelling, launching the connector fragment and refreshing the emplacement.
 */
package es.dalrelio.android.view.features.chargingPoints;

import com.privevia.mvp.BaseInteface;

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.data.network.responses.MakeReservationResponse;
import es.dalrelio.android.view.model.CardsModel;

public interface ChargingPointDetailActivityInterface extends BaseInteface {

    void hideControlButton(boolean isVisible);
    void showInitChargeError(int errorCode, Float amount);
    void showInitChargeSuccess(Float amount);
    void showInitChargeConnectPopup();
    void userNoInLocationPopUp();

    void visibilityFilterButton(boolean isVisible);
    void visibilityBookButton(boolean isVisible);
    /**
     * The name is spelled this way, and the activity subclass overrides it under this spelling to
     * post the call to the UI thread.
     */
    void visilibityChargeButton(boolean isVisible);
    void enableActionButtons(boolean isEnable);
    void enableRechargesActives(boolean isEnable);
    void launchFragment(ChargingPointConectorFragment chargingPointConectorFragment);
    void showReservationResult(MakeReservationResponse response, float costoReservaFloat);

    void showPackMapsRequiredPopup();
    void loadIncidence(EmplacementV2 emplacement);
    void showFilterTypeName(String type, int color);
    void requestPermissionCharge();
    void requestPermissionFastCharge();
    void requestPermissionReservation(float maxAmount);
    void showRegistrationRequiredPopup();
    void launchChargeInitiated(EmplacementV2 emplacement, TerminalV2 terminal, CardsModel card);
    void refreshInterface(EmplacementV2 emplazamiento);

    /**
     * Declared here so code holding only this interface can close the screen; Activity already
     * supplies the implementation.
     */
    void finish();
}
