/*
 * Builds a charging-terminal model from raw terminal, connector and rate records, and picks the
 * icon for its charge type. The companion's map walks an emplacement's terminal ids and looks up
 * each terminal record, its rate and its connectors. It converts the raw user ids, recharge mode
 * and recharge type, then sorts the result by internalName. The two instance methods read only
 * cpoID and rechargeType, so they give the same answer for any terminal built by map or by hand.
 */
package es.dalrelio.android.data.firebase.v2.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import es.dalrelio.android.R
import java.io.Serializable
import org.joda.time.DateTime

/**
 * Holds both the derived rechargeType and the raw rechargeTypeString, so the original text stays
 * available when it falls back to NORMAL_CHARGING.
 */
data class TerminalV2 (
    val id: Int = 0,
    val cpoID: Int = 0,
    val description: String = "",
    val connectorsV2: MutableList<ConnectorV2> = mutableListOf(),
    val userId: MutableList<Int> = mutableListOf(),
    val emplacementId: Int = 0,
    val initDate: DateTime? = null,
    val isPrivate: Boolean = false,
    val maxReservationTime: Int = 0,
    val rechargeMode: RechargeMode = RechargeMode.NO_SIMULTANEOUS,
    val rechargeType: RechargeType = RechargeType.NORMAL_CHARGING,
    val rechargeTypeString: String = "",
    val reservationRate: Float = 0f,
    val internalName: String = "",
    val isReservable: Boolean = false,
    val dataTerminalTariffActive: RateFirebaseModel = RateFirebaseModel()
): Serializable {

    /**
     * Chooses the icon set by cpoID and then the icon by rechargeType. cpoID 6 gets the ic_d set,
     * while 1 and every other id share the ic_inter_d set. Each _PROX value shares the icon of its
     * base type. For example, cpoID 6 with FAST_CHARGING_PROX gives ic_d_quick_charge. The result
     * is nullable because ContextCompat.getDrawable may return null.
     */
    fun getDrawableTypeActiveCharge(context: Context): Drawable? {
        return if (cpoID == 1){
            when (rechargeType){
                RechargeType.NORMAL_CHARGING, RechargeType.NORMAL_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_inter_d_normal)
                RechargeType.FAST_CHARGING, RechargeType.FAST_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_inter_d_quick)
                RechargeType.ULTRA_CHARGING, RechargeType.ULTRA_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_inter_d_ultra_quick)
                RechargeType.MOTORCYCLES_CHARGING, RechargeType.MOTORCYCLES_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_inter_d_motorbike)
            }
        } else {
            if (cpoID == 6){
                when (rechargeType){
                    RechargeType.NORMAL_CHARGING, RechargeType.NORMAL_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_d_normal_charge)
                    RechargeType.FAST_CHARGING, RechargeType.FAST_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_d_quick_charge)
                    RechargeType.ULTRA_CHARGING, RechargeType.ULTRA_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_d_ultra_quick_charge)
                    RechargeType.MOTORCYCLES_CHARGING, RechargeType.MOTORCYCLES_CHARGING_PROX -> ContextCompat.getDrawable(context, R.drawable.ic_d_motorbike_charge)
                }
            } else {
                when (rechargeType) {
                    RechargeType.NORMAL_CHARGING, RechargeType.NORMAL_CHARGING_PROX -> ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_inter_d_normal
                    )
                    RechargeType.FAST_CHARGING, RechargeType.FAST_CHARGING_PROX -> ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_inter_d_quick
                    )
                    RechargeType.ULTRA_CHARGING, RechargeType.ULTRA_CHARGING_PROX -> ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_inter_d_ultra_quick
                    )
                    RechargeType.MOTORCYCLES_CHARGING, RechargeType.MOTORCYCLES_CHARGING_PROX -> ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_inter_d_motorbike
                    )
                }
            }
        }
    }

    /**
     * Returns the same choice as getDrawableTypeActiveCharge as a resource id, without needing a
     * Context. Both mappings must be changed together, or views using one or the other will show
     * different icons.
     */
    fun getIntDrawableTypeActiveCharge(): Int {
        return if (cpoID == 1){
            when (rechargeType){
                RechargeType.NORMAL_CHARGING, RechargeType.NORMAL_CHARGING_PROX -> R.drawable.ic_inter_d_normal
                RechargeType.FAST_CHARGING, RechargeType.FAST_CHARGING_PROX -> R.drawable.ic_inter_d_quick
                RechargeType.ULTRA_CHARGING, RechargeType.ULTRA_CHARGING_PROX -> R.drawable.ic_inter_d_ultra_quick
                RechargeType.MOTORCYCLES_CHARGING, RechargeType.MOTORCYCLES_CHARGING_PROX -> R.drawable.ic_inter_d_motorbike
            }
        } else {
            if (cpoID == 6){
                when (rechargeType){
                    RechargeType.NORMAL_CHARGING, RechargeType.NORMAL_CHARGING_PROX -> R.drawable.ic_d_normal_charge
                    RechargeType.FAST_CHARGING, RechargeType.FAST_CHARGING_PROX -> R.drawable.ic_d_quick_charge
                    RechargeType.ULTRA_CHARGING, RechargeType.ULTRA_CHARGING_PROX -> R.drawable.ic_d_ultra_quick_charge
                    RechargeType.MOTORCYCLES_CHARGING, RechargeType.MOTORCYCLES_CHARGING_PROX -> R.drawable.ic_d_motorbike_charge
                }
            } else {
                when (rechargeType) {
                    RechargeType.NORMAL_CHARGING, RechargeType.NORMAL_CHARGING_PROX -> R.drawable.ic_inter_d_normal
                    RechargeType.FAST_CHARGING, RechargeType.FAST_CHARGING_PROX -> R.drawable.ic_inter_d_quick
                    RechargeType.ULTRA_CHARGING, RechargeType.ULTRA_CHARGING_PROX -> R.drawable.ic_inter_d_ultra_quick
                    RechargeType.MOTORCYCLES_CHARGING, RechargeType.MOTORCYCLES_CHARGING_PROX -> R.drawable.ic_inter_d_motorbike
                }
            }
        }
    }

    /**
     * Each charge kind has a _PROX twin, which processRechargeType picks when the terminal's init
     * date is still in the future.
     */
    enum class RechargeType{
        FAST_CHARGING,
        FAST_CHARGING_PROX,
        MOTORCYCLES_CHARGING,
        MOTORCYCLES_CHARGING_PROX,
        NORMAL_CHARGING,
        NORMAL_CHARGING_PROX,
        ULTRA_CHARGING,
        ULTRA_CHARGING_PROX
    }

    /**
     * Set by processSimultaneous from the raw integer, where only 1 means SIMULTANEOUS.
     */
    enum class RechargeMode{
        SIMULTANEOUS,
        NO_SIMULTANEOUS
    }

    companion object {
        /**
         * Terminal ids with no entry in terminalFirebaseModelMap are skipped by mapNotNull, so the
         * list can be shorter than terminalsId. The output is ordered by internalName, not by the
         * order of the ids.
         */
        fun map(
            emplacementsFirebaseModel: EmplacementsFirebaseModel,
            terminalFirebaseModelMap: Map<String, TerminalFirebaseModel>,
            realTimeConnectorsFirebaseModel: Map<String, RealTimeConnectorsFirebaseModelContainer>,
            ratesFirebaseModel: Map<String, RateFirebaseModel>
        ): MutableList<TerminalV2> {
            return emplacementsFirebaseModel.terminalsId.mapNotNull { terminalId ->
                terminalFirebaseModelMap[terminalId]?.let { terminalModel ->
                    val initDate = DateTime(terminalModel.initDate)
                    // Linear search over all rates that takes the first one whose id equals the
                    // terminal's idRate. With no match, reservationRate becomes 0 and
                    // dataTerminalTariffActive becomes an empty RateFirebaseModel.
                    val rate = ratesFirebaseModel.values.find{it.id == terminalModel.idRate}
                    val reservationRate = rate?.reservationRate ?: 0f

                    // The current time is compared with initDate only here, during mapping, so a
                    // _PROX type stays _PROX on this object even after the date passes. Re-run map
                    // to refresh it.
                    TerminalV2(
                        id = terminalModel.id,
                        cpoID = terminalModel.cpoID,
                        description = terminalModel.description,
                        connectorsV2 = ConnectorV2.map(terminalModel, realTimeConnectorsFirebaseModel).toMutableList(),
                        userId = processUserIds(terminalModel.userId),
                        emplacementId = terminalModel.emplacementId,
                        initDate = initDate,
                        isPrivate = terminalModel.isPrivate,
                        maxReservationTime = terminalModel.maxReservationTime,
                        rechargeMode = processSimultaneous(terminalModel.rechargeMode),
                        rechargeType = processRechargeType(terminalModel.rechargeType, initDate),
                        rechargeTypeString = terminalModel.rechargeType,
                        reservationRate = reservationRate,
                        internalName = terminalModel.internalName,
                        isReservable = terminalModel.reservable,
                        dataTerminalTariffActive = rate ?: RateFirebaseModel()
                    )
                }
            }.sortedBy { it.internalName }.toMutableList()
        }

        /**
         * Strips a leading "u" and parses the rest, so "u12" gives 12 and "34" gives 34. Null
         * entries and entries that do not parse, such as "ux", are dropped rather than failing.
         */
        private fun processUserIds(userId: List<String?>): MutableList<Int> {
            return userId.map { it?.removePrefix("u") }.mapNotNull { it?.toIntOrNull() }.toMutableList()
        }

        /**
         * Maps 1 to SIMULTANEOUS. The value 0, and any other value such as 2 or -1, gives
         * NO_SIMULTANEOUS.
         */
        private fun processSimultaneous(rechargeMode: Int): RechargeMode {
            return when (rechargeMode) {
                0 -> RechargeMode.NO_SIMULTANEOUS
                1 -> RechargeMode.SIMULTANEOUS
                else -> RechargeMode.NO_SIMULTANEOUS
            }
        }

        /**
         * isFutureInitDate is true only when now is strictly before initDate. Matching ignores
         * case and accepts both accented and unaccented spellings, so "Rápida" and "RAPIDA" both
         * give FAST_CHARGING. The fallback branch ignores isFutureInitDate and never returns a
         * _PROX value.
         */
        private fun processRechargeType(rechargeType: String, initDate: DateTime): RechargeType {
            val isFutureInitDate = DateTime().isBefore(initDate)
            return when (rechargeType.toLowerCase()) {
                "normal" -> if (isFutureInitDate) RechargeType.NORMAL_CHARGING_PROX else RechargeType.NORMAL_CHARGING
                "rápida", "rapida"-> if (isFutureInitDate) RechargeType.FAST_CHARGING_PROX else RechargeType.FAST_CHARGING
                "ultrarrápida", "ultrarrapida"-> if (isFutureInitDate) RechargeType.ULTRA_CHARGING_PROX else RechargeType.ULTRA_CHARGING
                "motos"-> if (isFutureInitDate) RechargeType.MOTORCYCLES_CHARGING_PROX else RechargeType.MOTORCYCLES_CHARGING
                else -> RechargeType.NORMAL_CHARGING // unknown types fall back to normal charging
            }
        }
    }
}
