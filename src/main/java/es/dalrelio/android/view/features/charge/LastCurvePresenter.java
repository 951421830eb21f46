/*
 * Fetches the most recent charge curve through ChargePresenter and turns it into display values
 * for the attached LastCurveFragmentInterface. onStart requests the data. On success, loadData
 * formats the dates, duration, place details, energy and power, then processGraph builds two chart
 * series from the sampled meter readings. The first sample's time is kept in firstTime as the x
 * origin for both series, and the view reads it back to label its axis. Responses that arrive
 * after onDestroy has cleared the view are dropped.
 */
package es.dalrelio.android.view.features.charge;

import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import com.privevia.mvp.BasePresenter;
import com.privevia.utils.log.LogStatic;
import com.github.mikephil.charting.data.Entry;

import es.dalrelio.android.R;
import es.dalrelio.android.data.CallbackI;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.data.serializeObjects.CurveChargeModel;
import es.dalrelio.android.data.serializeObjects.CurveChargePointModel;
import es.dalrelio.android.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

public class LastCurvePresenter extends BasePresenter<LastCurveFragmentInterface> {

    /**
     * Set by LastCurvePresenter_ when it is constructed; loadData uses it without a null check.
     */
    ChargePresenter chargePresenter;
    public LastCurveFragmentInterface lastCurveFragmentInterface;
    CurveChargeModel curveChargeModel;
    /**
     * Epoch milliseconds of the first curve sample, set by calcPower at index 0; it stays 0 until
     * a non-empty curve is processed and keeps its old value when a later curve is empty.
     */
    private long firstTime = 0;

    @Override
    public void inject(LastCurveFragmentInterface lastCurveFragmentInterface) {
        this.lastCurveFragmentInterface = lastCurveFragmentInterface;
    }

    @Override
    public void onStart() {
        loadData();
    }

    @Override
    protected void onDestroy() {
        this.lastCurveFragmentInterface = null;
    }

    void loadData() {
        // Errors are only logged, so the view keeps whatever it showed before.
        chargePresenter.getLastCurve(new CallbackI<CurveChargeModel>() {
            @Override
            public void onResponse(CurveChargeModel response) {
                loadData(response);
                LogStatic.logInterface.d("TAG","TAG");
            }

            @Override
            public void onError(int code, String rawResponse, Throwable error) {
                LogStatic.logInterface.d("TAG","TAG");
            }
        });
    }

    void loadData(CurveChargeModel curveChargeModel){
        // The view is cleared in onDestroy, so a late response returns here without storing the
        // model.
        if(lastCurveFragmentInterface == null) return;
        this.curveChargeModel = curveChargeModel;
        StringBuilder builderTime = new StringBuilder();
        StringBuilder builderDate = new StringBuilder();

        long initTime = (curveChargeModel.getRechargeModel().getStartDate().getTime());
        long endTime;
        builderDate.append(DateFormat.format("dd MMM yyyy  HH:mm", curveChargeModel.getRechargeModel().getStartDate()));
        builderDate.append("  /  ");

        // A missing end date means the charge is still running: the range shows the in-progress
        // text and the duration runs to now. For example, a start 45 minutes ago gives 2,700,000
        // ms to formatDuration.
        if(curveChargeModel.getRechargeModel().getEndDate() == null) {
            builderDate.append(lastCurveFragmentInterface.getContext().getResources().getString(R.string.in_progress));
            endTime = System.currentTimeMillis();
        }else{
            endTime = curveChargeModel.getRechargeModel().getEndDate().getTime();
            builderDate.append(DateFormat.format("dd MMM yyyy  HH:mm", curveChargeModel.getRechargeModel().getEndDate()));
        }
        lastCurveFragmentInterface.loadDate(builderDate.toString());




        lastCurveFragmentInterface.loadTimeCharging(Utils.formatDuration(endTime - initTime));

        EmplacementV2 emplazamiento = curveChargeModel.getRechargeModel().getEmplazamiento();
        TerminalV2 terminal = curveChargeModel.getRechargeModel().getTerminal();

        // The icon is loaded only when both emplacement and terminal exist with positive ids and
        // the icon resolves; otherwise loadIconRes is not called and the view keeps its current
        // image.
        if(emplazamiento != null && emplazamiento.getId() > 0 && terminal != null && terminal.getId() >0){
            Drawable icon = emplazamiento.getIconEmplacement(lastCurveFragmentInterface.getContext());
            if(icon != null) lastCurveFragmentInterface.loadIconRes(icon);
        }
        lastCurveFragmentInterface.loadPlaceName(curveChargeModel.getRechargeModel().getPlaceName());
        lastCurveFragmentInterface.loadPlaceAddress(curveChargeModel.getRechargeModel().getAddress());
        lastCurveFragmentInterface.loadEnergy(Utils.formatNumber(curveChargeModel.getEnergy()));
        lastCurveFragmentInterface.loadPower(Utils.formatNumber(curveChargeModel.getPower()));

        processGraph(curveChargeModel.getCurveChargePointModelList());
    }

    private void processGraph(List<CurveChargePointModel> curveChargePointModelList) {
        List<Entry> energy = new ArrayList<>();
        List<Entry> power = new ArrayList<>();
        Entry powerEntry;
        for(int cont = 0; cont < curveChargePointModelList.size(); cont++){
            // calcPower must run before the energy entry of the same index, because at index 0 it
            // sets firstTime, which the energy x value subtracts.
            powerEntry = calcPower(cont, curveChargePointModelList);
            power.add(powerEntry);
            // The energy y value is the raw meter reading, and its x value is the millisecond
            // offset from the first sample.
            energy.add(new Entry( (curveChargePointModelList.get(cont).getDate().getTime() - getFirstTime())  , curveChargePointModelList.get(cont).getLecture().floatValue()));
        }
        // An empty list still calls loadGraph, with two empty series; a null list is not allowed.
        lastCurveFragmentInterface.loadGraph(energy,power);
    }

    private Entry calcPower(int pos, List<CurveChargePointModel> curveChargePointModelList){
        // The first sample fixes the time origin and plots zero power at x = 0.
        if(pos == 0) {
            firstTime = (curveChargePointModelList.get(pos).getDate().getTime());
            return new Entry(0, 0);}

        // The long division by 1000 happens before the float conversion, so the gap is cut to
        // whole seconds: 1500 ms counts as 1 s, and samples under a second apart give 0 and thus
        // zero power.
        float deltaTime = (curveChargePointModelList.get(pos).getDate().getTime() - curveChargePointModelList.get(pos - 1).getDate().getTime())/1000;
        float deltaCharged = (curveChargePointModelList.get(pos).getLecture() - curveChargePointModelList.get(pos - 1).getLecture());
        // The per-second rate times 3600 gives a per-hour rate: a reading rising by 0.5 over 60 s
        // gives 3600 * 0.5 / 60 = 30. A gap of zero or less gives 0.
        float power = deltaTime > 0? 3600 * (deltaCharged/deltaTime) :0;
        return new Entry((curveChargePointModelList.get(pos).getDate().getTime() - getFirstTime()), power);
    }

    /**
     * Returns the epoch milliseconds of one sample; loadData must have stored a model first, and
     * the position must be within its list.
     */
    public long getTimeGraphPosition(int position){
        return curveChargeModel.getCurveChargePointModelList().get(position).getDate().getTime();
    }

    public long getFirstTime() {
        return firstTime;
    }
}
