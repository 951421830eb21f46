/*
 * Shows emplacements as cards in a RecyclerView, backed by a private list that `setValues` refills
 * and re-sorts by distance from `Constants.lastUserLocation`. `onBindViewHolder` passes each item
 * to `ViewHolder.loadInfoCard`. That method fills the icon, name, address, charge-point count, up
 * to three connector-type icons and the distance. The whole card reports taps to
 * `onListFragmentInteraction`, and the distance views report them to `onRouteClickInteraction`.
 * Both use the `mItem` stored by the latest bind, so recycled holders report the item they
 * currently show.
 */
package es.dalrelio.android.v2.view.features.map

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.data.firebase.v2.model.TerminalV2
import es.dalrelio.android.helpers.ChargingPointsDistanceComparator
import es.dalrelio.android.helpers.LocationHelper
import es.dalrelio.android.storage.Constants
import java.util.Collections

/**
 * [RecyclerView.Adapter] that can display a charging point info
 */
class EmplacementsRecyclerViewAdapter(
        val mListener: OnListFragmentInteractionListener?,
        emplacements: MutableList<EmplacementV2>
) : RecyclerView.Adapter<EmplacementsRecyclerViewAdapter.ViewHolder>() {

    /**
     * The adapter's own list. `values` returns this same instance, so a caller that edits `values`
     * directly changes the displayed data without any notify call.
     */
    private var mValues = arrayListOf<EmplacementV2>()

    val values: MutableList<EmplacementV2>
        get() = mValues

    /**
     * Copies the constructor list into `mValues`, so later structural changes to the caller's list
     * do not reach the adapter.
     */
    init {
        mValues.addAll(emplacements)
    }

    /**
     * `attachToRoot` is false because the RecyclerView attaches the row itself. The parent is
     * still passed so the layout params of the row are resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_emplazements, parent, false)
        return ViewHolder(view)
    }

    /**
     * Clears the current items, then refills them from `emplacements`, sorted when a last user
     * location is known. `notifyDataSetChanged` redraws every row.
     */
    fun setValues(emplacements: List<EmplacementV2>){
        try{
            values.clear()
            if(Constants.lastUserLocation!=null) {
                // Sorts the caller's list in place with `ChargingPointsDistanceComparator`, built
                // from the last user location. The caller's list order changes as well as the
                // adapter's.
                Collections.sort(emplacements, ChargingPointsDistanceComparator(Constants.lastUserLocation)) // Order by distance
            }
            values.addAll(emplacements)
            notifyDataSetChanged()
        }catch (e: Exception){
        }
    }

    /**
     * The click lambda reads `holder.mItem` when the tap happens, not at bind time, so it reports
     * whatever item `loadInfoCard` last set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.loadInfoCard(values[position])

        holder.mView.setOnClickListener {
            mListener?.onListFragmentInteraction(holder.mItem)
        }
    }

    override fun getItemCount(): Int = values.size

    /**
     * Scans linearly for the first item whose `id` equals the given one. When no item matches, it
     * returns 0, which looks the same as a match on the first item.
     */
    fun getPositionItem(emplacement: EmplacementV2?): Int{
        for(pos in values.indices){
            if(values[pos].id == emplacement?.id){
                return pos
            }
        }

        return 0
    }

    /**
     * This interface must be implemented by activities
     * that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnListFragmentInteractionListener {
        /**
         *Called when clicked on the screen
         */
        fun onListFragmentInteraction(item: EmplacementV2?)

        /**
         * Called when the route (distance) area of an item is clicked
         */
        fun onRouteClickInteraction(emplazamiento:EmplacementV2?)
    }

    /**
     * An inner class so that its click handlers can reach the adapter's `mListener`.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var mItem: EmplacementV2? = null
        /**
         * Holds the first connector seen for each connector type of the bound emplacement. It is
         * refilled on every bind.
         */
        private var mapConnector = hashMapOf<ConnectorV2.ConnectorTypeV2, ConnectorV2>()

        /**
         * One listener is shared by the distance views. It reads `mItem` at click time.
         */
        val onRouteClickListener =  View.OnClickListener() {
            mListener?.onRouteClickInteraction(mItem)
        }

        /**
         * Listeners are attached once, when the holder is created, rather than on every bind.
         */
        init {
            mView.findViewById<AppCompatTextView>(R.id.mcw_km).setOnClickListener(onRouteClickListener)
            mView.findViewById<AppCompatTextView>(R.id.mcw_unit).setOnClickListener(onRouteClickListener)
            mView.findViewById<AppCompatTextView>(R.id.mcw_unit).setOnClickListener(onRouteClickListener)
        }

        /**
         * Load information in info card view
         */
        fun loadInfoCard(emplacement: EmplacementV2) {
            mItem = emplacement

            if (mItem == null) {
                return
            }


            // With no terminals, the type icon is hidden with INVISIBLE, so the space it takes in
            // the layout is kept.
            if (emplacement.terminalV2List.size>=1) {
                val typeCharger = emplacement.getIconEmplacement(mView.context)
                // With no icon, the drawable from the previous bind is cleared.
                if (typeCharger != null) {
                    mView.findViewById<AppCompatImageView>(R.id.mcw_type_charger).setImageDrawable(typeCharger)
                } else {
                    mView.findViewById<AppCompatImageView>(R.id.mcw_type_charger).setImageDrawable(null)
                }

                mView.findViewById<AppCompatImageView>(R.id.mcw_type_charger).visibility = View.VISIBLE
            } else {
                mView.findViewById<AppCompatImageView>(R.id.mcw_type_charger).visibility = View.INVISIBLE
            }

            //name
            mView.findViewById<AppCompatTextView>(R.id.mcw_text1).text = if (emplacement.name.isNotEmpty()) emplacement.name else mView.context.getString(R.string.interoperable)

            //address
            mView.findViewById<AppCompatTextView>(R.id.mcw_text2).text = emplacement.address


            var isFast = false


            // The main icon is chosen in priority order: a linked emplacement first, then one with
            // a location type, otherwise the fast or normal icon depending on its terminals.
            if (emplacement.isLinked()) {
                mView.findViewById<AppCompatImageView>(R.id.mcw_icon).setImageResource(R.drawable.ic_ub_mi_terminal)
            } else if (emplacement.typeLocation.isNotEmpty()) {
                mView.findViewById<AppCompatImageView>(R.id.mcw_icon).setImageDrawable(emplacement.getTypeEmplacementIcon(mView.context))

            } else {
                // Sets `isFast` when any terminal has a recharge type other than NORMAL_CHARGING
                // or NORMAL_CHARGING_PROX. For example, one normal terminal and one of another
                // type give the fast icon.
                emplacement.terminalV2List.map {
                    if ((it.rechargeType != TerminalV2.RechargeType.NORMAL_CHARGING) && (it.rechargeType != TerminalV2.RechargeType.NORMAL_CHARGING_PROX)) {
                        isFast = true
                    }
                }
                mView.findViewById<AppCompatImageView>(R.id.mcw_icon).setImageResource( if (isFast) R.drawable.interoperablerapida else R.drawable.interoperable)

            }

            // A NO_SIMULTANEOUS terminal counts as one point, and every other terminal counts one
            // point per connector. For example, a NO_SIMULTANEOUS terminal with 3 connectors plus
            // a terminal with 2 connectors gives 1 + 2 = 3.
            var points = 0
            emplacement.terminalV2List.map {
                if(it.rechargeMode == TerminalV2.RechargeMode.NO_SIMULTANEOUS){
                    points += 1
                }else{
                    points += it.connectorsV2.size
                }
            }

            // A fresh map per bind keeps the connectors of a previously bound item out. Only the
            // first connector of each type is kept.
            mapConnector = hashMapOf()
            for (terminalV2 in emplacement.terminalV2List) {
                terminalV2.connectorsV2.map { connector ->
                    if (!mapConnector.containsKey(connector.type)) {
                        mapConnector.put(connector.type, connector)
                    }
                }
            }

            // All three slots are hidden first, so a recycled row does not keep icons from its
            // earlier item when this item has fewer types.
            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon1).visibility = View.GONE
            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon2).visibility = View.GONE
            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon3).visibility = View.GONE

            if(mapConnector.values.toList().isNotEmpty()) {
                // At most three types are shown, and the break stops at index 3. They come in
                // HashMap iteration order, not in terminal order.
                for (i in 0 until mapConnector.values.toList().size) {
                    if(i>2){
                        break
                    }
                    // The same light grey tint is applied to each connector icon that is shown.
                    val colorStateList = ColorStateList.valueOf(mView.context.resources.getColor(R.color.grey_light))
                    var chargingPointsIcon: AppCompatImageView? = null
                    when (i) {
                        0 -> {
                            chargingPointsIcon = mView.findViewById(R.id.mcw_charginpoints_icon1)
                            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon1).setImageDrawable(mapConnector.values.toList()[i].getDrawableConnector(itemView.context!!))
                            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon1).visibility = View.VISIBLE
                        }
                        1 -> {
                            chargingPointsIcon = mView.findViewById(R.id.mcw_charginpoints_icon2)
                            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon2).setImageDrawable(mapConnector.values.toList()[i].getDrawableConnector(itemView.context!!))
                            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon2).visibility = View.VISIBLE
                        }
                        2 -> {
                            chargingPointsIcon = mView.findViewById(R.id.mcw_charginpoints_icon3)
                            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon3).setImageDrawable(mapConnector.values.toList()[i].getDrawableConnector(itemView.context!!))
                            mView.findViewById<AppCompatImageView>(R.id.mcw_charginpoints_icon3).visibility = View.VISIBLE
                        }
                    }

                    chargingPointsIcon?.let {
                        it.setSupportImageTintList(colorStateList)
                    }
                }
            }

            // The text has two lines, the type name and then the formatted point count. Its colour
            // comes from the emplacement.
            val typeNameEmplacement = emplacement.getTypeNameEmplacement(mView.context)
            val informationChargerPoints = "$typeNameEmplacement\n" + mView.context.getString(R.string.chargepoints, points.toString())
            mView.findViewById<AppCompatTextView>(R.id.mcw_chargepoint).setTextColor(emplacement.getColorEmplacement(mView.context))
            mView.findViewById<AppCompatTextView>(R.id.mcw_chargepoint).text = informationChargerPoints

            // Distance is shown only when a last location exists and neither of its coordinates is
            // exactly 0.0.
            if(Constants.lastUserLocation != null && Constants.lastUserLocation!!.latitude != 0.0 && Constants.lastUserLocation!!.longitude != 0.0) {
                val distance = LocationHelper.distanceKm(Constants.lastUserLocation!!.latitude, Constants.lastUserLocation!!.longitude, emplacement.latitude, emplacement.longitude)
                // Under 100 km, one decimal is shown; from 100 km, none. For example, 12.34 gives
                // "12.3" and 150.7 gives "151". `String.format` uses the default locale, so the
                // decimal separator can be a comma.
                val formatKm = if (distance < 100) "%.1f" else "%.0f"
                val distanceInfo = String.format(formatKm, distance)
                mView.findViewById<AppCompatTextView>(R.id.mcw_km).visibility = View.VISIBLE
                mView.findViewById<AppCompatTextView>(R.id.mcw_unit).visibility = View.VISIBLE

                mView.findViewById<AppCompatTextView>(R.id.mcw_km).text = "$distanceInfo"
            }else{
                // INVISIBLE rather than GONE keeps the row layout the same whether or not a
                // distance is known.
                mView.findViewById<AppCompatTextView>(R.id.mcw_km).visibility = View.INVISIBLE
                mView.findViewById<AppCompatTextView>(R.id.mcw_unit).visibility = View.INVISIBLE
            }



        }
    }
}
