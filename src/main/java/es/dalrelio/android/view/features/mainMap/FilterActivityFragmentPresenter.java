/*
 * Presenter for the map filter screen. It reads saved filter choices from PreferencesManagerV2 and
 * pushes them to FilterActivityFragmentView on start, then writes each user change back and posts
 * a filter-change string on the default EventBus. Connector types and charge types each keep two
 * sets of flags. The "Model" flags are the persisted values and the "View" flags are what the
 * toggles show. The init and check methods translate between the two, so an empty selection is
 * stored as all four types on. onStart calls the view directly, so viewInterface must be set
 * before it runs; filtersChanged then asks FilterHelper for the matching locations and shows their
 * count.
 */
package es.dalrelio.android.view.features.mainMap;

import com.privevia.mvp.BasePresenter;

import es.dalrelio.android.helpers.FilterHelper;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.storage.PreferencesManagerV2;

import org.greenrobot.eventbus.EventBus;

public class FilterActivityFragmentPresenter extends BasePresenter<FilterActivityFragmentView> {

    /**
     * Model flags mirror the persisted connector and charge preferences. After checkConnectors or
     * checkCharges has run, the flags of that group are never all false, because an empty
     * selection is saved as all true.
     */
    boolean connectorTypeFModel;
    boolean connectorTypeComboModel;
    boolean connectorTypeCHADEMOModel;
    boolean connectorType2Model;

    boolean normalChargeModel;
    boolean rapidChargeModel;
    boolean motorbikeChargeModel;
    boolean ultraChargeModel;
    /**
     * Read from the all-activated preferences, which are set true only when the user ticked all
     * four types. This lets the init methods tell a hand-picked full selection apart from the
     * all-true fallback for an empty one.
     */
    boolean allConnectorsEnabled;
    boolean allChargesEnabled;

    /**
     * View flags hold what the toggles display; they can all be false while the Model flags are
     * all true.
     */
    boolean connectorTypeFView;
    boolean connectorTypeComboView;
    boolean connectorTypeCHADEMOView;
    boolean connectorType2View;

    boolean normalChargeView;
    boolean rapidChargeView;
    boolean motorbikeChargeView;
    boolean ultraChargeView;

    @Override
    protected void onStart() {
        // Preferences are read first, so the connector and charge toggles are set before the
        // switches, the seek bar and the location count.
        getPreferenceData();

        viewInterface.setInterOperability(PreferencesManagerV2.INSTANCE.getBoolean(
                "com.privevia.ibil.user_filter_interoperabilidad", false));
        viewInterface.setTerminalsFree(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_state_libre", false));
        // The radius defaults to 1000 when no value has been saved.
        viewInterface.setSekkBarProgress(PreferencesManagerV2.INSTANCE.getInt("com.privevia.ibil.user_filter_ratio", 1000));
        // Requests the current location count once every control reflects the stored filter.
        filtersChanged();
    }

    /**
     * Stores the new radius and posts the change event; it does not refresh the shown count
     * itself.
     */
    public void onSeekBarChanged(int progress) {
        PreferencesManagerV2.INSTANCE.setInt("com.privevia.ibil.user_filter_ratio", progress);
        sendEventChange();
    }

    /**
     * Loads every connector and charge flag, with missing keys reading as false, then derives the
     * View flags and pushes them to the view.
     */
    private void getPreferenceData() {

        connectorTypeFModel = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_type_f", false);
        connectorTypeComboModel = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_type_combo2", false);
        connectorTypeCHADEMOModel = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_type_chademo", false);
        connectorType2Model = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_type_2", false);

        normalChargeModel = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_normal", false);
        rapidChargeModel = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_rapida", false);
        motorbikeChargeModel = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_moto", false);
        ultraChargeModel = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_ultra", false);

        allConnectorsEnabled = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_type_all_activated", false);
        allChargesEnabled = PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_type_charges_all_activated", false);
        initConnectors();
        initCharges();
    }

    /**
     * Maps the stored connector Model flags to toggle states. Example: the user clears the last
     * connector, so checkConnectors saves all four as true with the all-activated flag false, and
     * on the next start this first branch shows all four unchecked. Had the user ticked all four,
     * the flag would be true, the second branch would run and all four would show checked.
     */
    private void initConnectors() {
        if (connectorTypeFModel && connectorTypeComboModel && connectorTypeCHADEMOModel && connectorType2Model && !allConnectorsEnabled) {
            // All selected
            connectorTypeFView = false;
            connectorTypeComboView = false;
            connectorTypeCHADEMOView = false;
            connectorType2View = false;
        } else if (connectorTypeFModel || connectorTypeComboModel || connectorTypeCHADEMOModel || connectorType2Model) {
            connectorTypeFView = connectorTypeFModel;
            connectorTypeComboView = connectorTypeComboModel;
            connectorTypeCHADEMOView = connectorTypeCHADEMOModel;
            connectorType2View = connectorType2Model;
        } else {
            // All deselected
            connectorTypeFView = false;
            connectorTypeComboView = false;
            connectorTypeCHADEMOView = false;
            connectorType2View = false;
        }
        viewInterface.setTypeF(connectorTypeFView);
        viewInterface.setCombo(connectorTypeComboView);
        viewInterface.setChademo(connectorTypeCHADEMOView);
        viewInterface.setType2(connectorType2View);

    }

    /**
     * Same mapping as initConnectors, applied to the four charge types and the charges
     * all-activated flag.
     */
    private void initCharges() {
        if (motorbikeChargeModel && normalChargeModel && rapidChargeModel && ultraChargeModel && !allChargesEnabled) {
            // All selected
            normalChargeView = false;
            rapidChargeView = false;
            motorbikeChargeView = false;
            ultraChargeView = false;
        } else if (motorbikeChargeModel || normalChargeModel || rapidChargeModel || ultraChargeModel) {
            normalChargeView = normalChargeModel;
            rapidChargeView = rapidChargeModel;
            motorbikeChargeView = motorbikeChargeModel;
            ultraChargeView = ultraChargeModel;
        } else {
            // All deselected
            normalChargeView = false;
            rapidChargeView = false;
            motorbikeChargeView = false;
            ultraChargeView = false;
        }
        viewInterface.setNormal(normalChargeView);
        viewInterface.setMotobike(motorbikeChargeView);
        viewInterface.setFast(rapidChargeView);
        viewInterface.setUltra(ultraChargeView);
    }

    /**
     * Runs after one connector toggle changed. An empty or full View selection is saved as all
     * four Model flags true, with the all-activated flag recording which of the two it was; a
     * partial selection is saved as shown.
     */
    private void checkConnectors() {
        boolean allUnselected = !connectorTypeFView && !connectorTypeComboView && !connectorTypeCHADEMOView && !connectorType2View;
        boolean allSelected = connectorTypeFView && connectorTypeComboView && connectorTypeCHADEMOView && connectorType2View;
        if (allUnselected || allSelected) {
            // Repeats the allSelected test, so the flag is true only for a full selection and
            // false for an empty one.
            if (connectorTypeFView && connectorTypeComboView && connectorTypeCHADEMOView && connectorType2View) {
                PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_all_activated", true);

            } else {
                PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_all_activated", false);
            }
            // Select all
            connectorTypeFModel = true;
            connectorTypeComboModel = true;
            connectorTypeCHADEMOModel = true;
            connectorType2Model = true;
        } else {
            // Follow View selection
            connectorTypeFModel = connectorTypeFView;
            connectorTypeComboModel = connectorTypeComboView;
            connectorTypeCHADEMOModel = connectorTypeCHADEMOView;
            connectorType2Model = connectorType2View;
        }

        // All four keys are written on every call, before listeners are told through the event
        // bus.
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_f", connectorTypeFModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_combo2", connectorTypeComboModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_chademo", connectorTypeCHADEMOModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_2", connectorType2Model);

        sendEventChange();
    }

    /**
     * Charge counterpart of checkConnectors, using its own all-activated flag.
     */
    private void checkCharges() {
        boolean allUnselected = !motorbikeChargeView && !normalChargeView && !rapidChargeView && !ultraChargeView;
        boolean allSelected = motorbikeChargeView && normalChargeView && rapidChargeView && ultraChargeView;


        if (allUnselected || allSelected) {
            if (motorbikeChargeView && normalChargeView && rapidChargeView && ultraChargeView) {
                PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_charges_all_activated", true);
            } else {
                PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_type_charges_all_activated", false);
            }
            // Select all
            normalChargeModel = true;
            rapidChargeModel = true;
            motorbikeChargeModel = true;
            ultraChargeModel = true;
        } else {
            // Follow View selection
            normalChargeModel = normalChargeView;
            rapidChargeModel = rapidChargeView;
            motorbikeChargeModel = motorbikeChargeView;
            ultraChargeModel = ultraChargeView;
        }

        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_moto", motorbikeChargeModel);
        // Motorbike, normal and rapid are each also written under a second key with the same
        // value; ultra is written under one key only.
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_motos_proximamente", motorbikeChargeModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_normal", normalChargeModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_normal_proximamente", normalChargeModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_rapida", rapidChargeModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_rapida_proximamente", rapidChargeModel);
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_ultra", ultraChargeModel);

        sendEventChange();
    }

    /**
     * Each toggle handler records the new View state of one type, then lets checkCharges or
     * checkConnectors recompute and save the whole group from all four View flags.
     */
    public void onMotorcycleChargeChanged(boolean isChecked) {
        motorbikeChargeView = isChecked;
        checkCharges();
    }

    public void onNormalChargeChanged(boolean isChecked) {
        normalChargeView = isChecked;
        checkCharges();
    }

    public void onRapidChargeChanged(boolean isChecked) {
        rapidChargeView = isChecked;
        checkCharges();
    }

    public void onUltraChargeChanged(boolean isChecked) {
        ultraChargeView = isChecked;
        checkCharges();
    }

    public void onConnectorTypeFChanged(boolean isChecked) {
        connectorTypeFView = isChecked;
        checkConnectors();
    }

    public void onConnectorTypeComboChanged(boolean isChecked) {
        connectorTypeComboView = isChecked;
        checkConnectors();
    }

    public void onConnectorTypeCHADEMOChanged(boolean isChecked) {
        connectorTypeCHADEMOView = isChecked;
        checkConnectors();
    }

    public void onConnectorType2Changed(boolean isChecked) {
        connectorType2View = isChecked;
        checkConnectors();
    }

    /**
     * The two switches are saved directly, with no all-or-none handling.
     */
    public void onInterOperabilitityCheckedChanged(boolean isChecked) {
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_interoperabilidad", isChecked);
        sendEventChange();
    }

    public void onFreeTerminalCheckedChanged(boolean isChecked) {
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_state_libre", isChecked);
        sendEventChange();
    }

    /**
     * Posts a plain String as the event, so only String subscribers receive it, and they can tell
     * it apart by its value.
     */
    private void sendEventChange() {
        EventBus.getDefault().post("com.privevia.ibil.event_bus_filter_change");
    }

    /**
     * Fetches the locations that match the saved filters around the last known user location and
     * shows how many there are. The callback checks viewInterface because the view may have been
     * detached by the time it runs.
     */
    public void filtersChanged() {
        FilterHelper.INSTANCE.getFilterEmplacementsNew(Constants.INSTANCE.getLastUserLocation(), emplacements -> {
            if (viewInterface != null) {
                viewInterface.showNumberEmplacements(emplacements.size());
            }
        });

    }

    /**
     * Closes the hosting screen through the view; does nothing if no view is attached.
     */
    public void onShowTerminalsClick() {
        if (viewInterface != null) {
            viewInterface.finish();
        }
    }
}
