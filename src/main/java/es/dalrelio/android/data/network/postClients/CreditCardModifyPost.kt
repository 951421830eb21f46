/*
 * Carries a bank card id and a new description, which Gson writes under the JSON keys on each
 * field.
 */
package es.dalrelio.android.data.network.postClients

import com.google.gson.annotations.SerializedName

class CreditCardModifyPost(
    @SerializedName("idtarjetabanco")
    internal var idCreditCard: String,
    @SerializedName("descripcion")
    internal var description: String
)
