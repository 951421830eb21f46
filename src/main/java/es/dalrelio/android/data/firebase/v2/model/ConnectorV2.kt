/*
 * Builds connector view models by joining a terminal's static Firebase connectors with real-time
 * records, turning integer codes into the two enums. getState hides other users' reservations and
 * recharges. getReservationColor and getReservationText both go through getState, so colour and
 * text agree for the same user.
 */
package es.dalrelio.android.data.firebase.v2.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.User
import java.io.Serializable

/**
 * Every parameter has a default, so ConnectorV2() gives connector 0, type 1, inoperative, user 0.
 */
class ConnectorV2(
    val id: Int = 0,
    val state: ConnectorStatusV2 = ConnectorStatusV2.INOPERATIVE,
    val userId: Int = 0,
    val type: ConnectorTypeV2 = ConnectorTypeV2.CONNECTOR_TYPE_1
) : Serializable {

    private val safeState: ConnectorStatusV2 = state

    /**
     * This is a mutable UI flag, left out of equals and hashCode, so toggling it does not change
     * identity in sets or maps.
     */
    var clicked = false

    /**
     * Any non-ConnectorV2 argument falls back to identity, which is then always false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ConnectorV2) {
            return other.id == id && other.userId == userId && other.type == type && other.safeState == safeState
        } else super.equals(other)
    }

    /**
     * Hashes the same four fields as equals, so equal connectors hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + userId
        result = 31 * result + type.hashCode()
        result = 31 * result + safeState.hashCode()
        return result
    }


    /**
     * CONNECTOR_UNKNOWN yields null, so callers must handle a missing icon.
     */
    fun getDrawableConnector(context: Context): Drawable? = when (type) {
        ConnectorTypeV2.CONNECTOR_TYPE_1 -> getDrawable(context, R.drawable.ic_co_tipo1)
        ConnectorTypeV2.CONNECTOR_TYPE_2 -> getDrawable(context, R.drawable.ic_co_tipo2)
        ConnectorTypeV2.CONNECTOR_TYPE_F -> getDrawable(context, R.drawable.ic_co_f)
        ConnectorTypeV2.CONNECTOR_TYPE_COMBO2 -> getDrawable(context, R.drawable.ic_co_combo)
        ConnectorTypeV2.CONNECTOR_TYPE_CHADEMO -> getDrawable(context, R.drawable.ic_co_chademo)
        ConnectorTypeV2.CONNECTOR_UNKNOWN -> null
    }

    /**
     * Keyed on getState(user), so another user's reservation shows blue, not orange.
     */
    fun getReservationColor(context: Context, user: User?) = when (getState(user)) {
        ConnectorStatusV2.AVAILABLE -> getColor(context, R.color.green)
        ConnectorStatusV2.INOPERATIVE -> getColor(context, R.color.grey_light)
        ConnectorStatusV2.RESERVED -> getColor(context, R.color.orange_alpha)
        ConnectorStatusV2.BUSY, ConnectorStatusV2.RECHARGING -> getColor(context, R.color.blue)
    }

    fun getReservationText(context: Context, user: User?) = when (getState(user)) {
        ConnectorStatusV2.AVAILABLE -> context.getString(R.string.free)
        ConnectorStatusV2.INOPERATIVE -> context.getString(R.string.unavaliable)
        ConnectorStatusV2.RESERVED -> context.getString(R.string.reserve)
        ConnectorStatusV2.BUSY, ConnectorStatusV2.RECHARGING -> context.getString(R.string.busy)
    }

    // Reservations and recharges of other users are shown as busy
    fun getState(user: User? = null) = when {
        // For example, a connector reserved by userId 5 reports RESERVED to user 5 but BUSY to
        // user 7 or to a user with a null userId.
        user != null -> when {
            (user.userId != null && this.userId == user.userId) -> safeState
            this.safeState == ConnectorStatusV2.RESERVED -> ConnectorStatusV2.BUSY
            this.safeState == ConnectorStatusV2.RECHARGING -> ConnectorStatusV2.BUSY
            else -> safeState
        }
        else -> when {
            // Without a user, reservations and recharges both report BUSY.
            safeState == ConnectorStatusV2.RESERVED -> ConnectorStatusV2.BUSY
            safeState == ConnectorStatusV2.RECHARGING -> ConnectorStatusV2.BUSY
            else -> safeState
        }
    }

    enum class ConnectorTypeV2 {
        CONNECTOR_TYPE_F,
        CONNECTOR_TYPE_2,
        CONNECTOR_TYPE_1,
        CONNECTOR_TYPE_COMBO2,
        CONNECTOR_TYPE_CHADEMO,
        CONNECTOR_UNKNOWN
    }

    enum class ConnectorStatusV2 {
        AVAILABLE,
        BUSY,
        RESERVED,
        INOPERATIVE,
        RECHARGING
    }

    companion object {
        /**
         * For each static connector in ascending id order, gathers every real-time container whose
         * id equals the terminal id and flattens their connectors. The list is rebuilt per
         * connector.
         */
        fun map(terminalFirebaseModel: TerminalFirebaseModel, realTimeConnectorsFirebaseModel: Map<String, RealTimeConnectorsFirebaseModelContainer>): List<ConnectorV2> {
            return terminalFirebaseModel.connectors.values.sortedBy { it.id }.map {
                map(
                    it,
                    realTimeConnectorsFirebaseModel.values.filter { connector -> connector.id == terminalFirebaseModel.id }.flatMap { realTimeConnectorsFirebaseModelContainer: RealTimeConnectorsFirebaseModelContainer ->
                        realTimeConnectorsFirebaseModelContainer.connectors.values
                    }
                )
            }.toList()
        }

        /**
         * Takes the first real-time record with the same connector id. If none matches, run gets
         * null, giving INOPERATIVE and userId 0.
         */
        fun map(terminalConnectorsFirebaseModel: TerminalConnectorsFirebaseModel, realTimeConnectorsFirebaseModel: List<RealTimeConnectorsFirebaseModel>): ConnectorV2 {
            return realTimeConnectorsFirebaseModel.firstOrNull { it.id == terminalConnectorsFirebaseModel.id }.run {
                ConnectorV2(
                    id = terminalConnectorsFirebaseModel.id,
                    state = this.processConnectorState(),
                    userId = this?.userId ?: 0,
                    type = terminalConnectorsFirebaseModel.type.processConnectorType()
                )
            }
        }

        /**
         * Several codes share one type, and any unlisted code becomes CONNECTOR_UNKNOWN.
         */
        private fun Int.processConnectorType(): ConnectorTypeV2 = when (this) {
            7 -> {
                ConnectorTypeV2.CONNECTOR_TYPE_1
            }
            0, 6 -> {
                ConnectorTypeV2.CONNECTOR_TYPE_COMBO2
            }
            1 -> {
                ConnectorTypeV2.CONNECTOR_TYPE_F
            }
            2, 3, 8 -> {
                ConnectorTypeV2.CONNECTOR_TYPE_2
            }
            9 -> {
                ConnectorTypeV2.CONNECTOR_TYPE_CHADEMO
            }
            else -> ConnectorTypeV2.CONNECTOR_UNKNOWN
        }

        /**
         * A null record, null state or unlisted code such as 4 gives INOPERATIVE.
         */
        private fun RealTimeConnectorsFirebaseModel?.processConnectorState(): ConnectorStatusV2 = when (this?.state) {
            1 -> ConnectorStatusV2.AVAILABLE
            2 -> ConnectorStatusV2.BUSY
            3 -> ConnectorStatusV2.RESERVED
            5 -> ConnectorStatusV2.RECHARGING
            else -> ConnectorStatusV2.INOPERATIVE
        }

    }
}
