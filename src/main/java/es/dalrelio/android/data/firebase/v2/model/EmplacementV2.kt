/*
 * Models one charging emplacement built from a CPO's Firebase data and derives display values for
 * it. testMap turns each emplacement of a CpoFirebaseModel into an EmplacementV2, mapping its
 * location string to a TypeLocation and its terminals through TerminalV2.map. On construction the
 * init block folds the terminals' recharge types into a single rechargeType, which then drives the
 * label, icon and color getters. typeLocationEnum drives the location icon and isLinked, while
 * cpoID chooses the icon set and whether a network line is added to the label.
 */
package es.dalrelio.android.data.firebase.v2.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.storage.Constants
import org.joda.time.DateTime
import java.io.Serializable
import java.util.Locale

/**
 * Only the constructor parameters take part in equals, hashCode, toString and copy; rechargeType
 * and userDistance are body properties and are left out. copy runs the constructor again, so
 * rechargeType is recomputed from the copied terminal list.
 */
data class EmplacementV2 (
    val cpoID: Int = 0,
    val address: String = "",
    val cups: String = "",
    val id: Int = 0,
    val initDate: DateTime? = null,
    val name: String = "",
    val internalName: String = "",
    val isPrivate: Boolean = false,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val typeLocation: String = "",
    val emplacementIdentity: String = "",
    val typeLocationEnum : TypeLocation = TypeLocation.UNKNOWN,
    val terminalV2List: MutableList<TerminalV2> = mutableListOf()
    ): Serializable {
    /**
     * Computed once in init from terminalV2List, so adding or removing terminals later does not
     * update it; with an empty list it stays NORMAL_CHARGING. It must stay declared above the init
     * block, because property initializers and init blocks run in source order and moving it below
     * would reset the computed value back to NORMAL_CHARGING.
     */
    var rechargeType : TerminalV2.RechargeType = TerminalV2.RechargeType.NORMAL_CHARGING
        private set
    init {
        processEmplacementTypeFromTerminals()
    }
    // Derives the emplacement's recharge type from the types of its terminals
    private fun processEmplacementTypeFromTerminals() {
        // The last terminal decides, except that FAST_CHARGING never replaces an ULTRA value and
        // MOTORCYCLES_CHARGING never replaces a FAST or ULTRA value; every other type overwrites
        // whatever came before. The result therefore depends on list order: [ULTRA_CHARGING,
        // FAST_CHARGING] gives ULTRA_CHARGING and [FAST_CHARGING_PROX, MOTORCYCLES_CHARGING] gives
        // FAST_CHARGING_PROX, but [ULTRA_CHARGING, NORMAL_CHARGING] gives NORMAL_CHARGING.
        terminalV2List.forEach{
            when (it.rechargeType) {
                TerminalV2.RechargeType.ULTRA_CHARGING -> {
                    rechargeType = it.rechargeType
                }
                TerminalV2.RechargeType.ULTRA_CHARGING_PROX -> {
                    rechargeType = it.rechargeType
                }
                TerminalV2.RechargeType.FAST_CHARGING_PROX -> {
                    rechargeType = it.rechargeType
                }
                TerminalV2.RechargeType.FAST_CHARGING -> {
                    // Only an ULTRA value already chosen blocks this; a FAST_CHARGING_PROX,
                    // motorcycle or normal value is replaced.
                    if (rechargeType != TerminalV2.RechargeType.ULTRA_CHARGING && rechargeType != TerminalV2.RechargeType.ULTRA_CHARGING_PROX) {
                        rechargeType = it.rechargeType
                    }
                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING_PROX -> {
                    rechargeType = it.rechargeType
                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING -> {
                    // Keeps any fast or ultra value, proximity variants included; an earlier
                    // motorcycle or normal value is replaced.
                    if (rechargeType != TerminalV2.RechargeType.FAST_CHARGING && rechargeType != TerminalV2.RechargeType.FAST_CHARGING_PROX
                        && rechargeType != TerminalV2.RechargeType.ULTRA_CHARGING && rechargeType != TerminalV2.RechargeType.ULTRA_CHARGING_PROX) {
                        rechargeType = it.rechargeType
                    }
                }
                TerminalV2.RechargeType.NORMAL_CHARGING -> {
                    rechargeType = it.rechargeType
                }
                TerminalV2.RechargeType.NORMAL_CHARGING_PROX -> {
                    rechargeType = it.rechargeType
                }
            }
        }
    }
    companion object {
        /**
         * Keys the result by each emplacement's own id rather than by the source map key, so two
         * emplacements with the same id leave only the one iterated last. Every emplacement is
         * built with the whole terminal, connector and rate collections of mainCpo, passed to
         * TerminalV2.map together with that emplacement.
         */
        fun testMap(mainCpo: CpoFirebaseModel): MutableMap<Int, EmplacementV2> {
            val newMap = mutableMapOf<Int, EmplacementV2>()
            mainCpo.emplacements.forEach{ (_, emp) ->
                val newEmplacementModel = EmplacementV2(
                    emp.cpoID,
                    emp.address,
                    emp.cups,
                    emp.id,
                    DateTime(emp.initDate),
                    emp.name,
                    emp.internalName,
                    emp.isPrivate,
                    emp.lat,
                    emp.`long`,
                    emp.typeLocation,
                    emp.emplacementIdentity,
                    processTypeEmplacement(emp.typeLocation),
                    TerminalV2.map(emp, mainCpo.terminal, mainCpo.connectors, mainCpo.rates)
                )
                newMap[emp.id] = newEmplacementModel
            }
            return newMap
        }
        /**
         * Gives the label for a recharge type alone, with no network line; getNameCurrentTerminal
         * uses it for per-terminal labels.
         */
        fun getNameEmplacement(rechargeType: TerminalV2.RechargeType, context: Context): String {
            // This when is used as a value and has no else branch, so a new RechargeType constant
            // stops compilation until a branch is added here; the same holds for
            // getTypeNameEmplacement and getColorEmplacement.
            return when (rechargeType){
                TerminalV2.RechargeType.FAST_CHARGING_PROX -> context.getString(R.string.charge_type_rapida_prox)
                TerminalV2.RechargeType.FAST_CHARGING -> context.getString(R.string.charge_type_rapida)
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING_PROX -> context.getString(R.string.charge_type_motos_prox)
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING -> context.getString(R.string.charge_type_moto)
                TerminalV2.RechargeType.NORMAL_CHARGING_PROX -> context.getString(R.string.charge_type_normal_prox)
                TerminalV2.RechargeType.NORMAL_CHARGING -> context.getString(R.string.charge_type_normal)
                TerminalV2.RechargeType.ULTRA_CHARGING -> context.getString(R.string.charge_type_ultra)
                TerminalV2.RechargeType.ULTRA_CHARGING_PROX -> context.getString(R.string.charge_type_ultra_prox)
            }
        }
        /**
         * Matches after lowercasing with the default locale, so "PARKING" and "parking" both give
         * PARKING; any string not listed gives UNKNOWN. The accepted strings are the displayName
         * values of TypeLocation.
         */
        private fun processTypeEmplacement(emplacementType: String): TypeLocation {
            return when (emplacementType.toLowerCase(Locale.getDefault())){
                "via_publica" -> {
                    TypeLocation.PUBLIC_PLACE
                }
                "parking" -> {
                    TypeLocation.PARKING
                }
                "taller_conces" -> {
                    TypeLocation.CONCESSIONARY
                }
                "est_servicio" -> {
                    TypeLocation.SERVICE_STATION
                }
                "cent_tecnologico" -> {
                    TypeLocation.TECHNOLOGY_PARK
                }
                "restaurante" -> {
                    TypeLocation.RESTAURANTS
                }
                "supermercado" -> {
                    TypeLocation.SUPERMARKET
                }
                "vinculado" -> {
                    TypeLocation.LINKED
                }
                "cent_comercial" -> {
                    TypeLocation.COMMERCIAL_CENTRE
                }
                else -> {
                    TypeLocation.UNKNOWN
                }
            }
        }
    }

    /**
     * Same labels as getNameEmplacement, but taken from this emplacement's derived rechargeType
     * rather than from a single terminal.
     */
    fun getTypeNameEmplacement(context: Context): String {
        var name =  when (rechargeType){
            TerminalV2.RechargeType.FAST_CHARGING -> context.getString(R.string.charge_type_rapida)
            TerminalV2.RechargeType.FAST_CHARGING_PROX -> context.getString(R.string.charge_type_rapida_prox)
            TerminalV2.RechargeType.MOTORCYCLES_CHARGING -> context.getString(R.string.charge_type_moto)
            TerminalV2.RechargeType.MOTORCYCLES_CHARGING_PROX -> context.getString(R.string.charge_type_motos_prox)
            TerminalV2.RechargeType.NORMAL_CHARGING -> context.getString(R.string.charge_type_normal)
            TerminalV2.RechargeType.NORMAL_CHARGING_PROX -> context.getString(R.string.charge_type_normal_prox)
            TerminalV2.RechargeType.ULTRA_CHARGING -> context.getString(R.string.charge_type_ultra)
            TerminalV2.RechargeType.ULTRA_CHARGING_PROX -> context.getString(R.string.charge_type_ultra_prox)
        }
        // For any cpoID other than 6, a second line naming the associated network is appended when
        // CPOSID.toEnum gives one of the four entries listed; any other result leaves the label
        // unchanged. Example: rechargeType FAST_CHARGING with a matching entry gives the fast
        // label, a newline, then the network label.
        if (cpoID != 6) {
            when(Constants.CPOSID.toEnum(cpoID)){
                Constants.CPOSID.IBIL -> {
                    name+= "\n" + context.getString(R.string.associated_network_ibil)
                }
                Constants.CPOSID.ADURIZ -> {
                    name+= "\n" + context.getString(R.string.associated_network_aduriz)
                }
                Constants.CPOSID.EPRESA -> {
                    name+= "\n" + context.getString(R.string.associated_network_epresa)
                }
                Constants.CPOSID.REPSOL -> {
                    name+= "\n" + context.getString(R.string.associated_network_repsol)
                }
            }
        }

        return name
    }

    fun isLinked():Boolean{
        // True only for TypeLocation.LINKED, which processTypeEmplacement gives for "vinculado";
        // the same case selects ic_ub_mi_terminal in getTypeEmplacementIcon.
        return typeLocationEnum == TypeLocation.LINKED
    }
    /**
     * Declared outside the constructor, so it is ignored by equals and hashCode and a copy starts
     * at null again; nothing in this class sets it.
     */
    var userDistance: Double? = null
    /**
     * Each displayName except UNKNOWN's is the lowercase string that processTypeEmplacement maps
     * to that constant.
     */
    enum class TypeLocation(val displayName: String) {
        SERVICE_STATION("est_servicio"),
        SUPERMARKET("supermercado"),
        PUBLIC_PLACE("via_publica"),
        RESTAURANTS("restaurante"),
        PARKING("parking"),
        TECHNOLOGY_PARK("cent_tecnologico"),
        CONCESSIONARY("taller_conces"),
        COMMERCIAL_CENTRE("cent_comercial"),
        LINKED("vinculado"),
        UNKNOWN("")
    }
    /**
     * Returns true at the first connector of any terminal whose state for this user is RECHARGING;
     * the return inside the inline forEach leaves the whole method, so later connectors are not
     * checked. An emplacement with no terminals or no connectors gives false.
     */
    fun hasUserActiveCharge(user: User): Boolean{
        terminalV2List.forEach { termListItem ->
            termListItem.connectorsV2.forEach{ connector ->
                if (connector.getState(user) == ConnectorV2.ConnectorStatusV2.RECHARGING){
                    return true
                }
            }
        }
        return false
    }

    /**
     * The prefix is the terminal's 1-based position in terminalV2List, not its id: a match at
     * index 2 gives "T3 " followed by the label of that terminal's own rechargeType. Returns null
     * when no terminal has terminalID; with duplicate ids the first one wins.
     */
    fun getNameCurrentTerminal(terminalID: Int, context: Context): String? {
        terminalV2List.forEachIndexed { index, terminalV2 ->
            if (terminalV2.id == terminalID){
                return "T${index+1} ${getNameEmplacement(terminalV2.rechargeType, context)}"
            }
        }
        return null
    }

    /**
     * cpoID 6 picks one icon set, while cpoID 1 and every other value pick the same ic_inter set.
     * Within a set the plain type is drawn fully opaque (alpha 255) and its _PROX variant uses the
     * same icon at alpha 100, so ULTRA_CHARGING_PROX with cpoID 6 shows ic_ultra_quick_charge
     * faded.
     */
    fun getIconEmplacement(context: Context): Drawable? {
        var drawable: Drawable? = null
        if (cpoID == 6){
            when (rechargeType){
                TerminalV2.RechargeType.FAST_CHARGING -> {
                    // mutate gives this drawable its own state, so setting alpha here does not
                    // change other drawables loaded from the same resource. If the lookup returns
                    // null, the safe calls leave the result null.
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_quick_charge, null)?.mutate()
                    drawable?.alpha = 255
                }
                TerminalV2.RechargeType.FAST_CHARGING_PROX -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_quick_charge, null)?.mutate()
                    drawable?.alpha = 100
                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_motorbike_charge, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING_PROX -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_motorbike_charge, null)?.mutate()
                    drawable?.alpha = 100
                }
                TerminalV2.RechargeType.NORMAL_CHARGING -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_normal_charge, null)?.mutate()
                    drawable?.alpha = 255
                }
                TerminalV2.RechargeType.NORMAL_CHARGING_PROX -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_normal_charge, null)?.mutate()
                    drawable?.alpha = 100
                }
                TerminalV2.RechargeType.ULTRA_CHARGING -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_ultra_quick_charge, null)?.mutate()
                    drawable?.alpha = 255
                }
                TerminalV2.RechargeType.ULTRA_CHARGING_PROX -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_ultra_quick_charge, null)?.mutate()
                    drawable?.alpha = 100
                }
            }
        } else if (cpoID == 1){
            when (rechargeType){
                TerminalV2.RechargeType.FAST_CHARGING -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_quick, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.FAST_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_quick, null)?.mutate()
                    drawable?.alpha = 100

                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_motorbike, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_motorbike, null)?.mutate()
                    drawable?.alpha = 100

                }
                TerminalV2.RechargeType.NORMAL_CHARGING ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_normal, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.NORMAL_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_normal, null)?.mutate()
                    drawable?.alpha = 100

                }
                TerminalV2.RechargeType.ULTRA_CHARGING ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_ultra_quick, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.ULTRA_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_ultra_quick, null)?.mutate()
                    drawable?.alpha = 100

                }
            }
        } else {
            when (rechargeType){
                TerminalV2.RechargeType.FAST_CHARGING -> {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_quick, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.FAST_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_quick, null)?.mutate()
                    drawable?.alpha = 100

                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_motorbike, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.MOTORCYCLES_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_motorbike, null)?.mutate()
                    drawable?.alpha = 100

                }
                TerminalV2.RechargeType.NORMAL_CHARGING ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_normal, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.NORMAL_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_normal, null)?.mutate()
                    drawable?.alpha = 100

                }
                TerminalV2.RechargeType.ULTRA_CHARGING ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_ultra_quick, null)?.mutate()
                    drawable?.alpha = 255

                }
                TerminalV2.RechargeType.ULTRA_CHARGING_PROX ->  {
                    drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_inter_ultra_quick, null)?.mutate()
                    drawable?.alpha = 100

                }
            }
        }
        return drawable
    }


    /**
     * Proximity variants share the color of their base type, so color alone does not tell
     * FAST_CHARGING from FAST_CHARGING_PROX; only the icon's alpha in getIconEmplacement does.
     */
    fun getColorEmplacement(context: Context): Int {
        return when (rechargeType){
            TerminalV2.RechargeType.FAST_CHARGING -> ContextCompat.getColor(context, R.color.fast_charging)
            TerminalV2.RechargeType.FAST_CHARGING_PROX -> ContextCompat.getColor(context, R.color.fast_charging)
            TerminalV2.RechargeType.MOTORCYCLES_CHARGING -> ContextCompat.getColor(context, R.color.motorcycle_charging)
            TerminalV2.RechargeType.MOTORCYCLES_CHARGING_PROX -> ContextCompat.getColor(context, R.color.motorcycle_charging)
            TerminalV2.RechargeType.NORMAL_CHARGING -> ContextCompat.getColor(context, R.color.normal_charging)
            TerminalV2.RechargeType.NORMAL_CHARGING_PROX -> ContextCompat.getColor(context, R.color.normal_charging)
            TerminalV2.RechargeType.ULTRA_CHARGING -> ContextCompat.getColor(context, R.color.ultra_charging)
            TerminalV2.RechargeType.ULTRA_CHARGING_PROX -> ContextCompat.getColor(context, R.color.ultra_charging)
        }
    }
    /**
     * Depends on typeLocationEnum, not on rechargeType; UNKNOWN yields a null id, so let skips the
     * lookup and the method returns null.
     */
    fun getTypeEmplacementIcon(context: Context): Drawable? {
        val drawableId = when (typeLocationEnum) {
            TypeLocation.SERVICE_STATION -> R.drawable.ic_ub_estacion_servicio
            TypeLocation.SUPERMARKET -> R.drawable.ic_ub_supermercado
            TypeLocation.PUBLIC_PLACE -> R.drawable.ic_ub_viapublica
            TypeLocation.RESTAURANTS -> R.drawable.ic_ub_restaurantes
            TypeLocation.PARKING -> R.drawable.ic_ub_parking
            TypeLocation.TECHNOLOGY_PARK -> R.drawable.ic_ub_tecnologico
            TypeLocation.CONCESSIONARY -> R.drawable.ic_ub_taller
            TypeLocation.COMMERCIAL_CENTRE -> R.drawable.ic_ub_centro_comercial
            TypeLocation.LINKED -> R.drawable.ic_ub_mi_terminal
            TypeLocation.UNKNOWN -> null
        }
        return drawableId?.let { ContextCompat.getDrawable(context, it) }
    }
    /**
     * Sets clicked to false on every connector of every terminal; map is used only for this side
     * effect and the lists it builds are discarded.
     */
    fun resetClickedStateConnectors(){
        terminalV2List.map { it.connectorsV2.map { con -> con.clicked = false }  }
    }
}
