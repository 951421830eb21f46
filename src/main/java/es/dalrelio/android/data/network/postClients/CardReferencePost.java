/*
 * Request body with one card code, which Gson writes under the JSON key codigotarjetaibil.
 */
package es.dalrelio.android.data.network.postClients;

import com.google.gson.annotations.SerializedName;

public class CardReferencePost {

    @SerializedName("codigotarjetaibil")
    String codeIbilCard;

    public CardReferencePost(String codeIbilCard) {
        this.codeIbilCard = codeIbilCard;
    }
}
