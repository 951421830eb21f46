/*
 * Immutable point on the charge curve: mapper builds the Date from the DTO's date value and scales
 * the reading down by 1000, so a reading of 7500 becomes 7.5.
 */
package es.dalrelio.android.view.model;

import es.dalrelio.android.data.serializeObjects.CurveChargePointDTO;

import java.util.Date;

public class CurveChargePointModel {
    private Date date;
    private float lecture;

    public CurveChargePointModel(Date date, float lecture) {
        this.date = date;
        this.lecture = lecture;
    }

    public Date getDate() {
        return date;
    }

    public float getLecture() {
        return lecture;
    }

    public static CurveChargePointModel mapper(CurveChargePointDTO curveChargePointDTO){
        Date date = new Date(curveChargePointDTO.getDate());
        return new CurveChargePointModel(date, curveChargePointDTO.getLecture()/1000.0F);

    }
}
