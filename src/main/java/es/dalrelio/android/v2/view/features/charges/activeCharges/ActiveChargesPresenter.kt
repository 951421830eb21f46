/*
 * Loads the user's charges once the view is ready, drops any that have an end date, and hands the
 * rest to the view. When the view reports a positive emplacement id, only charges at that place
 * are kept. Stopping takes two steps: onStopChargeClicked stores the chosen charge and asks the
 * view to launch the stop request. stopCharging then stops that stored charge, but only if it is
 * still active. Each network callback turns the view's loading indicator off before it reports
 * success or error.
 */
package es.dalrelio.android.v2.view.features.charges.activeCharges

import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.data.network.repositories.ChargeRepository
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.view.model.RechargeModel

class ActiveChargesPresenter(contract: ActiveChargesContract,
                             private val chargesRepository: ChargeRepository) : IbilBasePresenter<ActiveChargesContract>(contract) {

    /**
     * Set by onStopChargeClicked; while it is null, stopCharging does nothing.
     */
    private var rechargeModel: RechargeModel? = null

    override fun onViewReady() {
        requestData()
    }

    private fun requestData() {
        getCharges()
    }

    fun stopCharging() {
        rechargeModel?.let {
            if (it.isActive) {
                getViewContract()?.loading(true)
                chargesRepository.stopCharge(it.chargeID, newCallbackI<Void?>({
                    getViewContract()?.loading(false)
                    getViewContract()?.stopChargingSuccess()
                }, { _, infoError, errorThrowable ->
                    getViewContract()?.loading(false)
                    getViewContract()?.onError(infoError, ViewDelegateV4.Type.OK, errorThrowable)
                }))
            }
        }

    }

    fun getCharges() {
        getViewContract()?.loading(true)
        chargesRepository.getCharges(newCallbackI<List<RechargeModel>>({ response ->
            getViewContract()?.loading(false)
            // Finished charges are removed before the place filter, so the view only ever receives
            // charges that are still running.
            filterActiveCharges(removeFinished(response))

        }, { _, infoError, errorThrowable ->
            getViewContract()?.loading(false)
            getViewContract()?.onError(infoError, ViewDelegateV4.Type.OK, errorThrowable)
        }))
    }

    private fun removeFinished(recharges: List<RechargeModel>?): List<RechargeModel> {
        // A null response becomes an empty list, so loadAdapter is still called and the list is
        // cleared.
        return recharges?.filter {
            it.endDate == null
        } ?: emptyList()
    }

    fun onStopChargeClicked(rechargeModel: RechargeModel) {
        this.rechargeModel = rechargeModel
        getViewContract()?.launchRequestStopCharge()
    }

    private fun filterActiveCharges(charges: List<RechargeModel>?) {
        charges?.let { items ->
            if ((getViewContract()?.getEmplacementId() ?: 0) > 0) {
                val filteredList = ArrayList<RechargeModel>()
                for (item in items) {
                    val placeID = item.emplazamiento.id
                    if (placeID == getViewContract()?.getEmplacementId()) {
                        filteredList.add(item)
                    }
                }
                getViewContract()?.loadAdapter(filteredList)
            } else {
                getViewContract()?.loadAdapter(items)
            }
        }
    }
}
