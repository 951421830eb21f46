/*
 * Holds one receipt as read by Gson; all four values, including the date and the amount, stay as
 * strings and are not parsed here.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiptDTO {

    @Expose
    @SerializedName("codigo")
    public String id;

    @Expose
    @SerializedName("fecha")
    public String date;

    @Expose
    @SerializedName("importe")
    public String money;

    @Expose
    @SerializedName("periodo")
    public String period;

}
