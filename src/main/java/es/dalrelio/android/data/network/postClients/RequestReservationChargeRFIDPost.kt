/*
 * Has the same terminal and connector pair as the bank card variant, but carries an RFID card id
 * instead.
 */
package es.dalrelio.android.data.network.postClients

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestReservationChargeRFIDPost(
    @SerializedName("terminal")
    @Expose
    var terminal: Int,
    @SerializedName("conector")
    @Expose
    var conector: Int,
    @SerializedName("idtarjetarfid")
    @Expose
    var cardrfid: Int
)
