/*
 * Collects a date, a terminal, a connector and two card ids for a rate request. Every field starts
 * at zero and is marked @Expose for Gson.
 */
package es.dalrelio.android.data.network.postClients

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestRatePost {
    @SerializedName("fecha")
    @Expose
    var date: Long = 0
    @SerializedName("terminal")
    @Expose
    var idTerminal: Int = 0
    @SerializedName("conector")
    @Expose
    var idConnector: Int = 0
    @SerializedName("idtarjetarfid")
    @Expose
    var idRFIDCard: Int = 0
    @SerializedName("idtarjetabanco")
    @Expose
    var idCreditCard: Int = 0
}
