/*
 * Pairs an RFID card id with a promotion code under the JSON keys given.
 */
package es.dalrelio.android.data.network.postClients

import com.google.gson.annotations.SerializedName

data class PromotionPost(


    @SerializedName("idtarjetarfid")
    val cardRFIDID: Int,

    @SerializedName("codigo")
    val promotionCode: String
)
