/*
 * Holds a stored bank card as mapped by Gson from JSON: an int id, two descriptive strings, an
 * expiry string and an int named prefered. Only the id and pancode fields carry @Expose.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCard implements Serializable{

    @Expose
    @SerializedName("idtarjetabancaria")
    public int idCreditCard;

    @Expose
    @SerializedName("descripciontpv")
    public String pancode;

    @SerializedName("descripcion")
    public String description;

    @SerializedName("caducidad")
    public String expirationDate;

    @SerializedName("defecto")
    public int prefered;
}
