/*
 * Declares the view calls for the map filter screen, on top of BaseContractV4. They set a seek
 * bar's progress, an on/off state per filter option, and a number of emplacements to show.
 */
package es.dalrelio.android.v2.view.features.map.filterMap

import com.privevia.mvp.v4.BaseContractV4

interface FilterMapContract : BaseContractV4 {
    fun setSekkBarProgress(progress: Int)
    fun setType2(status: Boolean)
    fun setTypeF(status: Boolean)
    fun setChademo(status: Boolean)
    fun setCombo(status: Boolean)
    fun setNormal(status: Boolean)
    fun setFast(status: Boolean)
    fun setUltra(status: Boolean)
    fun setMotorbike(status: Boolean)
    fun setTerminalsFree(status: Boolean)

    fun showNumberEmplacements(numberEmplacements: Int)
    fun setInteroperability(status: Boolean)
}
