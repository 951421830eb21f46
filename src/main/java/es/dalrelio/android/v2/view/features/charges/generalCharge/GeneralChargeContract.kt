/*
 * Declares the view operations for the general charge screen: show a list of charges, show a
 * single charge, or plot chart entries.
 */
package es.dalrelio.android.v2.view.features.charges.generalCharge

import com.privevia.mvp.v4.BaseContractV4
import com.github.mikephil.charting.data.Entry

import es.dalrelio.android.view.model.RechargeModel

interface GeneralChargeContract : BaseContractV4 {
    fun loadAdapter(rechargeModels: List<RechargeModel>)

    fun loadAdapter(data: RechargeModel)

    fun loadGraph(chargeModel: List<Entry>)
}
