package es.dalrelio.android.data.network.responses;

import com.google.gson.annotations.SerializedName;

import es.dalrelio.android.data.serializeObjects.Card;

import java.util.List;

public class CardsResponse {

    /**
     * The user's RFID cards; null if the JSON has no cards key.
     */
    @SerializedName("cards")
    public List<Card> cards;

}
