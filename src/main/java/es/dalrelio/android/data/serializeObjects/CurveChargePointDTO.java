/*
 * One point of a charge curve, read by Gson: a long date and an int lecture, reachable only
 * through getters.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurveChargePointDTO {

    @Expose
    @SerializedName("date")
    private long date;

    @Expose
    @SerializedName("lecture")
    private int lecture;

    public long getDate() {
        return date;
    }

    public int getLecture() {
        return lecture;
    }
}
