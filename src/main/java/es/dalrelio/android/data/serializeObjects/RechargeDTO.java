/*
 * Holds one recharge record read by Gson, with ids, start and end times stored as long values,
 * energy and amount. The getters turn the two times into java.util.Date objects.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RechargeDTO {

    @Expose
    @SerializedName("idRecarga")
    private int idRecharge;

    @Expose
    @SerializedName("idEmplazamiento")
    private int idEmplazement;

    @Expose
    @SerializedName("idTerminal")
    private int idTerminal;

    @Expose
    @SerializedName("idTarjeta")
    private int idIbilCard;

    @Expose
    @SerializedName("fechaInicio")
    private long dateBegining;

    @Expose
    @SerializedName("fechaFin")
    private long dateEnd;

    @Expose
    @SerializedName("consumo")
    private int energy;

    @Expose
    @SerializedName("importe")
    private float ammount;

    public int getIdRecharge() {
        return idRecharge;
    }

    public int getIdEmplazement() {
        return idEmplazement;
    }

    public int getIdTerminal() {
        return idTerminal;
    }

    public int getIdIbilCard() {
        return idIbilCard;
    }

    /**
     * The long is treated as milliseconds since the epoch; a value of 0 gives a Date at the epoch,
     * not null.
     */
    public Date getDateStart() {
        return new Date(dateBegining);
    }

    /**
     * Returns null when the stored end is 0, which is also the value the field keeps when the JSON
     * leaves it out; any other value becomes a Date in milliseconds since the epoch.
     */
    public Date getDateEnd() {
        return dateEnd == 0 ? null : new Date(dateEnd);
    }

    /**
     * The stored int is widened to long on return.
     */
    public long getEnergy() {
        return energy;
    }

    public float getAmmount() {
        return ammount;
    }
}
