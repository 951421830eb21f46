/*
 * Maps each ResultType to an IncidenceType holding a label from string resources, the same
 * ResultType, and an icon drawable id. The when expression has no else branch, so every ResultType
 * needs its own branch here. For example, CARD_NOT_WORK gives IncidenceType(text of
 * incidence_card_not_work, CARD_NOT_WORK, ic_inc_tarjeta_1x).
 */
package es.dalrelio.android.v2.view.features.incidences

import android.content.Context
import es.dalrelio.android.R
import es.dalrelio.android.v2.view.features.incidences.IncidenceType.ResultType

/**
 * Labels are read through this context at call time, so they follow its current locale.
 */
class IncidenceTypeFactory(val context: Context) : IncidenceTypeFactoryInterface {
    override fun createIncidenceFromType(type: ResultType): IncidenceType {
        // Every branch only looks up one string and pairs it with one drawable.
        return when (type) {
            ResultType.CARD_NOT_WORK -> {
                val result = context.getString(R.string.incidence_card_not_work)
                IncidenceType(result, type, R.drawable.ic_inc_tarjeta_1x)
            }
            ResultType.CONNECTOR_DAMAGE -> {
                val result = context.getString(R.string.incidence_connector_damage)
                IncidenceType(result, type, R.drawable.ic_inc_conector_1x)
            }
            ResultType.CLEAN_REQUIRED -> {
                val result = context.getString(R.string.incidence_clean_required)
                IncidenceType(result, type, R.drawable.ic_inc_limpieza_1x)
            }
            ResultType.ALARM_SCREEN -> {
                val result = context.getString(R.string.incidence_alarm_message_in_the_screen)
                IncidenceType(result, type, R.drawable.ic_inc_error)
            }
            ResultType.KEYBOARD_NOT_WORK -> {
                val result = context.getString(R.string.incidence_keyboard_not_work)
                IncidenceType(result, type, R.drawable.ic_inc_teclado_1x)
            }
            ResultType.TRAPDOOR_STUCK -> {
                val result = context.getString(R.string.incidence_trapdoor_stuck)
                IncidenceType(result, type, R.drawable.ic_inc_trampilla_1x)
            }
            ResultType.APP_INFO_INCORRECT -> {
                val result = context.getString(R.string.incidence_app_info_incorrect)
                IncidenceType(result, type, R.drawable.ic_inc_info_1x)
            }
            ResultType.OTHER -> {
                val result = context.getString(R.string.incidence_others)
                IncidenceType(result, type, R.drawable.ic_inc_otros_1x)
            }
        }
    }
}
