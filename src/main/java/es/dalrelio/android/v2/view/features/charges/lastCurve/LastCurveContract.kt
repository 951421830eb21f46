/*
 * View contract for a last-curve screen. Its implementer receives preformatted strings for place,
 * address, power, energy, date and charging time, a drawable icon, and two chart entry lists.
 */
package es.dalrelio.android.v2.view.features.charges.lastCurve

import android.graphics.drawable.Drawable
import com.privevia.mvp.v4.BaseContractV4
import com.github.mikephil.charting.data.Entry

interface LastCurveContract : BaseContractV4 {

    fun loadPlaceName(name: String)

    fun loadPlaceAddress(addressName: String)

    fun loadPower(power: String)

    fun loadEnergy(energy: String)

    fun loadDate(date: String)

    fun loadTimeCharging(timeCharging: String)

    fun loadIconRes(iconRes: Drawable)

    fun loadGraph(graphData: List<Entry>, actualData: List<Entry>)

}
