/*
 * Wraps the list of RechargeDTO entries found under the JSON key "recargas"; the getter returns
 * the field itself, which stays null if the key was absent.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargesDTO {

    @Expose
    @SerializedName("recargas")
    private List<RechargeDTO> rechargeDTOList;

    public List<RechargeDTO> getRechargeDTOList() {
        return rechargeDTOList;
    }

    public void setRechargeDTOList(List<RechargeDTO> rechargeDTOList) {
        this.rechargeDTOList = rechargeDTOList;
    }
}
