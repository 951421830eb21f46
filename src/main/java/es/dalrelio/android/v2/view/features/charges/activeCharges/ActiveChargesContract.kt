/*
 * View callbacks for the active-charges screen: the presenter reads the location id, pushes the
 * charges and starts the stop-confirmation and stop-success steps.
 */
package es.dalrelio.android.v2.view.features.charges.activeCharges

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.view.model.RechargeModel

interface ActiveChargesContract : BaseContractV4 {
    fun getEmplacementId(): Int
    fun loadAdapter(rechargeModels: List<RechargeModel?>)
    fun launchRequestStopCharge()
    fun stopChargingSuccess()
}
