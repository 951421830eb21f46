/*
 * Names a terminal, a connector and a bank card id, which Gson writes under the keys on each
 * parameter.
 */
package es.dalrelio.android.data.network.postClients

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestReservationChargeCreditPost(
    @SerializedName("terminal")
    @Expose
    var terminal: Int,
    @SerializedName("conector")
    @Expose
    var conector: Int,
    @SerializedName("idtarjetabanco")
    @Expose
    var creditCardID: Int
)
