/*
 * Holds a card record that Gson fills from the JSON keys named in the @SerializedName annotations,
 * with getters and setters for the id and string fields. Three Integer role fields are read
 * through boolean helpers that compare the stored value with 1. The class is Serializable, so
 * whole instances can be passed between components.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable{

    private static final long serialVersionUID = 5382871647531345367L;

    @Expose
    @SerializedName("rolmapas")
    public Integer rolMapas;

    /**
     * True only when the value is exactly 1; 0, 2 or any other number gives false. The Integer is
     * unboxed for the comparison, so the field must be set before this is called.
     */
    public boolean isRolMapas(){
        return this.rolMapas == 1;
    }

    @Expose
    @SerializedName("rolinfoplus")
    public Integer rolInfoPlus;

    /**
     * Same rule as isRolMapas, applied to rolInfoPlus: 1 gives true and anything else gives false.
     */
    public boolean isInfoPlus(){
        return this.rolInfoPlus == 1;
    }

    @Expose
    @SerializedName("rolprofesional")
    public Integer rolProfesional;

    /**
     * Same rule again, applied to rolProfesional.
     */
    public boolean isProfessional(){
        return this.rolProfesional == 1;
    }

    @Expose
    @SerializedName("tipoTarjeta")
    public Integer typeCard;

    @Expose
    @SerializedName("idtarjetarfid")
    public Integer idtarjetarfid;

    @Expose
    @SerializedName("codigotarjetarfid")
    public String codigotarjetarfid;

    @Expose
    @SerializedName("codigotarjetaibil")
    public String codigotarjetaibil;

    @Expose
    @SerializedName("etiquetaibil")
    public String etiquetaibil;


    @SerializedName("saldo")
    public Float saldo;

    public Integer getIdtarjetarfid() {
        return idtarjetarfid;
    }

    public void setIdtarjetarfid(Integer idtarjetarfid) {
        this.idtarjetarfid = idtarjetarfid;
    }

    public String getCodigotarjetarfid() {
        return codigotarjetarfid;
    }

    public void setCodigotarjetarfid(String codigotarjetarfid) {
        this.codigotarjetarfid = codigotarjetarfid;
    }

    public String getCodigotarjetaibil() {
        return codigotarjetaibil;
    }

    public void setCodigotarjetaibil(String codigotarjetaibil) {
        this.codigotarjetaibil = codigotarjetaibil;
    }

    public String getEtiquetaibil() {
        return etiquetaibil;
    }

    public void setEtiquetaibil(String etiquetaibil) {
        this.etiquetaibil = etiquetaibil;
    }
}
