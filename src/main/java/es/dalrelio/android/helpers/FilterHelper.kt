/*
 * Filters the cached emplacements in Constants.emplacementV2s against filter preferences stored
 * through PreferencesManagerV2, and reports whether any filter is restrictive.
 * getFilterEmplacementsNew and isFiltersActive each call refreshAllFilters first, so the private
 * flag fields mirror the stored preferences before the predicates read them. Filtering runs in a
 * GlobalScope coroutine, and the name-sorted result goes to the FilterResult callback on the main
 * dispatcher. resetFiltersToDefaultValues only writes preferences; the fields pick up those values
 * on the next refresh.
 */
package es.dalrelio.android.helpers

import android.location.Location
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.data.firebase.v2.model.TerminalV2
import es.dalrelio.android.data.firebase.v2.model.TerminalV2.RechargeType.*
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.storage.PreferencesManagerV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FilterHelper {

    /**
     * Returns the user captured once when the object was initialised, not a fresh lookup from
     * UserHelper.
     */
    fun getUser() = user
    /**
     * Location-type flags: true means emplacements of that type are kept, unless all nine are true
     * or all are false, in which case type is ignored.
     */
    private var myTerminals = false
    private var serviceStation = false
    private var superMarket = false
    private var publicPlace = false
    private var restaurants = false
    private var parking = false
    private var technologicPark = false
    private var concessioner = false
    private var comercialCenter = false
    private var interOpereability = false
    /**
     * These two "all activated" flags are used only by isFiltersActive and never by the filtering
     * predicates.
     */
    private var filterChargingModesEnables = false
    private var filterAllConnectorsEnabled = false

    private val user = UserHelper.getUser()
    private var onlyFreeTerminals = false
    /**
     * Radius in kilometres compared with LocationHelper.distanceKm; 0 turns the radius check off.
     * It is read with a default of 1000, but a reset stores 0.
     */
    private var ratio = 0
    private var typeF = false
    private var type2 = false
    private var chademo = false
    private var combo2 = false
    private var rapidCharge = false
    /**
     * The *Prox flags only feed isTypeRechargeChecked; checkTerminalTypeCharge maps PROX recharge
     * types onto the base flags instead.
     */
    private var rapidChargeProx = false
    private var normalCharge = false
    private var normalChargeProx = false
    private var motoCharge = false
    private var motoChargeProx = false
    private var ultraCharge = false

    init {
        // Loads stored values, then forces interoperability on; the next refreshAllFilters call
        // overwrites it with the stored value again.
        refreshAllFilters()
        interOpereability = true
    }

    /**
     * A null userLocation disables the radius filter; the callback receives the surviving
     * emplacements sorted by name.
     */
    fun getFilterEmplacementsNew(userLocation: Location?, funcResult: FilterResult) {
        refreshAllFilters()
        var filterList: List<EmplacementV2> = listOf()
        // With an empty cache the callback runs synchronously on the caller's thread instead of
        // going through the main dispatcher.
        if (Constants.emplacementV2s.isEmpty()) {
            funcResult.onResult(filterList)
            return
        }

        // An emplacement must pass every predicate. Each terminal-level check is satisfied
        // independently, so one terminal may satisfy the free-connector check and a different
        // terminal the charge-type check.
        GlobalScope.launch {
             filterList = Constants.emplacementV2s.values
                 .filter { checkTypeLocation(it) }
                 .filter { checkRadioEmplacement(userLocation, ratio ,it) }
                 .filter { it.terminalV2List.any { terminalV2 -> checkFreeConector(terminalV2) } }
                 .filter { it.terminalV2List.any { terminal -> checkTerminalTypeCharge(terminal) }}
                 .filter { it.terminalV2List.any { terminal -> terminal.connectorsV2.any { connectorV2 -> checkTypeConnector(connectorV2) }}}
                 .filter{ checkInterObservability(it) }

            // The result is delivered from a main-dispatcher coroutine so the callback can touch
            // the UI.
            GlobalScope.launch(Dispatchers.Main) {
                funcResult.onResult(filterList.sortedBy{ emplacement ->
                    emplacement.name
                })
            }
        }
    }

    /**
     * With the free-only flag on, a terminal needs at least one AVAILABLE connector; a terminal
     * with no connectors then fails.
     */
    private fun checkFreeConector(terminalV2: TerminalV2): Boolean {
        if (onlyFreeTerminals) {
            return terminalV2.connectorsV2.any { ConnectorV2.ConnectorStatusV2.AVAILABLE == it.state }
        }
        return true
    }

    private fun checkTypeConnector( connectorV2: ConnectorV2 ) : Boolean {
        // When all four connector flags are on, or all are off, connector type does not restrict.
        // For example, with only typeF on, only CONNECTOR_TYPE_F connectors pass.
        val allConnectorsFiltersEnabled = isBooleansEquals(listOf(typeF, type2, chademo, combo2))
        if (allConnectorsFiltersEnabled)  return true

        return when(connectorV2.type) {
            ConnectorV2.ConnectorTypeV2.CONNECTOR_TYPE_2 -> type2
            ConnectorV2.ConnectorTypeV2.CONNECTOR_TYPE_F -> typeF
            // Type 1 connectors follow the type2 flag. Unknown connectors are rejected whenever
            // the connector filter is restricting.
            ConnectorV2.ConnectorTypeV2.CONNECTOR_TYPE_1 -> type2
            ConnectorV2.ConnectorTypeV2.CONNECTOR_TYPE_COMBO2 -> combo2
            ConnectorV2.ConnectorTypeV2.CONNECTOR_TYPE_CHADEMO -> chademo
            ConnectorV2.ConnectorTypeV2.CONNECTOR_UNKNOWN -> false
        }
    }

    private fun checkTerminalTypeCharge(terminalV2: TerminalV2): Boolean {
        // Only the four base charge flags decide; all on or all off lets every terminal pass.
        val typeChargeDisabled = isBooleansEquals(listOf(rapidCharge,normalCharge,motoCharge, ultraCharge))
        if (typeChargeDisabled) return true

        return when(terminalV2.rechargeType) {
            FAST_CHARGING ,
            FAST_CHARGING_PROX -> rapidCharge
            MOTORCYCLES_CHARGING,
            MOTORCYCLES_CHARGING_PROX -> motoCharge
            NORMAL_CHARGING,
            NORMAL_CHARGING_PROX -> normalCharge
            ULTRA_CHARGING,
            ULTRA_CHARGING_PROX -> ultraCharge
        }
    }

    /**
     * Rereads every filter field from preferences. Most flags default to true when unset, the
     * free-only flag defaults to false and the ratio defaults to 1000.
     */
    private fun refreshAllFilters() {
        serviceStation = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_estacion_servicio", true)
        superMarket = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_supermercado", true)
        publicPlace = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_via_publica", true)
        restaurants = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_restaurantes", true)
        parking = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_parking", true)
        technologicPark = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_parque_tecnologico", true)
        concessioner = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_concesionario", true)
        comercialCenter = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_centro_comercial", true)
        myTerminals = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_my_terminals", true)
        onlyFreeTerminals = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_state_libre", false)
        ratio = PreferencesManagerV2.getInt("com.privevia.ibil.user_filter_ratio", 1000)
        typeF = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_type_f", true)
        type2 = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_type_2", true)
        chademo = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_type_chademo", true)
        combo2 = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_type_combo2", true)
        rapidCharge = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_rapida", true)
        rapidChargeProx = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_rapida_proximamente", true)
        normalCharge = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_normal", true)
        normalChargeProx = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_normal_proximamente", true)
        motoCharge = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_moto", true)
        motoChargeProx = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_motos_proximamente", true)
        ultraCharge = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_ultra", true)
        interOpereability = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_interoperabilidad", true)
        filterAllConnectorsEnabled = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_type_all_activated", false)
        filterChargingModesEnables = PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_type_charges_all_activated", false)
    }

    private fun checkTypeLocation(emplacementV2: EmplacementV2): Boolean {
        val user = UserHelper.getUser()

        // If all nine location flags are on or all are off, location type imposes no restriction.
        if (isAllTypeLocationChecked()) return true

        val isServiceStationEmplacement = EmplacementV2.TypeLocation.SERVICE_STATION == emplacementV2.typeLocationEnum
        val isSupermarketEmplacement = EmplacementV2.TypeLocation.SUPERMARKET == emplacementV2.typeLocationEnum
        val isPublicPlaceEmplacement = EmplacementV2.TypeLocation.PUBLIC_PLACE == emplacementV2.typeLocationEnum
        val isRestaurantEmplacement = EmplacementV2.TypeLocation.RESTAURANTS == emplacementV2.typeLocationEnum
        val isParkingEmplacement = EmplacementV2.TypeLocation.PARKING == emplacementV2.typeLocationEnum
        val isParquetecnologicEmplacement = EmplacementV2.TypeLocation.TECHNOLOGY_PARK == emplacementV2.typeLocationEnum
        val isConcessionaryEmplacement = EmplacementV2.TypeLocation.CONCESSIONARY == emplacementV2.typeLocationEnum
        val isCommercialEmplacement = EmplacementV2.TypeLocation.COMMERCIAL_CENTRE == emplacementV2.typeLocationEnum

        val resp: Boolean
        when {
            isServiceStationEmplacement -> {
                resp = serviceStation
            }
            isSupermarketEmplacement -> {
                resp = superMarket
            }
            isPublicPlaceEmplacement -> {
                resp = publicPlace
            }
            isRestaurantEmplacement -> {
                resp = restaurants
            }
            isParkingEmplacement -> {
                resp = parking
            }
            isParquetecnologicEmplacement -> {
                resp = technologicPark
            }
            isConcessionaryEmplacement -> {
                resp = concessioner
            }
            isCommercialEmplacement -> {
                resp = comercialCenter
            }
            // LINKED emplacements follow myTerminals. The else branch yields false, because the
            // early return has already handled the all-or-none case and the fields do not change
            // within this call.
            EmplacementV2.TypeLocation.LINKED == emplacementV2.typeLocationEnum -> {
                resp = myTerminals
            }
            else -> {
                resp = isAllTypeLocationChecked()
            }
        }

        // Emplacements holding a private terminal of the user always pass; linked ones without it never do
        if (myTerminals && !isAllTypeLocationChecked()) {
            // This check applies only with myTerminals on and a partial location filter. It uses
            // the user fetched at the start of this method rather than the cached field, and looks
            // for a private terminal whose userId contains that user's id.
            val mTerminalV2s = emplacementV2.terminalV2List.firstOrNull { terminalV2 -> terminalV2.isPrivate && terminalV2.userId.contains(user?.userId) }
            if (mTerminalV2s != null) return true
            if (EmplacementV2.TypeLocation.LINKED == emplacementV2.typeLocationEnum) return false
        }
        return resp
    }

    private fun checkInterObservability(emplacementV2: EmplacementV2): Boolean {
        // With interoperability off, only emplacements whose cpoID equals 6 are kept.
        return interOpereability || emplacementV2.cpoID == 6
    }

    private fun isEmplacementPrivateOtherCPO(emplacementV2: EmplacementV2): Boolean {
        // True for a private emplacement whose cpoID is not 6.
        return emplacementV2.isPrivate && emplacementV2.cpoID != 6
    }

    private fun checkRadioEmplacement(location: Location?, ratio: Int, emplacementV2: EmplacementV2): Boolean {
        // Passes when no location is known, when the ratio is 0, or when the distance is within
        // the ratio. For example, with ratio 1000 an emplacement at 12.5 km passes.
        return location == null || ratio == 0 || ratio >= LocationHelper.distanceKm(
            location.latitude,
            location.longitude,
            emplacementV2.latitude,
            emplacementV2.longitude
        )
    }

    // True when all flags are set or none is
    private fun isBooleansEquals(booleanList: List<Boolean>): Boolean {
        // Counts the true entries. With [true, false, true, true] the count is 3 of 4, so the
        // method returns false and the caller applies the filter.
        val trueBooleans: List<Boolean> = booleanList.filter { true == it}
        return if (trueBooleans.size == booleanList.size || trueBooleans.isEmpty()) true
        else false
    }

    /**
     * Writes defaults only; the in-memory fields are unchanged until the next refresh. The ratio
     * becomes 0, so there is no radius, and the two "all activated" keys are not touched.
     */
    fun resetFiltersToDefaultValues() {
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_state_libre", false)
        PreferencesManagerV2.setInt("com.privevia.ibil.user_filter_ratio", 0)

        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_f", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_2", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_chademo", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_type_combo2", true)

        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_my_terminals", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_estacion_servicio", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_supermercado", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_via_publica", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_restaurantes", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_parking", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_parque_tecnologico", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_concesionario", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_centro_comercial", true)

        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_rapida", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_rapida_proximamente", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_normal", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_normal_proximamente", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_moto", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_motos_proximamente", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_interoperabilidad", true)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_ultra", true)
    }

    fun isFiltersActive(): Boolean {
        refreshAllFilters()
        // Location-type flags do not count here; only the radius, free-only, connector and
        // charge-type groups do.
        return isFilterByRatioEnabled() || isStatesChecked() || isTiposConnectorChecked() || isTypeRechargeChecked()

    }

    private fun isFilterByRatioEnabled() = ratio > 0

    private fun isStatesChecked() = onlyFreeTerminals

    private fun isTiposConnectorChecked(): Boolean {
        // True when all four connector flags are on and the all-activated flag is set, or when at
        // least one flag is on and either some flag is off or all-activated is set. For example,
        // all four on with all-activated false gives false, three on gives true, and none on gives
        // false.
        return (typeF && type2 && chademo && combo2) && filterAllConnectorsEnabled || (!typeF || !type2 || !chademo || !combo2 || filterAllConnectorsEnabled) && (typeF || type2 || chademo || combo2)
    }

    private fun isTypeRechargeChecked(): Boolean {
        // Same rule as the connector check, applied to the seven charge flags, including the *Prox
        // ones, together with filterChargingModesEnables.
        return (rapidCharge && rapidChargeProx && normalCharge && normalChargeProx && motoCharge && motoChargeProx && ultraCharge) && filterChargingModesEnables || (!rapidCharge || !rapidChargeProx || !normalCharge || !normalChargeProx || !motoCharge || !motoChargeProx || !ultraCharge || filterChargingModesEnables) && (rapidCharge || rapidChargeProx || normalCharge || normalChargeProx || motoCharge || ultraCharge || motoChargeProx)
    }

    private fun isAllTypeLocationChecked(): Boolean {
        // Covers all eight place types plus myTerminals; a mixed selection returns false, which
        // makes checkTypeLocation inspect each emplacement.
        return (serviceStation && superMarket && publicPlace && restaurants && parking && technologicPark && concessioner && comercialCenter && myTerminals) || (!serviceStation && !superMarket && !publicPlace && !restaurants && !parking && !technologicPark && !concessioner && !comercialCenter && !myTerminals)
    }

}
