/*
 * Shows the detail screen for one charging emplacement: its name, address and distance from the
 * user, plus buttons to book, charge, report an incidence and list active charges. setupViews runs
 * after the views are bound. It registers on EventBus, places the detail fragment, hooks the
 * action container's layout transition, starts the location module, gives the presenter this view
 * and asks it to load the emplacement. From then on the presenter drives the screen through the
 * interface methods here, which toggle buttons and open popup activities for a result.
 * onActivityResult routes each popup's request code back to the presenter or to navigation.
 * EventBus string messages and location callbacks keep the distance and data current.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.privevia.mvp.LocationModule;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.BaseIbilActivity;
import es.dalrelio.android.FirebaseEmplacementHelper;
import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.data.network.responses.MakeReservationResponse;
import es.dalrelio.android.helpers.LocationHelper;
import es.dalrelio.android.helpers.NavigationHelper;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.helpers.Utils;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.v2.NavigatorHelper;
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpHelper;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;
import es.dalrelio.android.v2.view.features.incidences.IncidenceActivity;
import es.dalrelio.android.view.features.popup.PopUpHelper;
import es.dalrelio.android.view.model.CardsModel;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * Activity to show the detailed information
 */

public class ChargingPointDetailActivityActivity extends BaseIbilActivity<ChargingDetailActivityPresenter> implements ChargingPointDetailActivityInterface, LocationModule.LocationModuleCallback {


    /**
     * Key under which the emplacement is handed to the detail fragment and to IncidenceActivity.
     */
    public static final String EMPLAZAMIENTO_EXTRA = "com.fiveflamesmobile.com.cp_screen_emplazamiento_extra";
    /**
     * Request code of the success popup shown once a charge starts; onActivityResult calls the
     * presenter's chargeIniciated for any result code.
     */
    public static final int SUCCESS_ACTIVITY_RESULT_KEY = 200;
    /**
     * Request code of the insufficient-funds popup; any result other than RESULT_OK opens the
     * login page in a browser.
     */
    public static final int INSUFFICIENT_FUNDS_POPUP = 201;
    /**
     * Shared by the normal and fast charge confirmation popups, so accepting either one ends in
     * the same onRequestChargeAccepted call.
     */
    public static final int REQUEST_CHARGE_PERMISSION_POPUP = 202;
    /**
     * Request code of the registration-required popup; RESULT_OK opens the account-creation page
     * in the browser.
     */
    public static final int REQUEST_REGISTRATION_POPUP = 203;

    static {
        // Runs once when the class loads, so AppCompat can load vector drawables from resources
        // before any view of this screen is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Presenter bean returned by getPresenter. setupViews must call inject(this) on it before any
     * load, so the presenter's callbacks have a view to update.
     */
    @Bean
    ChargingDetailActivityPresenter chargingDetailActivityPresenter;
    @ViewById(R.id.toolbarText)
    AppCompatTextView toolbarText;

    @ViewById(R.id.detail_address)
    AppCompatTextView detailAddress;

    @ViewById(R.id.distance)
    AppCompatTextView distance;

    @ViewById(R.id.distance_unit)
    AppCompatTextView distanceUnit;

    @ViewById(R.id.charging_point_book_button)
    AppCompatTextView chargingPointBookButton;

    @ViewById(R.id.type_charge_button)
    ImageView typeChargeButton;

    @ViewById(R.id.charging_point_charge_button)
    AppCompatTextView chargingPointChargeButton;

    @ViewById(R.id.charging_point_charge_line)
    View chargingPointChargeLine;

    @ViewById(R.id.chargingpoint_detail_activity_fl)
    FrameLayout frameLayout;

    @ViewById(R.id.activity_incidence_button)
    AppCompatTextView activityIncidenceButton;

    @ViewById(R.id.activity_actions_container)
    LinearLayout activityActionContainer;

    @ViewById(R.id.activity_activas_container)
    LinearLayout activityActivesContainer;

    @ViewById(R.id.actives_charge_text)
    AppCompatTextView activesChargeText;

    @ViewById(R.id.typeChargeText)
    AppCompatTextView typeChargeText;

    @ViewById(R.id.backButton)
    AppCompatImageView backButton;

    /**
     * Emplacement shown by this screen. setupViews passes it to the fragment and the presenter,
     * and its id is read when active charges are opened, so it must be non-null by then.
     */
    EmplacementV2 mEmplazamiento;
    /**
     * Enable state held back while the action container's layout transition is running; the
     * transition listener applies it when the transition ends.
     */
    boolean isEnableActionButtons = false;


    @Click(R.id.actives_charge)
    public void onActivesChargeClick() {
        onShowChargesActivesClick();
    }

    @Click(R.id.type_charge_button)
    public void onFilterClicked() {
        getPresenter().onFilterClicked();
    }

    @Click(R.id.charging_point_book_button)
    public void bookClicked() {
        getPresenter().onBookClicked();
    }

    /**
     * Charging needs the location requirements. When they are missing, only a requirements check
     * is forced and the presenter is not called, so the user has to tap again once they are
     * granted.
     */
    @Click(R.id.charging_point_charge_button)
    public void chargeClicked() {
        if (!getLocationModule().isRequirementsAllowed()) {
            getLocationModule().forceCheckRequirements();

        } else {
            getPresenter().onChargeClicked();
        }
    }

    @Click(R.id.backButton)
    public void onBackClicked() {
        onBackPressed();
    }

    public void clickLookRoute() {
        getPresenter().routeClick();
    }

    @Override
    public ChargingDetailActivityPresenter getPresenter() {
        return chargingDetailActivityPresenter;
    }

    /**
     * Registration is guarded because EventBus throws when an already registered subscriber
     * registers again.
     */
    @AfterViews
    public void setupViews() {
        BlockingPopUpHelper.INSTANCE.checkWarning(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initFragment();
        initActionTransition();

        // 102 is the request code given to the location module; onLocationPermissionReady passes
        // the same code when it starts updates.
        initLocationModule(this, Manifest.permission.ACCESS_FINE_LOCATION, 102);
        getLocationModule().checkRequirementsUglyWay();
        // inject must come before loadEmplazamiento so the presenter can call back into
        // refreshInterface and the visibility methods.
        getPresenter().inject(this);
        getPresenter().loadEmplazamiento(mEmplazamiento);

    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs this screen to Firebase Analytics each time the activity resumes, then has the
        // presenter reload the emplacement data.
        mFirebaseAnalytics.setCurrentScreen(this, "ConnectorDetailScreen", "ChargingPointDetailActivityActivity_");

        getPresenter().emplazamientosChange();


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item finishes directly, which skips onBackPressed, so the presenter's
        // onBackPressed is not called on this path.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Dispatches on the request code of the popups this activity starts. 89 comes from the error
     * popups and needs no action. 90 is the reservation question and books only on RESULT_OK. 91
     * is the reservation success and always opens the history. Code 0 from the connect popup falls
     * through to default.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHARGE_PERMISSION_POPUP:
                if(resultCode == Activity.RESULT_OK) {
                    getPresenter().onRequestChargeAccepted();
                }
                break;
            case REQUEST_REGISTRATION_POPUP:
                if(resultCode == Activity.RESULT_OK) {
                    Utils.openBrowser("https://portal.example/card?utm_source=app&utm_campaign=Crear%20cuenta%20desde%20la%20app&utm_medium=iOs&utm_content=android", this );
                }
                break;
            case 89:
                break;
            case 90:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().onRequestBookAcepted();
                }
                break;
            case 91:
                launchHistory();
                break;
            case SUCCESS_ACTIVITY_RESULT_KEY:
                getPresenter().chargeIniciated();
                break;
            case INSUFFICIENT_FUNDS_POPUP:
                if (resultCode != Activity.RESULT_OK) {
                    launchIbilZone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the presenter with fresh data. It updates the name and address, then the distance,
     * then asks the presenter to refresh the filter status.
     */
    @Override
    public void refreshInterface(EmplacementV2 emplazamientoV2) {
        refreshEmplazamientoData(emplazamientoV2);
        refreshDistanceData(emplazamientoV2);
        getPresenter().updateFilterStatus();
    }



    /**
     * The detail fragment is not added to the back stack, so back from it leaves the activity.
     * Connector fragments added by launchFragment do go on the back stack.
     */
    private void initFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chargingpoint_detail_activity_fl, ChargingPointDetailFragment_.builder().arg(EMPLAZAMIENTO_EXTRA, mEmplazamiento).build()).commit();
    }


    private void initActionTransition() {

        // Hooks in only when the container has a LayoutTransition, for example from
        // animateLayoutChanges; without one, enableActionButtons always applies its state at once.
        if (activityActionContainer.getLayoutTransition() == null) return;
        activityActionContainer.getLayoutTransition().addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Reapplies the deferred state when the transition ends, at which point the
                // container is normally no longer running a transition, so the state takes effect.
                enableActionButtons(isEnableActionButtons);
            }
        });

    }

    /**
     * Opens the active charges screen, passing only the emplacement id under EMPLACEMENT_KEY.
     */
    private void onShowChargesActivesClick() {
        Intent intent = new Intent(getContext(), ChargeActivity.class);
        intent.putExtra("EMPLACEMENT_KEY", mEmplazamiento.getId());
        startActivity(intent);
    }

    public void refreshEmplazamientoData(EmplacementV2 emplazamiento) {

        if (emplazamiento != null) {
            // Falls back to the interoperable label when the name is null or empty. A null
            // emplacement leaves both views unchanged.
            toolbarText.setText(emplazamiento.getName() != null && !emplazamiento.getName().isEmpty() ? emplazamiento.getName() : getString(R.string.interoperable));
            detailAddress.setText(emplazamiento.getAddress());
        }

    }

    public void refreshDistanceData(EmplacementV2 emplazamiento) {

        // With no last user location or no emplacement, both distance views are hidden. They still
        // get 0 and km so their text stays defined.
        if (Constants.INSTANCE.getLastUserLocation() == null || emplazamiento == null) {
            distance.setText(String.valueOf(0));
            distanceUnit.setText(R.string.km);
            distanceUnit.setVisibility(View.INVISIBLE);
            distance.setVisibility(View.INVISIBLE);
        } else {
            // Distance is computed by LocationHelper from the last stored user coordinates to the
            // emplacement's coordinates and is shown as a km string.
            String distanceValue = LocationHelper.formatDistanceKm(Constants.INSTANCE.getLastUserLocation().getLatitude(), Constants.INSTANCE.getLastUserLocation().getLongitude(),
                    emplazamiento.getLatitude(), emplazamiento.getLongitude());

            distance.setText(distanceValue);
            distanceUnit.setText(R.string.km);
            distanceUnit.setVisibility(View.VISIBLE);
            distance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives every String posted on EventBus. Only the location-changed and reload-emplacements
     * messages act. Others are ignored, including the close message this activity posts itself.
     */
    @Subscribe
    public void onEvent(String message) {
        if (message != null && message.equals("com.privevia.ibil.event_bus_location_changed")) {
            getPresenter().locationChangedEvent();
        } else if (message != null && message.equals("com.privevia.ibil.event_bus_reload_emplacements")){
            getPresenter().emplazamientosChange();
        }
    }

    /**
     * Forwards a selected card to the presenter; a null presenter is reported through
     * Utils.throwError and the card is dropped.
     */
    @Subscribe
    public void onIbilCardSelect(CardsModel card) {
        if (null != getPresenter()) {
            getPresenter().ibilcardSelect(card);
        } else {
            Utils.throwError(new Exception("presenter null"));
        }
    }


    @Override
    public void launchFragment(ChargingPointConectorFragment fragment) {
        // Added to the back stack so back returns to the previous fragment. onBackPressed tells
        // the presenter before the fragment is popped.
        getSupportFragmentManager().beginTransaction().replace(R.id.chargingpoint_detail_activity_fl, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void visibilityBookButton(boolean visible) {
        // The book button shows only when the caller asks for it and FirebaseEmplacementHelper
        // allows reservations. The separator line is shared with the charge button, so whichever
        // of the two visibility calls runs last decides it.
        if (visible && FirebaseEmplacementHelper.INSTANCE.canReserve()) {
            chargingPointBookButton.setVisibility(View.VISIBLE);
            chargingPointChargeLine.setVisibility(View.VISIBLE);
        } else {
            chargingPointBookButton.setVisibility(View.GONE);
            chargingPointChargeLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void visibilityFilterButton(boolean visible) {

    }

    @Override
    public void visilibityChargeButton(boolean visible) {
        if (visible) {
            chargingPointChargeButton.setVisibility(View.VISIBLE);
            chargingPointChargeLine.setVisibility(View.VISIBLE);
        } else {
            chargingPointChargeButton.setVisibility(View.GONE);
            chargingPointChargeLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideControlButton(boolean visible) {
        // Inverted flag: true hides the whole action container and false shows it.
        if (visible) {
            activityActionContainer.setVisibility(View.GONE);
        } else {
            activityActionContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void enableActionButtons(boolean enable) {
        // While a transition runs, the request is only stored and applied by the end-of-transition
        // listener. Otherwise both buttons are enabled or disabled and the container fades to full
        // or 0.2 alpha.
        if (activityActionContainer.getLayoutTransition() != null && activityActionContainer.getLayoutTransition().isRunning()) {
            isEnableActionButtons = enable;
        } else {
            if (enable) {
                chargingPointBookButton.setEnabled(true);
                chargingPointChargeButton.setEnabled(true);
                activityActionContainer.animate().alpha(1f);
            } else {
                chargingPointBookButton.setEnabled(false);
                chargingPointChargeButton.setEnabled(false);
                activityActionContainer.animate().alpha(0.2f);
            }
        }
    }


    @Override
    public void enableRechargesActives(boolean enable) {
        // Wrapped in runOnUiThread so the presenter may call it from any thread.
        runOnUiThread(() -> {

            if (enable) {
                activityActivesContainer.setVisibility(View.VISIBLE);
                activesChargeText.setText(getString(R.string.active_charges));
            } else {
                activityActivesContainer.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void showFilterTypeName(String typeName, int colorId) {
        typeChargeText.setText(getString(R.string.type_charge_prefix, typeName));
        // setTextColor takes a color value, so colorId must be an already resolved color, not a
        // resource id.
        typeChargeText.setTextColor(colorId);
    }

    @Override
    public void showReservationResult(MakeReservationResponse reserve, float amount) {

        Intent intent = null;
        int requestCode = 89;

        // A nonzero reservation id counts as success. The amount is formatted with ##0.00, so 3.5
        // shows as 3.50, and code 91 makes dismissal open the history.
        if (reserve != null && reserve.getIdReserva() != 0) {
            requestCode = 91;
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            intent = PopUpHelper.createGeneralSucessPopup(getApplicationContext(), getString(R.string.reserve_done), getString(R.string.reserve_done_info, decimalFormat.format(amount)));
        } else {
            int error;

            if (reserve != null) {
                error = reserve.getStatus();
            } else {
                // A null response is handled as status 7. Statuses 1 to 8 each pick their own
                // message, and any other value gets the generic reservation error text.
                error = 7;
            }

            String title = getString(R.string.alert);
            String description;

            switch (error) {
                case 1:
                    description = getString(R.string.reserve_error_1);
                    break;
                case 2:
                    description = getString(R.string.reserve_error_2);
                    break;
                case 3:
                    description = getString(R.string.reserve_error_3);
                    break;
                case 4:
                    description = getString(R.string.reserve_error_4);
                    break;
                case 5:
                    description = getString(R.string.reserve_error_5);
                    break;
                case 6:
                    description = getString(R.string.reserve_error_6);
                    break;
                case 7:
                    description = getString(R.string.reserve_error_7);
                    break;
                case 8:
                    description = getString(R.string.reserve_error_8);
                    break;
                default:
                    description = getString(R.string.reserve_error);
            }

            intent = PopUpHelper.createGeneralErrorPopup(getApplicationContext(), title, description);

        }

        // Success or failure, exactly one popup is started; failures use code 89, which
        // onActivityResult ignores.
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void requestPermissionReservation(float amount) {

        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        // Builds the confirmation text: the time text with the amount, then the action text with
        // '@' replaced by the date and '#' by the time fifteen minutes from now. At 23:50 it shows
        // the next day's date and 00:05.
        String reserva_info = getString(R.string.reseva_time, decimalFormat.format(amount)) + " ";
        String reserva_info2 = getString(R.string.reserva_action);
        reserva_info2 = reserva_info2.replace("@", DateTime.now().plusMinutes(15).toString("dd/MM/yyyy"));
        reserva_info2 = reserva_info2.replace("#", DateTime.now().plusMinutes(15).toString("HH:mm"));
        reserva_info = reserva_info + reserva_info2;
        Intent questionIntent = PopUpHelper.createRequestQuestionPopup(getApplicationContext(), R.drawable.ic_logo,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent),
                getString(R.string.question_reserva_confirmed),
                reserva_info);

        // Code 90 makes onActivityResult confirm the booking with the presenter only when the
        // popup returns RESULT_OK.
        startActivityForResult(questionIntent, 90);

    }

    @Override
    public void requestPermissionCharge() {
        startActivityForResult(PopUpHelper.createRequestQuestionPopup(getApplicationContext(), R.drawable.ic_logo,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent),
                getString(R.string.recharge_confirm_title),
                getString(R.string.recharge_confirm_message)
        ), REQUEST_CHARGE_PERMISSION_POPUP);
    }

    @Override
    public void requestPermissionFastCharge() {
        startActivityForResult(PopUpHelper.createRequestQuestionPopup(getApplicationContext(), R.drawable.ic_fast_charge_pop,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent),
                getString(R.string.confirm_fast_recharge), getString(R.string.confirm_fast_recharge_description)
        ), REQUEST_CHARGE_PERMISSION_POPUP);
    }

    @Override
    public void showInitChargeError(int err, Float amount) {

        // Posts the close message before showing the error; this activity ignores it in onEvent.
        EventBus.getDefault().post("com.privevia.ibil.event_close");

        Intent intent;
        int key;

        // 11: insufficient funds
        if (err == 11) {
            key = INSUFFICIENT_FUNDS_POPUP;
            intent = PopUpHelper.createGeneralPopup(getApplicationContext(),
                    getString(R.string.insufficient_founds),
                    Utils.processErrorCharge(getApplicationContext(), err, amount),
                    getString(R.string.inject_balance), getString(R.string.ok), R.drawable.ic_pop_info,
                    R.color.grey_light, R.color.grey_dark);
        } else {
            key = 89;
            intent = PopUpHelper.createGeneralErrorPopup(getApplicationContext(),
                    Utils.processErrorCharge(getApplicationContext(), err, amount));
        }

        startActivityForResult(intent, key);
    }

    @Override
    public void userNoInLocationPopUp() {
        Intent intent = PopUpHelper.createAlertPopup(this, getString(R.string.terminal_out_of_range_tittle),
                getString(R.string.terminal_out_of_range_description));
        startActivity(intent);
    }

    @Override
    public void showInitChargeConnectPopup() {
        // Needs a current user from UserHelper, since its first name is placed in the connect
        // message.
        String userName = UserHelper.INSTANCE.getUser().getFirstName();
        Intent intent = PopUpHelper.createGeneralPopup(getApplicationContext(),
                getString(R.string.connect_connector),
                getString(R.string.connect_connector_description, userName),
                "", "", R.drawable.ic_pop_enchufar, R.color.grey_light, R.color.grey_dark);

        // Sets keyBackActivate on the popup. Request code 0 has no case in onActivityResult, so
        // its result is ignored.
        intent.putExtra("keyBackActivate", true);
        startActivityForResult(intent, 0);
    }

    @Override
    public void showInitChargeSuccess(Float amount) {
        EventBus.getDefault().post("com.privevia.ibil.event_close");
        String description;

        // amount must be non-null because it is unboxed. Above zero, the message carries the
        // amount; zero or less uses the text without it.
        if (amount.floatValue() > 0f) {
            description = getString(R.string.card_accepted_description_param, amount);
        } else {
            description = getString(R.string.card_accepted_description);
        }

        Intent activityResultIntet = PopUpHelper.createGeneralSucessPopup(getApplicationContext(),
                getString(R.string.card_accepted),
                description);

        // Code 200 makes onActivityResult call chargeIniciated however the popup is closed.
        startActivityForResult(activityResultIntet, SUCCESS_ACTIVITY_RESULT_KEY);
    }

    @Override
    public void showRegistrationRequiredPopup() {
        // Question popup with cancel and registration buttons; RESULT_OK under code 203 opens
        // account creation.
        startActivityForResult(PopUpHelper.createRequestQuestionPopup(getApplicationContext(),
                R.drawable.ic_logo,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent),
                getString(R.string.only_ibil_clients),
                getString(R.string.no_user_permission),
                getString(R.string.cancel),
                getString(R.string.registration)
        ), REQUEST_REGISTRATION_POPUP);
    }

    @Override
    public void showPackMapsRequiredPopup() {
        // Started without a result, with a null first button text and icon 0, so nothing reacts
        // when it closes.
        startActivity(PopUpHelper.createGeneralPopup(getApplicationContext(),
                getString(R.string.pack_maps),
                getString(R.string.error_login_maps),
                null,
                getString(R.string.ok),
                0,
                R.color.grey_light,
                R.color.grey_dark
        ));
    }

    @Click(R.id.activity_incidence_button)
    public void incidencebutton() {
        getPresenter().loadIncidence();
    }

    /**
     * Public entry for a terminal and connector selection, passed unchanged to the presenter.
     */
    public void informStatusSelection(TerminalV2 terminalV2, ConnectorV2 connectorV2) {
        getPresenter().inforStatusSelection(terminalV2, connectorV2);
    }

    /**
     * Opens the booking history and finishes, so back from the history does not return to this
     * screen.
     */
    private void launchHistory() {
        NavigatorHelper navigatorHelper = new NavigatorHelper(this, null);
        navigatorHelper.launchHistoryBooks();
        finish();
    }

    private void launchIbilZone() {
        // Opens the login page as a plain VIEW intent, outside the app.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/web/guest/login")));
    }

    @Override
    public void launchChargeInitiated(EmplacementV2 emplacement, TerminalV2 terminal, CardsModel card) {
        // Finishes after opening the charge-initiated screen, so this detail screen is removed
        // from the task.
        NavigationHelper.launchChargeInitiated(this, emplacement, terminal, card);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Marks the buttons to be enabled once any running transition ends. The presenter is told
        // before super pops the fragment back stack or finishes.
        isEnableActionButtons = true;
        getPresenter().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onLocationPermissionReady() {
        // Starts periodic updates with the intervals from Constants, using the same request code
        // 102 passed in setupViews.
        getLocationModule().initLocationUpdate(Constants.UPDATE_LOCATION_INTERVAL_UPDATE, Constants.UPDATE_LOCATION_FAST_INTERVAL_UPDATE, 102);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each new fix is stored through LocationHelper, and disabling location clears it to null.
        LocationHelper.setLastLocation(location);
    }

    @Override
    public void onLocationDisabled() {
        LocationHelper.setLastLocation(null);
    }

    @Override
    public void onLocationPermissionFailed() {

    }

    @Override
    public void onLocationSettingFailed() {

    }

    @Override
    public void loadIncidence(EmplacementV2 emplacement) {
        Intent intent = new Intent(this, IncidenceActivity.class);
        // Opens IncidenceActivity with the emplacement under the same EMPLAZAMIENTO_EXTRA key the
        // fragment uses.
        intent.putExtra(EMPLAZAMIENTO_EXTRA, emplacement);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself; intents and theme color lookups in this class use it as
        // their Context.
        return this;
    }
}
