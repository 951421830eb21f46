/*
 * Drives the charging-point detail screen. It holds the current emplacement, the terminal,
 * connector and card the user picks, and the reservation rate, and it tells the view which buttons
 * to show or enable. Charging and booking are each two steps, tracked by nextStep: the first click
 * opens the connector fragment, and a later click, once a card and a rate are present, asks the
 * view for permission. Accepted requests go to ChargeRepository, whose callbacks update the view
 * only while one is still attached.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privevia.mvp.BasePresenter;
import com.google.android.gms.maps.model.LatLng;

import es.dalrelio.android.data.CallbackI;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.data.network.repositories.ChargeRepository;
import es.dalrelio.android.data.network.responses.InitChargeResponse;
import es.dalrelio.android.data.network.responses.MakeReservationResponse;
import es.dalrelio.android.data.serializeObjects.User;
import es.dalrelio.android.helpers.LocationHelper;
import es.dalrelio.android.helpers.SearchHelper;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.helpers.Utils;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;
import es.dalrelio.android.view.model.CardsModel;

import org.greenrobot.eventbus.EventBus;

public class ChargingDetailActivityPresenter extends BasePresenter<ChargingPointDetailActivityInterface> {

    private static final String TAG = ChargingDetailActivityPresenter.class.getSimpleName();
    /**
     * Null until loadEmplazamiento runs and null again after onDestroy, so most entry points check
     * it before use.
     */
    private EmplacementV2 emplazamiento = null;
    /**
     * Cleared in onDestroy; the repository callbacks test it before touching the view.
     */
    private ChargingPointDetailActivityInterface chargingPointDetailActivityInterface;
    private CardsModel ibilCard;
    private TerminalV2 terminalClicked;
    private ConnectorV2 connectorClicked;
    /**
     * Copied from the clicked terminal when a card is chosen; checkAllDataIsAvaiable needs it to
     * be non-null.
     */
    private Float reservationRates;

    @Override public void inject(ChargingPointDetailActivityInterface chargingPointDetailActivityInterface) {
        this.chargingPointDetailActivityInterface = chargingPointDetailActivityInterface;
    }

    /**
     * Clears the connectors' clicked state before dropping the emplacement, then detaches the view
     * and resets nextStep. The generated subclass reuses a single instance, so the next screen
     * starts again at step one.
     */
    @Override protected void onDestroy() {
        if (emplazamiento != null) {
            emplazamiento.resetClickedStateConnectors();
        }
        chargingPointDetailActivityInterface = null;
        nextStep = false;
        emplazamiento = null;
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
        // Both references are checked because onStop may run after onDestroy has cleared them.
        if (emplazamiento != null && chargingPointDetailActivityInterface != null) {
            chargingPointDetailActivityInterface.refreshInterface(emplazamiento);
        }
    }
    /**
     * The argument is dereferenced at once, so it must be non-null. Active recharges are disabled
     * until checkIsTerminalIsCharging decides, and a reload event is then posted on the default
     * EventBus.
     */
    public void loadEmplazamiento(EmplacementV2 emplazamiento) {
        this.emplazamiento = emplazamiento;
        this.emplazamiento.resetClickedStateConnectors();
        if (chargingPointDetailActivityInterface != null) {
            chargingPointDetailActivityInterface.enableRechargesActives(false);
            chargingPointDetailActivityInterface.refreshInterface(emplazamiento);
        }
        checkIsTerminalIsCharging();
        EventBus.getDefault().post("com.privevia.ibil.event_bus_reload_custom_emplacements");
    }

    /**
     * Enables active recharges only for a logged-in user who has an active charge on this
     * emplacement. The view is used without a null check, so a view must be injected when this
     * runs.
     */
    private void checkIsTerminalIsCharging() {
        User user = UserHelper.INSTANCE.getUser();
        if (user != null && emplazamiento.hasUserActiveCharge(user)) {
            emplazamiento.hasUserActiveCharge(user);
            chargingPointDetailActivityInterface.enableRechargesActives(true);
        } else {
            chargingPointDetailActivityInterface.enableRechargesActives(false);
        }
    }

    public void onShowChargesActivesClick() {
        // The Intent is built with the context field, which the generated subclass sets to the
        // application context; the activity is started from the view's context.
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("EMPLACEMENT_KEY", emplazamiento.getId());
        viewInterface.getContext().startActivity(intent);
    }

    void locationChangedEvent() {
        if (chargingPointDetailActivityInterface != null && emplazamiento != null) {
            chargingPointDetailActivityInterface.refreshInterface(emplazamiento);
        }
    }

    /**
     * Looks the emplacement up again by id and reloads only when the found copy differs by equals.
     * A missing or equal copy leaves the screen as it is. After a reload the action buttons are
     * disabled.
     */
    void emplazamientosChange() {
        Log.d(TAG, "Emplazamiento Change");
        if (emplazamiento != null) {
            Log.d(TAG, "Emplazamiento not Null");
            EmplacementV2 emplazamientoExtracted =
                    SearchHelper.INSTANCE.searchEmplazamientoById(emplazamiento.getId());
            if (emplazamientoExtracted != null) {
                if (!emplazamiento.equals(emplazamientoExtracted)) {
                    Log.d(TAG, "Emplazamiento extracted is not Null");
                    loadEmplazamiento(emplazamientoExtracted);
                    checkIsTerminalIsCharging();
                    chargingPointDetailActivityInterface.enableActionButtons(false);
                }
            } else {
                Log.d(TAG, "Emplazamiento extracted is Null");
            }
        } else {
            Log.d(TAG, "Emplazamiento Null");
        }
    }

    void routeClick() {
        LocationHelper.launchRoute(emplazamiento.getLatitude(), emplazamiento.getLongitude(),
                                   chargingPointDetailActivityInterface.getContext());
    }

    void loadIncidence() {
        chargingPointDetailActivityInterface.loadIncidence(emplazamiento);
    }

    /**
     * Hides the filter button when isSameTypeRecharge returns true. That check also sends the
     * emplacement's type name and colour to the view. A null emplacement is passed to
     * Utils.throwError and the view is not updated.
     */
    void updateFilterStatus() {
        if (emplazamiento != null) {
            if (isSameTypeRecharge(emplazamiento)) {
                chargingPointDetailActivityInterface.visibilityFilterButton(false);
            } else {
                chargingPointDetailActivityInterface.visibilityFilterButton(true);
            }
        } else {
            Utils.throwError(new Exception("emplazamiento null"));
        }
    }

    void onFilterClicked() {}

    /**
     * Keeps the first recharge type found in the terminal list, then shows the emplacement's type
     * name and colour. It returns true whatever the list holds.
     */
    private boolean isSameTypeRecharge(EmplacementV2 emplazamiento) {
        TerminalV2.RechargeType rechargeType = null;
        for (int i = 0; i < emplazamiento.getTerminalV2List().size(); i++) {
            if (rechargeType == null || emplazamiento.getTerminalV2List()
                    .get(i)
                    .getRechargeType() == rechargeType) {
                rechargeType = emplazamiento.getTerminalV2List().get(i).getRechargeType();
            }
        }
        int colorEmplacement =
                emplazamiento.getColorEmplacement(chargingPointDetailActivityInterface.getContext());
        chargingPointDetailActivityInterface.showFilterTypeName(
                emplazamiento.getTypeNameEmplacement(chargingPointDetailActivityInterface.getContext()),
                colorEmplacement);
        return true;
    }

    /**
     * Both startRecharge and makeReservation go through this repository, which is taken from
     * ServiceLocator when the presenter is created.
     */
    public ChargeRepository chargeRepository = ServiceLocator.Companion.getChargeRepository();

    /**
     * Set by the generated subclass's init_ to the application context.
     */
    Context context;
    /**
     * True once the connector fragment is open for charging or booking. The next click on the same
     * action then moves on to the permission request. cancelNextStep and onDestroy reset it.
     */
    private boolean nextStep = false;


    /**
     * Later steps read the stored terminal and connector.
     */
    void inforStatusSelection(TerminalV2 terminalClicked, ConnectorV2 connectorClicked) {
        this.terminalClicked = terminalClicked;
        this.connectorClicked = connectorClicked;
        checkTerminalIsNeedToHideBook(connectorClicked, terminalClicked);
    }

    /**
     * The book button shows by default, is hidden for a terminal that is not reservable, and is
     * hidden when the connector reports RESERVED for the current user. Example: a reservable
     * terminal with a RESERVED connector ends hidden, because the second check runs last. If any
     * argument or the emplacement is null, the method only shows the button; cancelNextStep relies
     * on this by passing nulls.
     */
    void checkTerminalIsNeedToHideBook(ConnectorV2 connectorClicked, TerminalV2 terminalClicked) {
        if ((emplazamiento == null || connectorClicked == null || terminalClicked == null)) {
            chargingPointDetailActivityInterface.visibilityBookButton(true);
            return;
        }

        if (terminalClicked.isReservable()) {
            chargingPointDetailActivityInterface.visibilityBookButton(true);
        } else {
            chargingPointDetailActivityInterface.visibilityBookButton(false);
        }
        if (connectorClicked != null && (connectorClicked.getState(UserHelper.INSTANCE.getUser()) ==
                ConnectorV2.ConnectorStatusV2.RESERVED)) {
            chargingPointDetailActivityInterface.visibilityBookButton(false);
        }
    }

    /**
     * Reads the rate from terminalClicked, so a terminal must have been picked first. The action
     * buttons are enabled only when the card, the emplacement and the rate are all present.
     */
    void ibilcardSelect(CardsModel ibilCard) {
        if (chargingPointDetailActivityInterface == null) {
            return;
        }
        reservationRates = terminalClicked.getReservationRate();
        saveIbilCard(ibilCard);
        boolean isAllDataReady = checkAllDataIsAvaiable();
        chargingPointDetailActivityInterface.enableActionButtons(isAllDataReady);
    }

    public void onBackPressed() {
        cancelNextStep();
    }

    /**
     * Gate for the second step of both flows. A non-null reservationRates means ibilcardSelect has
     * run.
     */
    private boolean checkAllDataIsAvaiable() {
        return (ibilCard != null) && emplazamiento != null && (reservationRates != null);
    }

    private boolean isFirstStepReady() {
        return emplazamiento != null;
    }

    /**
     * Login is checked before the map role. Charging goes ahead only once an emplacement is
     * loaded.
     */
    void onChargeClicked() {
        if (!UserHelper.INSTANCE.isLogin()) {
            chargingPointDetailActivityInterface.showRegistrationRequiredPopup();
        } else if (!UserHelper.INSTANCE.isUserRoleMap()) {
            chargingPointDetailActivityInterface.showPackMapsRequiredPopup();
        } else if (isFirstStepReady()) {
                chargeLogic();
            }
    }

    /**
     * Allowed when the emplacement is linked or the device is at its coordinates; otherwise the
     * not-in-location popup shows. The first click with a terminal opens the fragment in charge
     * mode (false) and hides booking. A later click with complete data requests fast-charge or
     * normal permission, depending on the terminal's recharge type.
     */
    private void chargeLogic() {
        if (emplazamiento.isLinked() || LocationHelper.isInPosition(
                new LatLng(emplazamiento.getLatitude(), emplazamiento.getLongitude()))) {
            if (!nextStep && this.terminalClicked != null) {
                chargingPointDetailActivityInterface.launchFragment(ChargingPointConectorFragment.instance(emplazamiento,
                        terminalClicked, connectorClicked, false));
                chargingPointDetailActivityInterface.visibilityBookButton(false);
                chargingPointDetailActivityInterface.enableActionButtons(false);
                nextStep = true;
            } else if (terminalClicked != null && checkAllDataIsAvaiable()) {
                if (isChargeFast()) {
                    chargingPointDetailActivityInterface.requestPermissionFastCharge();
                } else {
                    chargingPointDetailActivityInterface.requestPermissionCharge();
                }
            }
        } else {
            chargingPointDetailActivityInterface.userNoInLocationPopUp();
        }
    }

    private boolean isChargeFast() {
        return terminalClicked.getRechargeType() == TerminalV2.RechargeType.FAST_CHARGING;
    }

    public boolean isEmplacementPrivate() {
        if (terminalClicked != null) {
            return terminalClicked.isPrivate();
        } else {
            return false;
        }
    }

    /**
     * The connect popup shows right after the request is sent, without waiting for the response.
     * connectorClicked is dereferenced here, so a connector must already be chosen.
     */
    void onRequestChargeAccepted() {
        if (checkAllDataIsAvaiable()) {
            chargeRepository.startRecharge(terminalClicked.getId(), connectorClicked.getId(), ibilCard,
                    chargeResponseCallback);
            chargingPointDetailActivityInterface.showInitChargeConnectPopup();
        }
    }

    /**
     * A successful init shows the credit, and a refused one shows the reason and the credit. A
     * failed call is reported and then shown as an error with reason 0 and credit 0. Results that
     * arrive after the view has detached are dropped.
     */
    private CallbackI<InitChargeResponse> chargeResponseCallback = new CallbackI<InitChargeResponse>() {
        @Override
        public void onResponse(InitChargeResponse result) {
            if (chargingPointDetailActivityInterface != null) {
                if(result.isInit()){
                    chargingPointDetailActivityInterface.showInitChargeSuccess(result.getCredit());
                } else {
                    chargingPointDetailActivityInterface.showInitChargeError(result.getReason(), result.getCredit());
                }
            }
        }

        @Override
        public void onError(int code, String message, Throwable thr) {
            Utils.throwError(thr);
            if (chargingPointDetailActivityInterface != null) {
                chargingPointDetailActivityInterface.showInitChargeError(0, 0.0F);
            }
        }
    };

    void onBookClicked() {
        // Does nothing until a terminal is selected, then applies the same login and role gates as
        // charging.
        if (terminalClicked != null) {

            if (!UserHelper.INSTANCE.isLogin()) {
                chargingPointDetailActivityInterface.showRegistrationRequiredPopup();

            } else if (!UserHelper.INSTANCE.isUserRoleMap()) {
                chargingPointDetailActivityInterface.showPackMapsRequiredPopup();

            } else {
                if (isFirstStepReady()) {
                    bookLogic();
                }
            }
        }
    }

    /**
     * Same two steps as chargeLogic, but with no location check. The fragment opens in booking
     * mode (true) and the charge button is hidden. The second step passes reservationRates to the
     * permission request.
     */
    private void bookLogic() {
        if (!nextStep) {
            chargingPointDetailActivityInterface.launchFragment(ChargingPointConectorFragment.instance(emplazamiento,
                    terminalClicked, connectorClicked, true));
            chargingPointDetailActivityInterface.visilibityChargeButton(false);
            nextStep = true;
            chargingPointDetailActivityInterface.enableActionButtons(false);
        } else if (checkAllDataIsAvaiable()) {
            chargingPointDetailActivityInterface.requestPermissionReservation(reservationRates);
        }
    }

    /**
     * Shows loading, then sends the reservation. Success and error both end in isReservedLogic,
     * with null meaning failure, and only while a view is attached.
     */
    void onRequestBookAcepted() {
        chargingPointDetailActivityInterface.loading(true);
        chargeRepository.makeReservation(terminalClicked.getId(), connectorClicked.getId(), ibilCard,
                new CallbackI<MakeReservationResponse>() {
                    @Override public void onResponse(MakeReservationResponse result) {
                        if(chargingPointDetailActivityInterface != null) {
                            isReservedLogic(result);
                        }
                    }

                    @Override
                    public void onError(int code, String message, Throwable thr) {
                        Utils.throwError(thr);
                        if(chargingPointDetailActivityInterface != null) {
                            isReservedLogic(null);
                        }

                    }
                });
    }

    private void isReservedLogic(MakeReservationResponse makeReservationResponse) {
        chargingPointDetailActivityInterface.showReservationResult(makeReservationResponse, reservationRates);
    }

    private void saveIbilCard(CardsModel ibilCard) {
        this.ibilCard = ibilCard;
    }

    /**
     * Restores both buttons if a step was open and shows the book button through the null-argument
     * path. Actions are enabled only when both a terminal and a connector are chosen. The card is
     * forgotten, but the terminal and connector selection is kept.
     */
    private void cancelNextStep() {
        if (chargingPointDetailActivityInterface == null) {
            return;
        }
        if (nextStep){
            chargingPointDetailActivityInterface.visibilityBookButton(true);
            chargingPointDetailActivityInterface.visilibityChargeButton(true);
        }
        checkTerminalIsNeedToHideBook(null, null);
        if (terminalClicked != null && connectorClicked != null) {
            chargingPointDetailActivityInterface.enableActionButtons(true);
        } else {
            chargingPointDetailActivityInterface.enableActionButtons(false);
        }
        this.nextStep = false;
        this.ibilCard = null;
    }

    void chargeIniciated() {
        if(chargingPointDetailActivityInterface != null){
            // The card is null here again if cancelNextStep has run since it was picked.
            chargingPointDetailActivityInterface.launchChargeInitiated(emplazamiento, terminalClicked, ibilCard);
        }
    }

    private boolean isUserLogged() {
        return chargingPointDetailActivityInterface != null &&
                UserHelper.INSTANCE.getUserResponse() != null;
    }

    public EmplacementV2 getEmplacement() {
        return emplazamiento;
    }
}
