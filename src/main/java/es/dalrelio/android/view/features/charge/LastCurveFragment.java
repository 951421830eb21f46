/*
 * Shows the last charging session: date range, duration, power, place name, address and charger
 * icon, plus a line chart of energy and power over time. LastCurveFragment_ assigns the view
 * fields and the presenter. setupViews then injects this fragment into the presenter and
 * configures the chart. The presenter pushes values back through the LastCurveFragmentInterface
 * load methods. Chart x values are millisecond offsets from the presenter's first sample time;
 * XFormarter adds that time back to print clock times, and the marker picks a unit by data set.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.privevia.mvp.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.helpers.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LastCurveFragment extends BaseFragment<LastCurvePresenter> implements LastCurveFragmentInterface{


    /**
     * View references are null until bound by LastCurveFragment_ and are nulled again in its
     * onDestroyView; every load method assumes they are bound.
     */
    AppCompatTextView chargingDate;
    AppCompatTextView timeCharging;
    AppCompatTextView chargePower;
    LineChart lastCurveChart;
    AppCompatTextView namePlace;
    AppCompatTextView addressPlace;
    ImageView typeChargerPlace;
    AppCompatTextView powerTitle;
    AppCompatTextView lastTimeChargingTitle;
    AppCompatTextView lastCurveDatesTitle;
    LastCurvePresenter presenter;
    String placeName;
    String addressName;
    int TypeIconRes;

    /**
     * These keys must match the argument keys of LastCurveFragment_, which uses the same string
     * values.
     */
    public static final String NAME_PLACE_KEY = "PLACEkEY";
    public static final String ADDRESS_PLACE_KEY = "addressKey";
    public static final String TYPE_ICON_PLACE = "typeIconPlaceKey";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The analytics screen is recorded only when the page becomes visible and a context is
        // attached; the super call runs in either case.
        if(isVisibleToUser && getContext()!=null){
            FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), "LastCurveScreen", "ChargeActivity_");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public LastCurvePresenter getPresenter() {
        return presenter;
    }

    public void setupViews() {
        // The presenter must already be assigned and lastCurveChart bound, because both are used
        // here without null checks; injecting gives the presenter the view it calls back.
        presenter.inject(this);
        lastCurveChart.setNoDataTextColor(ContextCompat.getColor(getContext(),R.color.colorSecondary));
        lastCurveChart.setNoDataText(getString(R.string.no_data_avaiable));
        //Background
        lastCurveChart.getAxisLeft().setDrawGridLines(false);

        //MarkerView
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.charge_last_curve_marker);
        // The marker shows the touched value with its unit; see CustomMarkerView.
        lastCurveChart.setMarkerView(mv);

        //graphs Drawles
        lastCurveChart.getAxisLeft().setDrawLabels(true);
        lastCurveChart.getAxisRight().setDrawLabels(true);
        lastCurveChart.getXAxis().setDrawLabels(true);
        // The label color comes from a theme attribute of the activity, so it follows the active
        // theme.
        lastCurveChart.getXAxis().setTextColor(ThemeHelper.INSTANCE.getColorFromTheme(getActivity(),R.attr.colorSecondary));

        lastCurveChart.getLegend().setEnabled(true);
        lastCurveChart.setDescription(null);

       // XAxis
        lastCurveChart.getXAxis().setEnabled(true);
        lastCurveChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lastCurveChart.getXAxis().setValueFormatter(new XFormarter());
        lastCurveChart.getXAxis().setDrawGridLines(false);

       // YAxis
        lastCurveChart.getAxisRight().setDrawGridLines(true);
        // The right axis keeps only its grid lines, because its labels and axis line are hidden;
        // this overrides the setDrawLabels(true) a few lines above.
        lastCurveChart.getAxisRight().setDrawLabels(false);
        lastCurveChart.getAxisRight().setDrawAxisLine(false);

        lastCurveChart.getAxisLeft().setDrawLabels(true);
        lastCurveChart.getAxisLeft().setDrawAxisLine(false);
        // The left axis bottom is pinned at zero whatever the data holds.
        lastCurveChart.getAxisLeft().setAxisMinValue(0);
        lastCurveChart.getAxisLeft().setValueFormatter(new YFormarter());

        lastCurveChart.setDrawGridBackground(false);
        // The x animation lasts 3000 ms and replays each time setupViews runs.
        lastCurveChart.animateX(3000);
        // Every touch event is passed straight to the chart's own onTouchEvent, and its result
        // decides whether the event is consumed.
        lastCurveChart.setOnTouchListener((View v, MotionEvent event) -> {
                return lastCurveChart.onTouchEvent(event);
        });

    }

    @Override
    public void loadDate(String date) {
        // Each load method shows the title label for its value along with the value.
        lastCurveDatesTitle.setVisibility(View.VISIBLE);
        chargingDate.setText(date);
    }

    @Override
    public void loadPower(String power) {
        powerTitle.setVisibility(View.VISIBLE);
        chargePower.setText(power);
    }

    @Override
    public void loadTimeCharging(String timeCharging) {
        lastTimeChargingTitle.setVisibility(View.VISIBLE);
        this.timeCharging.setText(timeCharging);
    }

    @Override
    public void loadPlaceName(String placeName) {
        namePlace.setText(placeName);
    }

    @Override
    public void loadPlaceAddress(String address) {
        addressPlace.setText(address);
    }

    @Override
    public void loadIconRes(Drawable icon) {
        typeChargerPlace.setImageDrawable(icon);
    }

    @Override
    public void loadEnergy(String energy) {

    }

    @Override
    public void loadGraph(List<Entry> energyCurve, List<Entry> powerCurve) {
        // The energy series hides per-point values and fills under the line with a gradient, using
        // the theme's secondary color for the line and circles.
        LineDataSet lineDataSetEnergy = new LineDataSet(energyCurve,"kWh");
        lineDataSetEnergy.setDrawValues(false);
        lineDataSetEnergy.setDrawFilled(true);
        lineDataSetEnergy.setColor(ThemeHelper.INSTANCE.getColorFromTheme(getActivity(),R.attr.colorSecondary));
        lineDataSetEnergy.setCircleColor(ThemeHelper.INSTANCE.getColorFromTheme(getActivity(),R.attr.colorSecondary));
        lineDataSetEnergy.setCircleColorHole(ThemeHelper.INSTANCE.getColorFromTheme(getActivity(),R.attr.colorSecondary));
        lineDataSetEnergy.setFillDrawable(ContextCompat.getDrawable(getContext(),R.drawable.last_curve_primary_gradient));


        // The power series is drawn without circles, in grey, with its own fill gradient.
        LineDataSet lineDataSetPower = new LineDataSet(powerCurve,"kW");
        lineDataSetPower.setDrawValues(false);
        lineDataSetPower.setDrawFilled(true);
        lineDataSetPower.setColor(getResources().getColor(R.color.grey_light));
        lineDataSetPower.setDrawCircles(false);
        lineDataSetPower.setCircleColor(getResources().getColor(R.color.grey_dark));
        lineDataSetPower.setCircleColorHole(getResources().getColor(R.color.grey_dark));
        lineDataSetPower.setFillDrawable(ContextCompat.getDrawable(getContext(),R.drawable.lat_curve_gradient));


        // Power is added first and energy second, so data set index 0 is power and 1 is energy;
        // CustomMarkerView relies on this order for its units.
        LineData lineData = new LineData(lineDataSetPower,lineDataSetEnergy);
        lastCurveChart.setData(lineData);
        lastCurveChart.invalidate();
    }


    public class YFormarter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Y labels use the same Utils.formatNumber format as the presenter's text values.
            return (Utils.formatNumber(value));
        }
    }


    public class XFormarter implements  IAxisValueFormatter{
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Only whole-number x values get a label; others get an empty string. The value is a
            // millisecond offset, so with a first sample at 10:00 a value of 90000 prints 10:01,
            // in the default time zone.
            if(value % 1 == 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                return simpleDateFormat.format(new Date(presenter.getFirstTime() + (long) value));

            }
            return "";
        }
    }




    public class CustomMarkerView extends MarkerView {

        private TextView textView;

        public CustomMarkerView (Context context, int layoutResource) {
            super(context, layoutResource);

            // The marker layout must contain this id, because refreshContent writes to textView
            // without a check.
            textView = findViewById(R.id.charge_last_curve_marker_text);
        }


        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // Index 0 is the power series, so it gets kW; any other index is energy and gets kWh,
            // following the order set in loadGraph.
            if(highlight.getDataSetIndex() == 0){
                textView.setText(Utils.formatNumber(e.getY())  +" kW");
            }else{
                textView.setText(Utils.formatNumber(e.getY()) +  " kWh");
            }
            // The super call comes after the text is set, so the marker is laid out with the new
            // content.
            super.refreshContent(e, highlight);
        }
    }

}
