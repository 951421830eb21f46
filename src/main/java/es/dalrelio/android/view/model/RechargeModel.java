/*
 * Mutable holder for one recharge session, filled through setters: its start and end dates and
 * power, where it ran (emplacement and terminal) and which card paid. The place and card getters
 * delegate to the stored EmplacementV2 and CardsModel, so those must be set before getPlaceName,
 * getAddress or the card getters are called. CurveChargeModel.mappper reads the dates and power to
 * compute energy.
 */
package es.dalrelio.android.view.model;

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;

import java.util.Date;

public class RechargeModel {
    /**
     * startDate and endDate may stay null: CurveChargeModel treats a null start as epoch zero and
     * a null end as the current time.
     */
    private Date startDate;
    private Date endDate;
    private float power;
    private EmplacementV2 emplazamiento;
    private TerminalV2 terminal;
    private CardsModel ibilCard;
    private String rechargeType;
    private int typeTerminalImage;
    private String typeTerminalName;
    /**
     * isActive and chargeID are plain values set by callers; nothing in the class derives them.
     */
    private boolean isActive;
    private int chargeID;


    public String getRechargeType() {
	return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
	this.rechargeType = rechargeType;
    }

    public String getPlaceName(){
        return getEmplazamiento().getName();
    }

    public String getAddress(){
        return getEmplazamiento().getAddress();
    }

    /**
     * Returns the card's name, the same value as getIbilCardName; the CardsModel typeCard is not
     * read here.
     */
    public String getIbilCardType(){
    	return ibilCard.getCardName();
    }

    public String getIbilCardCode(){
        return ibilCard.getCardId();
    }

    public String getIbilCardName(){
        return ibilCard.getCardName();
    }

    public int getTypeTerminalImage() {
        return typeTerminalImage;
    }

    public void setTypeTerminalImage(int typeTerminalImage) {
        this.typeTerminalImage = typeTerminalImage;
    }

    public String getTypeTerminalName() {
        return typeTerminalName;
    }

    public void setTypeTerminalName(String typeTerminalName) {
        this.typeTerminalName = typeTerminalName;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getChargeID() {
        return chargeID;
    }

    public void setChargeID(int chargeID) {
        this.chargeID = chargeID;
    }


    public void setEmplazamiento(EmplacementV2 emplazamiento) {
        this.emplazamiento = emplazamiento;
    }

    public void setTerminal(TerminalV2 terminal) {
        this.terminal = terminal;
    }

    public void setIbilCard(CardsModel ibilCard) {
        this.ibilCard = ibilCard;
    }

    public Date getStartDate() {
	    return startDate;
    }

    public void setStartDate(Date startDate) {
	    this.startDate = startDate;
    }

    public Date getEndDate() {
	    return endDate;
    }

    public void setEndDate(Date endDate) {
	    this.endDate = endDate;
    }

    public float getPower() {
	    return power;
    }

    public void setPower(float power) {
	    this.power = power;
    }

    public EmplacementV2 getEmplazamiento() {
	    return emplazamiento;
    }

    public TerminalV2 getTerminal() {
	    return terminal;
    }
}
