/*
 * Carries a charge curve read by Gson: a list of CurveChargePointDTO points under the key
 * "charges" and an isCharging flag. getCharges hands back the list field itself, so changes made
 * to that list also change this object.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurveChargeDTO {

    @Expose
    @SerializedName("charges")
    private List<CurveChargePointDTO> charges;

    @Expose
    @SerializedName("isCharging")
    private boolean isCharging;

    public List<CurveChargePointDTO> getCharges() {
        return charges;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public boolean isCharging() {
        return isCharging;
    }
}
