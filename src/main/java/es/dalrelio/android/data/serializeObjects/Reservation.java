/*
 * Plain Serializable bean for a reservation, holding an id, an interoperable flag, connector and
 * terminal ids, a state code and two long time bounds. Each field has a getter and a setter that
 * copy the value with no checks. It has no Gson annotations.
 */
package es.dalrelio.android.data.serializeObjects;

import java.io.Serializable;

public class Reservation implements Serializable{

    private static final long serialVersionUID = 7225908903504082501L;
    private int idReserva;
    private boolean interoperable;
    private int conector;
    private int terminal;
    /**
     * Paired with fechaReservaDesde; both are raw long values, and nothing here converts them or
     * enforces any order between them.
     */
    private long getFechaReservaHasta;
    private long fechaReservaDesde;
    private int estado;

    public int getIdReserva() {
        return idReserva;
    }

    public void setIdReserva(int idReserva) {
        this.idReserva = idReserva;
    }

    public boolean isInteroperable() {
        return interoperable;
    }

    public void setInteroperable(boolean interoperable) {
        this.interoperable = interoperable;
    }

    public int getConector() {
        return conector;
    }

    public void setConector(int conector) {
        this.conector = conector;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public long getGetFechaReservaHasta() {
        return getFechaReservaHasta;
    }

    public void setGetFechaReservaHasta(long getFechaReservaHasta) {
        this.getFechaReservaHasta = getFechaReservaHasta;
    }

    public long getFechaReservaDesde() {
        return fechaReservaDesde;
    }

    public void setFechaReservaDesde(long fechaReservaDesde) {
        this.fechaReservaDesde = fechaReservaDesde;
    }
}
