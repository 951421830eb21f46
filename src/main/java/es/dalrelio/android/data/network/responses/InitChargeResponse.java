/*
 * Gson-mapped reply with a reason code (motivoRechazo), a started flag (iniciada) and a credit
 * amount (credito); Category names the reason codes.
 */
package es.dalrelio.android.data.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InitChargeResponse implements Serializable {

    @Expose
    @SerializedName("motivoRechazo")
    private int reason;

    @Expose
    @SerializedName("iniciada")
    private boolean isInit;

    @Expose
    @SerializedName("credito")
    private float credit;

    public void setInit(boolean init) {
        isInit = init;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }

    public boolean isInit() { return isInit; }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    /**
     * Source-retention annotation whose int constants name reason values 0 to 11; it is absent at
     * runtime, so it only labels values in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
        int UNKNOWN_ERROR = 0;
        int NO_COMMUNICATION = 1;
        int INIT_CHARGE_CANCEL = 2;
        int TIMEOUT = 3;
        int CARD_NOT_VALID = 4;
        int INTERNAL_ERROR =  5;
        int CARD_BLOCKED = 6;
        int CARD_NOT_ACTIVE = 7;
        int DATES_INVALID = 8;
        int CARD_REJECTED = 9;
        int CARD_ALREADY_IN_USE = 10;
        int NO_ENOUGH_MONEY = 11;
    }

}
