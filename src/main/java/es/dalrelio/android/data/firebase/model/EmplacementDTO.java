/*
 * Read-only view of one emplazamiento stored in Firebase: its fields are reached through getters,
 * extra stored properties are skipped through @IgnoreExtraProperties, and the only setter turns a
 * text id into an integer.
 */
package es.dalrelio.android.data.firebase.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;

@IgnoreExtraProperties
public class EmplacementDTO  {
    private String direccion;
    private String emplazamientosidentity;
    private Long fechaInicioFuncionamiento;
    private Integer idEmplazamiento;
    /**
     * Keys are the idTerminales entries; nothing in this class reads the Boolean values.
     */
    private HashMap<String,Boolean> idTerminales;
    private double latitud;
    private double longitud;
    private String nombre;
    private String tipoUbicacion;
    private boolean vinculado;

    public String getDireccion() {
        return direccion;
    }

    public Long getFechaInicioFuncionamiento() {
        return fechaInicioFuncionamiento;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTipoUbicacion() {
        return tipoUbicacion;
    }

    public HashMap<String, Boolean> getIdTerminales() {
        return idTerminales;
    }

    public Integer getIdEmplazamiento() {
        return idEmplazamiento;
    }

    /**
     * Takes the id as text and parses it, so "12" gives 12, while non-numeric text throws
     * NumberFormatException and leaves the previous value in place.
     */
    public void setIdEmplazamiento(String idEmplazamiento) {
        this.idEmplazamiento = Integer.parseInt(idEmplazamiento);
    }

    public boolean isVinculado() {
        return vinculado;
    }

    public String getEmplazamientosidentity() {
        return emplazamientosidentity;
    }
}
