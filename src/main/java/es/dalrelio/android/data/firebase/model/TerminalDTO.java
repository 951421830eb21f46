/*
 * Terminal record with its connectors, its idEmplazamiento, its idRate and descriptive fields,
 * read-only except for the text id setter and the private flag; Firebase skips stored properties
 * with no match.
 */
package es.dalrelio.android.data.firebase.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

@IgnoreExtraProperties
public class TerminalDTO  {
    private List<ConnectorDTO> conectores;
    private String descripcion;
    private Integer idEmplazamiento;
    private Integer idRate;
    private Integer idTerminal;
    private boolean isPrivate;
    private Integer modoRecarga;
    private String propietario;
    private String puntorecargaidentity;
    private Integer tiempoReserva;
    private String tiporecarga;
    /**
     * Starts as an empty string, so getNombreinterno returns "" rather than null while nothing
     * else is assigned.
     */
    private String nombreinterno = "";

    /**
     * Returns the held list itself, so changes made by callers reach this object.
     */
    public List<ConnectorDTO> getConectores() {
        return conectores;
    }

    public Integer getIdEmplazamiento() {
        return idEmplazamiento;
    }

    public Integer getModoRecarga() {
        return modoRecarga;
    }

    public String getPuntorecargaidentity() {
        return puntorecargaidentity;
    }


    public Integer getTiempoReserva() {
        return tiempoReserva;
    }

    public String getTipoRecarga() {
        return tiporecarga;
    }

    public Integer getIdTerminal() {
        return idTerminal;
    }

    /**
     * Parses the text id; non-numeric text throws NumberFormatException and leaves idTerminal
     * unchanged.
     */
    public void setIdTerminal(String idTerminal) {
        this.idTerminal = Integer.parseInt(idTerminal);
    }

    public String getPropietario() {
        return propietario;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getNombreinterno() {
        return nombreinterno;
    }

    public Integer getIdRate() {
        return idRate;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }
}
