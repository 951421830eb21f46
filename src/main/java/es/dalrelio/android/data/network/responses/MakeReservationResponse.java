package es.dalrelio.android.data.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A reservation is made when idReserva is not 0; otherwise status tells why not.
 */
public class MakeReservationResponse {

    @SerializedName("idReserva")
    private int idReserva;

    @SerializedName("status")
    private int status;

    public int getIdReserva() {
        return idReserva;
    }

    public int getStatus() {
        return status;
    }
}
