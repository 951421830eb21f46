/*
 * Builds the chart model for one charging session. mappper converts each DTO reading into a
 * CurveChargePointModel and keeps a reference to the session's RechargeModel. It then copies that
 * recharge's power and derives energy from the session's elapsed hours. The recharge must be
 * non-null, because its dates and power are read directly.
 */
package es.dalrelio.android.view.model;

import es.dalrelio.android.data.serializeObjects.CurveChargeDTO;
import es.dalrelio.android.data.serializeObjects.CurveChargePointDTO;

import java.util.ArrayList;
import java.util.List;

public class CurveChargeModel {
    private List<CurveChargePointModel> curveChargePointModelList = new ArrayList<>();
    private RechargeModel rechargeModel;
    private float energy = 0;
    private float power = 0;

    private boolean isCharging;

    public RechargeModel getRechargeModel() {
        return rechargeModel;
    }

    private void setRechargeModel(RechargeModel rechargeModel) {
        this.rechargeModel = rechargeModel;
    }

    public List<CurveChargePointModel> getCurveChargePointModelList() {
        return curveChargePointModelList;
    }

    public float getEnergy() {
        return energy;
    }

    public float getPower() {
        return power;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public boolean isCharging() {
        return isCharging;
    }

    private void setCharging(boolean charging) {
        isCharging = charging;
    }

    public static CurveChargeModel mappper(CurveChargeDTO curveChargeDTO, RechargeModel recharge) {
        CurveChargeModel curveChargeModel = new CurveChargeModel();
        curveChargeModel.setCharging(curveChargeDTO.isCharging());
        curveChargeModel.setRechargeModel(recharge);
        // A null charge list leaves the point list empty instead of failing.
        if (curveChargeDTO.getCharges() != null) {
            for (CurveChargePointDTO charge : curveChargeDTO.getCharges()) {
                curveChargeModel.getCurveChargePointModelList().add(CurveChargePointModel.mapper(charge));
            }
        }
        // A missing start date counts as epoch zero; a session that is still charging, or one
        // without an end date, is measured up to the current time.
        long chargeStartTime = recharge.getStartDate() != null ?  recharge.getStartDate().getTime() : 0 ;
        long chargeEndTime = !curveChargeDTO.isCharging() && recharge.getEndDate() != null ?  recharge.getEndDate().getTime() : System.currentTimeMillis();
        curveChargeModel.setPower(recharge.getPower());
        //Calculo power / horas (pasadas en milisegundos -> 1000ms = 1s, 3600 s = 1h)
        curveChargeModel.setEnergy(curveChargeModel.getPower() / (((chargeEndTime - chargeStartTime) / 1000f) / 3600f));
        return curveChargeModel;
    }
}
