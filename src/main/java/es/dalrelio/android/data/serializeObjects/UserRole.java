/*
 * Serializable holder for a single role id that Gson reads from "roleId".
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRole implements Serializable {

    private static final long serialVersionUID = -3644483448840614993L;

    @Expose
    @SerializedName ("roleId")
    private int roleId;

    /**
     * The int field is boxed on return and the setter's argument is unboxed, so setRoleId needs a
     * non-null value.
     */
    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }
}
