/*
 * Loads the list of charges, takes its first charge and requests that charge's curve, then sends
 * dates, duration, icon, place, energy, power and two chart series to the view contract. The
 * loading indicator is turned on before the first request and turned off on every success, empty
 * and error path. The curve model is stored. While the graph is built, firstTime is set so that
 * every x value is milliseconds after the first curve point.
 */
package es.dalrelio.android.v2.view.features.charges.lastCurve

import android.text.format.DateFormat
import com.github.mikephil.charting.data.Entry
import es.dalrelio.android.R
import es.dalrelio.android.data.network.repositories.ChargeRepository
import es.dalrelio.android.data.serializeObjects.CurveChargeModel
import es.dalrelio.android.data.serializeObjects.CurveChargePointModel
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI

class LastCurvePresenter(contract: LastCurveContract, private val chargeRepository: ChargeRepository) :
    IbilBasePresenter<LastCurveContract>(contract) {

    /**
     * Only calcPower sets this, at index 0, and processGraph reads it for energy x values, so it
     * holds a real value only once calcPower(0) has run.
     */
    var firstTime: Long = 0
        private set
    private var curveChargeModel: CurveChargeModel? = null

    override fun onViewReady() {
        loadData()
    }

    fun loadData() {
        viewContract?.loading(true)
        // The curve request starts only after a non-empty charge list arrives, and it uses the
        // first element of that list.
        chargeRepository.getCharges(newCallbackI({ dataResponse ->
            if (!dataResponse.isNullOrEmpty()) {
                chargeRepository.getLastCurve(dataResponse.first(), newCallbackI({ curveResponse ->
                    viewContract?.loading(false)
                    loadData(curveResponse)
                }, { _, _, _ ->
                    viewContract?.loading(false)
                }))
            } else {
                viewContract?.loading(false)
            }
        }, { _, _, _ ->
            viewContract?.loading(false)
        }))
    }


    /**
     * Stores the model, and does nothing more when the model or its rechargeModel is null.
     */
    private fun loadData(dataResponse: CurveChargeModel?) {
        curveChargeModel = dataResponse
        curveChargeModel?.rechargeModel?.let { recharge ->
            val time: Long = recharge.startDate.time

            val date = StringBuilder()
            date.append(DateFormat.format("dd MMM yyyy  HH:mm", recharge.startDate))
            date.append("  /  ")
            val timeEnd: Long

            // A null end date marks a charge still in progress, so the duration runs to the
            // current clock time: a start at 10:00 checked at 10:45 gives 45 minutes.
            if (recharge.endDate == null) {
                date.append(viewContract?.context?.resources?.getString(R.string.in_progress))
                timeEnd = System.currentTimeMillis()
            } else {
                timeEnd = recharge.endDate.time
                date.append(DateFormat.format("dd MMM yyyy  HH:mm", recharge.endDate))
            }
            viewContract?.loadDate(date.toString())

            viewContract?.loadTimeCharging(Utils.formatDuration(timeEnd - time))

            //Icon Logic
            val emplacement = recharge.emplazamiento
            val terminal = recharge.terminal
            // The icon is loaded only when both emplacement and terminal exist and have positive
            // ids.
            if (emplacement != null && emplacement.id > 0 && terminal != null && terminal.id > 0) {
                emplacement.getIconEmplacement(viewContract?.context!!)?.let { viewContract?.loadIconRes(it) }
            }


            viewContract?.loadPlaceName(recharge.placeName)
            viewContract?.loadPlaceAddress(recharge.address)
            viewContract?.loadEnergy(Utils.formatNumber(dataResponse?.energy!!))
            viewContract?.loadPower(Utils.formatNumber(dataResponse?.power!!))
            processGraph(dataResponse?.curveChargePointModelList!!)
        }
    }

    private fun processGraph(curveChargePointModelList: List<CurveChargePointModel>) {
        val listEnergy = ArrayList<Entry>()
        val listPower = ArrayList<Entry>()

        for (i in curveChargePointModelList.indices) {
            // calcPower must run before the energy entry for the same index, because at index 0 it
            // sets the firstTime used just below.
            listPower.add(calcPower(i, curveChargePointModelList))
            listEnergy.add(
                Entry(
                    (curveChargePointModelList[i].date?.time!! - firstTime).toFloat(),
                    curveChargePointModelList[i].lecture ?: 0f
                )
            )
        }

        viewContract?.loadGraph(listEnergy, listPower)
    }

    /**
     * Power between two consecutive points is the lecture difference divided by the elapsed
     * seconds, times 3600. For example, a lecture going from 10.0 to 10.5 over 60 s gives 0.5 / 60
     * * 3600 = 30.
     */
    private fun calcPower(i: Int, curveChargePointModels: List<CurveChargePointModel>): Entry {
        return if (i == 0) {
            // The first point is always at x = 0 with zero power, and later x values are
            // milliseconds after it.
            firstTime = curveChargePointModels[0].date?.time ?: 0
            Entry(0f, 0f)
        } else {
            // A missing date counts as 0 on either side of the difference.
            val currentTimeDiff = (curveChargePointModels[i].date?.time ?: 0) - (curveChargePointModels[i - 1].date?.time
                ?: 0)
            // Long division truncates the milliseconds, so a gap under 1000 ms becomes 0 s and the
            // power falls to 0.
            val diffSec = (currentTimeDiff / 1000).toFloat()
            val diffLecture =
                (curveChargePointModels[i].lecture ?: 0f) - (curveChargePointModels[i - 1].lecture ?: 0f)

            val power: Float = if (diffSec > 0) {
                (diffLecture / diffSec) * 3600
            } else {
                0F
            }
            Entry(((curveChargePointModels[i].date?.time ?: 0) - firstTime).toFloat(), power)
        }
    }
}
