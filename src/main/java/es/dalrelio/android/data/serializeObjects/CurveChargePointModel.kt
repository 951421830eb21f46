/*
 * Maps a CurveChargePointDTO to a model, wrapping its date value in a Date and dividing its
 * lecture by 1000.
 */
package es.dalrelio.android.data.serializeObjects

import java.util.Date

data class CurveChargePointModel(
        var date: Date?,
        var lecture: Float?
){
    companion object {
        fun mapper(pointDTO: CurveChargePointDTO): CurveChargePointModel {
            val date = Date(pointDTO.date)
            // A lecture of 2500 becomes 2.5f.
            return CurveChargePointModel(
                    date,
                    pointDTO.lecture / 1000f
            )
        }
    }
}
