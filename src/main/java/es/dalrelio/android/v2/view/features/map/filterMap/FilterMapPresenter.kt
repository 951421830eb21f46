/*
 * Presenter for a map filter screen. It reads saved filter choices from PreferencesManagerV2,
 * shows them on the view contract, saves each change back and posts a String event on the default
 * EventBus after every change. Connector and charge filters each keep two sets of flags: the Model
 * fields hold what is stored, and the View fields hold what the toggles show. When all four
 * toggles match, either all on or all off, the store keeps all four as true plus an "all
 * activated" flag that tells the two cases apart. onViewReady fills the View fields, so it must
 * run before the change handlers; otherwise checkConnectors and checkCharges read the other
 * toggles as false.
 */
package es.dalrelio.android.v2.view.features.map.filterMap

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.helpers.FilterHelper
import es.dalrelio.android.helpers.FilterResult
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.IbilBasePresenter

import org.greenrobot.eventbus.EventBus

/**
 * Gets viewContract from IbilBasePresenter and reaches it through safe calls, so calls made while
 * no view is attached do nothing.
 */
class FilterMapPresenter(contract: FilterMapContract) :
    IbilBasePresenter<FilterMapContract>(contract) {

    /**
     * Stored filter values. After a check method runs, an all-true set here means "no filtering"
     * for that group.
     */
    private var connectorTypeFModel: Boolean = false
    private var connectorTypeComboModel: Boolean = false
    private var connectorTypeCHADEMOModel: Boolean = false
    private var connectorType2Model: Boolean = false
    private var normalChargeModel: Boolean = false
    private var rapidChargeModel: Boolean = false
    private var motorbikeChargeModel: Boolean = false
    private var ultraChargeModel: Boolean = false
    /**
     * Displayed toggle states. They differ from the Model fields when all stored values are true,
     * which can be shown as all off.
     */
    private var connectorTypeComboView: Boolean = false
    private var connectorTypeCHADEMOView: Boolean = false
    private var connectorType2View: Boolean = false
    private var normalChargeView: Boolean = false
    private var rapidChargeView: Boolean = false
    private var motorbikeChargeView: Boolean = false
    private var ultraChargeView: Boolean = false
    private var connectorTypeFView: Boolean = false
    /**
     * Read from preferences to tell "user turned every toggle on" (true) from "nothing picked"
     * (false) when all stored values are true.
     */
    private var allConnectorsEnabled = false
    private var allChargesEnabled = false


    /**
     * Loads the toggle groups first, then the interoperability switch (default true), the
     * free-terminals switch (default false) and the radius (default 1000), and finally asks for
     * the matching count.
     */
    override fun onViewReady() {
        getPreferenceData()
        viewContract?.setInteroperability(
            PreferencesManagerV2.getBoolean(
                "com.privevia.ibil.user_filter_interoperabilidad",
                true
            )
        )
        viewContract?.setTerminalsFree(
            PreferencesManagerV2.getBoolean(
                "com.privevia.ibil.user_filter_state_libre",
                false
            )
        )
        viewContract?.setSekkBarProgress(
            PreferencesManagerV2.getInt(
                "com.privevia.ibil.user_filter_ratio",
                1000
            )
        )
        filtersChanged()
    }

    /**
     * Filters using Constants.lastUserLocation and only displays how many emplacements pass. The
     * result arrives through a callback, so the count can appear after this returns.
     */
    fun filtersChanged() {
        FilterHelper.getFilterEmplacementsNew(Constants.lastUserLocation, object : FilterResult {
            override fun onResult(filterEmplacements: List<EmplacementV2>) {
                viewContract?.showNumberEmplacements(filterEmplacements.size)
            }
        })
    }

    /**
     * Each type defaults to true and both "all activated" flags default to false, so with no saved
     * data every Model field is true and both groups show all toggles off.
     */
    private fun getPreferenceData() {
        connectorTypeFModel = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_type_f",
            true
        )
        connectorTypeComboModel = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_type_combo2",
            true
        )
        connectorTypeCHADEMOModel = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_type_chademo",
            true
        )
        connectorType2Model = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_type_2",
            true
        )
        normalChargeModel = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_normal",
            true
        )
        rapidChargeModel = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_rapida",
            true
        )
        motorbikeChargeModel = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_moto",
            true
        )
        ultraChargeModel = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_ultra",
            true
        )
        allConnectorsEnabled = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_type_all_activated",
            false
        )
        allChargesEnabled = PreferencesManagerV2.getBoolean(
            "com.privevia.ibil.user_filter_type_charges_all_activated",
            false
        )

        // Must follow the reads above, because both init methods decide the View fields from these
        // Model values.
        initConnectors()
        initCharges()
    }

    private fun initConnectors() {
        // && binds tighter than ||. With all four true and the flag false, all toggles show off.
        // With all four true and the flag true, the else branch shows all on. With all false, all
        // show off. A mix such as only F true is shown as stored.
        if (connectorTypeFModel
            && connectorTypeComboModel
            && connectorTypeCHADEMOModel
            && connectorType2Model
            && !allConnectorsEnabled
            || !connectorTypeFModel
            && !connectorTypeComboModel
            && !connectorTypeCHADEMOModel
            && !connectorType2Model
        ) {
            connectorTypeFView = false
            connectorTypeComboView = false
            connectorTypeCHADEMOView = false
            connectorType2View = false
        } else {
            connectorTypeFView = connectorTypeFModel
            connectorTypeComboView = connectorTypeComboModel
            connectorTypeCHADEMOView = connectorTypeCHADEMOModel
            connectorType2View = connectorType2Model
        }
        viewContract?.setTypeF(connectorTypeFView)
        viewContract?.setCombo(connectorTypeComboView)
        viewContract?.setChademo(connectorTypeCHADEMOView)
        viewContract?.setType2(connectorType2View)
    }

    private fun initCharges() {
        // Same rule as initConnectors, applied to the four charge kinds and allChargesEnabled.
        if (motorbikeChargeModel
            && normalChargeModel
            && rapidChargeModel
            && ultraChargeModel
            && !allChargesEnabled
            || !motorbikeChargeModel
            && !normalChargeModel
            && !rapidChargeModel
            && !ultraChargeModel
        ) {
            normalChargeView = false
            rapidChargeView = false
            motorbikeChargeView = false
            ultraChargeView = false
        } else {
            normalChargeView = normalChargeModel
            rapidChargeView = rapidChargeModel
            motorbikeChargeView = motorbikeChargeModel
            ultraChargeView = ultraChargeModel
        }
        viewContract?.setNormal(normalChargeView)
        viewContract?.setMotorbike(motorbikeChargeView)
        viewContract?.setFast(rapidChargeView)
        viewContract?.setUltra(ultraChargeView)
    }

    /**
     * Each handler changes one View field and lets checkConnectors or checkCharges rebuild the
     * stored state from all four toggles.
     */
    fun onConnectorTypeFChanged(checked: Boolean) {
        connectorTypeFView = checked
        checkConnectors()
    }

    /**
     * Saves the radius under the key onViewReady reads and posts the change event. The count shown
     * here is not refreshed by this call.
     */
    fun onSeekBarChanged(progress: Int) {
        PreferencesManagerV2.setInt("com.privevia.ibil.user_filter_ratio", progress)
        sendEventChange()
    }

    fun onConnectorType2Changed(checked: Boolean) {
        connectorType2View = checked
        checkConnectors()
    }

    fun onConnectorTypeCHADEMOChanged(checked: Boolean) {
        connectorTypeCHADEMOView = checked
        checkConnectors()
    }

    fun onConnectorTypeComboChanged(checked: Boolean) {
        connectorTypeComboView = checked
        checkConnectors()
    }

    fun onRapidChargeChanged(checked: Boolean) {
        rapidChargeView = checked
        checkCharges()
    }

    fun onNormalChargeChanged(checked: Boolean) {
        normalChargeView = checked
        checkCharges()
    }

    fun onMotorcycleChargeChanged(checked: Boolean) {
        motorbikeChargeView = checked
        checkCharges()
    }

    fun onUltraChargeChanged(checked: Boolean) {
        ultraChargeView = checked
        checkCharges()
    }

    /**
     * Saves the free-terminals switch and notifies subscribers; no View or Model fields are
     * involved.
     */
    fun onFreeTerminalCheckedChanged(checked: Boolean) {
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_state_libre", checked)
        sendEventChange()
    }

    /**
     * Saves the interoperability switch, whose stored default is true, and notifies subscribers.
     */
    fun onInteroperabilityCheckedChanged(checked: Boolean) {
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_interoperabilidad", checked)
        sendEventChange()
    }

    /**
     * Example: if the user unchecks the last checked charge, all four View values are false, so
     * the stored values become all true and the flag false. On the next load, initCharges then
     * shows all four off, matching what the user left.
     */
    private fun checkCharges() {
        if (motorbikeChargeView && normalChargeView && rapidChargeView && ultraChargeView
            || !motorbikeChargeView && !normalChargeView && !rapidChargeView && !ultraChargeView
        ) {
            // Within the "all equal" branch, this records whether the toggles were all on (true)
            // or all off (false).
            if (motorbikeChargeView && normalChargeView && rapidChargeView && ultraChargeView) {
                PreferencesManagerV2.setBoolean(
                    "com.privevia.ibil.user_filter_type_charges_all_activated",
                    true
                )
            } else {
                PreferencesManagerV2.setBoolean(
                    "com.privevia.ibil.user_filter_type_charges_all_activated",
                    false
                )
            }
            // Both uniform cases store every charge as true, so the saved filter excludes no
            // charge type.
            normalChargeModel = true
            rapidChargeModel = true
            motorbikeChargeModel = true
            ultraChargeModel = true
        } else {
            // In the mixed case the stored values copy the toggles exactly, e.g. only normal on
            // stores normal true and the other three false.
            normalChargeModel = normalChargeView
            rapidChargeModel = rapidChargeView
            motorbikeChargeModel = motorbikeChargeView
            ultraChargeModel = ultraChargeView
        }

        // Motorbike, normal and rapid are also written to a second key with the same value; ultra
        // is written to one key only.
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_moto", motorbikeChargeModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_motos_proximamente", motorbikeChargeModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_normal", normalChargeModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_normal_proximamente", normalChargeModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_rapida", rapidChargeModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_rapida_proximamente", rapidChargeModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_ultra", ultraChargeModel)
        sendEventChange()
    }

    /**
     * Same scheme as checkCharges for the four connector types and the connectors "all activated"
     * flag.
     */
    private fun checkConnectors() {
        if (connectorTypeFView && connectorTypeComboView && connectorTypeCHADEMOView && connectorType2View
            || !connectorTypeFView && !connectorTypeComboView && !connectorTypeCHADEMOView && !connectorType2View
        ) {
            if (connectorTypeFView && connectorTypeComboView && connectorTypeCHADEMOView && connectorType2View) {
                PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_all_activated", true)
            } else {
                PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_all_activated", false)
            }
            // Both uniform cases store every connector as true; the flag written above is what
            // preserves the on/off difference.
            connectorTypeFModel = true
            connectorTypeComboModel = true
            connectorTypeCHADEMOModel = true
            connectorType2Model = true
        } else {
            connectorTypeFModel = connectorTypeFView
            connectorTypeComboModel = connectorTypeComboView
            connectorTypeCHADEMOModel = connectorTypeCHADEMOView
            connectorType2Model = connectorType2View
        }

        // Writes all four connector keys on every toggle, not just the one that changed, so the
        // store always matches the current Model fields.
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_f", connectorTypeFModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_combo2", connectorTypeComboModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_chademo", connectorTypeCHADEMOModel)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_2", connectorType2Model)
        sendEventChange()
    }

    /**
     * Posts a plain String, so subscribers receive it as a String event and must compare its value
     * to recognise a filter change.
     */
    private fun sendEventChange() {
        EventBus.getDefault().post("com.privevia.ibil.event_bus_filter_change")
    }

    /**
     * Closes the screen. The filters were already saved as each toggle changed, so nothing more is
     * stored here.
     */
    fun onShowTerminalsClick() {
        viewContract?.finish()
    }
}
