/*
 * Loads charges from ChargeRepository when the view is ready, showing the loading indicator until
 * the callback returns. On success the response is copied into a mutable list, passed to the
 * view's adapter, reversed in place and plotted as index-versus-power chart points. The presenter
 * keeps that same list for position and date lookups. On failure it only hides the indicator and
 * logs the message, so the view keeps whatever it showed before.
 */
package es.dalrelio.android.v2.view.features.charges.generalCharge

import com.privevia.utils.log.LogStatic
import com.github.mikephil.charting.data.Entry
import es.dalrelio.android.data.network.repositories.ChargeRepository
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.view.model.RechargeModel
import java.util.Date

class GeneralChargePresenter(contract: GeneralChargeContract,
                             private val chargeRepository: ChargeRepository)
    : IbilBasePresenter<GeneralChargeContract>(contract) {

    private var rechargeModelList: List<RechargeModel> = listOf()

    override fun onViewReady() {
        requestData()
    }

    fun requestData() {
        getViewContract()?.loading(true)
        chargeRepository.getCharges(newCallbackI(
            {
                getViewContract()?.loading(false)
                LogStatic.logInterface.d(TAG, "onLoadData | response ${it?.size}")
                // toMutableList copies the response, so the in-place reverse below never touches
                // the repository's list; a null response skips every step.
                it?.toMutableList()?.let {
                        // The same list object is stored, shown and then reversed below, so
                        // rechargeModelList ends in graph order, which getPosition and
                        // getDateFromRechargePosition index into.
                        // An empty list keeps the earlier stored list, which the graph still shows.
                        if (it.isNotEmpty()) rechargeModelList = it
                        loadData(it)
                        // reversed in place for the graph
                        it.reverse()

                        loadGraph(it)
                }
            },
            { statusCode, errorMessage, error ->
                getViewContract()?.loading(false)
                // Nothing is cleared on failure, so the earlier list, graph and stored data stay.
                LogStatic.logInterface.d(TAG, "onLoadData | error $errorMessage")
            }
        ))
    }

    private fun loadData(rechargeModelList: List<RechargeModel>) {
        getViewContract()?.loadAdapter(rechargeModelList)
    }

    private fun loadGraph(rechargeModelList: List<RechargeModel>) {
        val graphList = mutableListOf<Entry>()
        // Each point's x is its index in the reversed list and its y is the charge's power; three
        // charges give x values 0, 1 and 2.
        for (i in 0 until rechargeModelList.size) {
            graphList.add(Entry(i.toFloat(), rechargeModelList[i].power.toFloat()))
        }
        // With no charges the view's graph is not called, so any earlier graph stays on screen.
        if (graphList.isNotEmpty()) {
            getViewContract()?.loadGraph(graphList)
        }
    }

    /**
     * Matches by chargeID rather than object identity, and returns -1 when no stored charge has
     * that id.
     */
    fun getPosition(rechargeModel: RechargeModel) = rechargeModelList.indexOfFirst { it.chargeID == rechargeModel.chargeID }

    fun getDateFromRechargePosition(position: Int): Date? {
        // position must lie within the stored list; the -1 that getPosition returns for an unknown
        // charge throws here.
        return rechargeModelList[position].startDate
    }

    fun onItemClicked(rechargeModel: RechargeModel) {
    }

    companion object {
        private val TAG = GeneralChargePresenter::class.java.simpleName
    }

}
