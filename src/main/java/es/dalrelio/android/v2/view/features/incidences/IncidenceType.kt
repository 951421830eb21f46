/*
 * Describes one selectable incidence kind: its label, which also forms the issue title, a
 * ResultType category and an icon drawable. The class is serializable.
 */
package es.dalrelio.android.v2.view.features.incidences

import java.io.Serializable

data class IncidenceType(var text: String, var resultType: ResultType, var drawable: Int): Serializable {
    enum class ResultType{
        CARD_NOT_WORK,
        CONNECTOR_DAMAGE,
        CLEAN_REQUIRED,
        ALARM_SCREEN,
        KEYBOARD_NOT_WORK,
        TRAPDOOR_STUCK,
        APP_INFO_INCORRECT,
        OTHER
    }

}
