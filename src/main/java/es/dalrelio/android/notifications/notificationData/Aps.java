/*
 * Gson-mapped data for a notification, holding a state code plus connector and terminal ids read
 * from the JSON keys named in each annotation.
 */
package es.dalrelio.android.notifications.notificationData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Aps {

@SerializedName("estado")
@Expose
private int estado;
@SerializedName("idConector")
@Expose
private int idConector;
@SerializedName("idTerminal")
@Expose
private int idTerminal;

/**
 * Getters box each int field into an Integer and setters unbox their argument. Keys missing from
 * the parsed JSON leave the field at Java's default 0.
 */
public Integer getEstado() {
return estado;
}

public void setEstado(Integer estado) {
this.estado = estado;
}

public Integer getIdConector() {
return idConector;
}

public void setIdConector(Integer idConector) {
this.idConector = idConector;
}

public Integer getIdTerminal() {
return idTerminal;
}

public void setIdTerminal(Integer idTerminal) {
this.idTerminal = idTerminal;
}

}
