/*
 * Fetches the charge list through ChargeRepository and holds reload callbacks for the three charge
 * pages. getCharges turns the view's loading state on, and then either stores the list in
 * rechargeModelList or reports the failure message through onError with ViewDelegateV4.Type.OK. In
 * both cases loading is turned off first. reloadCharges calls each page callback that has been
 * registered and skips pages that never set one.
 */
package es.dalrelio.android.v2.view.features.charges

import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.data.network.repositories.ChargeRepository
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.charges.activeCharges.ReloadActiveChargeInterface
import es.dalrelio.android.v2.view.features.charges.generalCharge.ReloadGeneralChargeInterface
import es.dalrelio.android.v2.view.features.charges.lastCurve.ReloadLastCurveInterface
import es.dalrelio.android.view.model.RechargeModel

class ChargePresenter(
    contract: ChargeContract,
    private val chargeRepository: ChargeRepository
) : IbilBasePresenter<ChargeContract>(contract) {

    /**
     * This is null until the first successful load, and each later load replaces it, including
     * with null if the repository returns none.
     */
    private var rechargeModelList: List<RechargeModel>? = null
    /**
     * Each reload slot holds one callback; calling its setter again replaces the previous one.
     */
    private var reloadActiveChargeInterface: ReloadActiveChargeInterface? = null
    private var reloadLastCurveInterface: ReloadLastCurveInterface? = null
    private var reloadGeneralChargeInterface: ReloadGeneralChargeInterface? = null


    override fun onViewReady() {

    }

    fun getCharges() {
        viewContract?.loading(true)
        chargeRepository.getCharges(
            newCallbackI(
                { rechargeModels: List<RechargeModel>? ->
                    viewContract?.loading(false)
                    rechargeModelList = rechargeModels
                },
                { _: Int?, message: String?, exception: Throwable? ->
                    viewContract?.loading(false)
                    // The numeric error code from the repository is dropped; only the message and
                    // exception reach the view.
                    viewContract?.onError(
                        message,
                        ViewDelegateV4.Type.OK,
                        exception
                    )
                }
            )
        )
    }

    fun reloadCharges() {
        reloadActiveChargeInterface?.reloadActiveCharge()
        reloadLastCurveInterface?.reloadLastCurve()
        reloadGeneralChargeInterface?.reloadGeneralCharge()
    }

    fun setReloadActiveChargeInterface(reloadActiveChargeInterface: ReloadActiveChargeInterface) {
        this.reloadActiveChargeInterface = reloadActiveChargeInterface
    }

    fun setReloadLastCurveInterface(reloadLastCurveInterface: ReloadLastCurveInterface) {
        this.reloadLastCurveInterface = reloadLastCurveInterface
    }

    fun setReloadGeneralInterface(reloadGeneralChargeInterface: ReloadGeneralChargeInterface) {
        this.reloadGeneralChargeInterface = reloadGeneralChargeInterface
    }
}
