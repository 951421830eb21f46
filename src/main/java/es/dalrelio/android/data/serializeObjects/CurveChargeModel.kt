/*
 * Builds a charge-curve model from a CurveChargeDTO and the recharge it belongs to. It keeps the
 * mapped curve points together with the charging flag and two figures derived from the recharge.
 */
package es.dalrelio.android.data.serializeObjects

import es.dalrelio.android.view.model.RechargeModel

data class CurveChargeModel(
    var rechargeModel: RechargeModel?,
    var curveChargePointModelList : List<CurveChargePointModel>,
    var isCharging :Boolean? = false,
    var energy: Float? = 0f,
    var power: Float? = 0f,
)
{
    companion object{

        fun mapper(curveChargeDTO: CurveChargeDTO, rechargeModel: RechargeModel) : CurveChargeModel{

            val curveChargePointModelList : MutableList<CurveChargePointModel> = mutableListOf<CurveChargePointModel>()

            // Points whose mapper returns null are skipped, and a null charges list gives an empty
            // list.
            curveChargeDTO.charges?.forEach {
                val point = CurveChargePointModel.mapper(it)
                point?.also {
                    curveChargePointModelList.add(it)
                }

            }

            // A missing start date leaves startDate at 0, so the elapsed time is counted from the
            // epoch.
            var startDate  = 0L
            if(rechargeModel.startDate != null)
                startDate = rechargeModel.startDate.time

            // While still charging the interval runs up to now
            val endDate: Long = if(!curveChargeDTO.isCharging && rechargeModel.endDate != null) {
                rechargeModel.endDate.time
            } else
                System.currentTimeMillis()



            // energy receives rechargeModel.power divided by the elapsed hours, so power 10 over
            // 7,200,000 ms (2 h) gives 5. The power argument is rechargeModel.power passed through
            // unchanged.
            return CurveChargeModel(
                rechargeModel,
                curveChargePointModelList,
                curveChargeDTO.isCharging,
                rechargeModel.power / ((endDate - startDate) / 1000f / 3600f),
                rechargeModel.power)

        }
    }
}
