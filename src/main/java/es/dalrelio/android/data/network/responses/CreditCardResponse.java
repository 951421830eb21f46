/*
 * Response wrapper whose cardsbanco JSON array Gson reads into a list of CreditCard.
 */
package es.dalrelio.android.data.network.responses;

import com.google.gson.annotations.SerializedName;

import es.dalrelio.android.data.serializeObjects.CreditCard;

import java.util.List;

public class CreditCardResponse {

    @SerializedName("cardsbanco")
    public List<CreditCard> cards;

}
