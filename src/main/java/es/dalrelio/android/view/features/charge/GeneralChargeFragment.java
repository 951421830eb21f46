/*
 * Shows a user's charges twice, as a line chart of power per charge and as a scrolling list, and
 * keeps the two in step. The presenter fills both through loadAdapter and loadGraph. Chart x
 * values are indexes into the presenter's list, so tapping a point selects and scrolls to the
 * matching list row. Clicking a row highlights the point found through presenter.getPosition.
 * GeneralChargeFragment_ must bind the chart, the list and the presenter before setupViews runs.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.mvp.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.LinearLayoutManagerWithSmoothScroller;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.helpers.Utils;
import es.dalrelio.android.view.adapter.AdapterEvents;
import es.dalrelio.android.view.model.RechargeModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GeneralChargeFragment extends BaseFragment<GeneralChargePresenter> implements GeneralChargeFragmentInterface, AdapterEvents<RechargeModel> {

    GeneralChargePresenter presenter;

    LineChart lineChart;

    RecyclerView recyclerViewChargeList;

    LinearLayoutManagerWithSmoothScroller linearLayoutManagerWithSmoothScroller;

    GeneralChargeAdapter generalChargeAdapter;

    @Override
    public GeneralChargePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Logs the screen to Firebase Analytics only when it becomes visible and the fragment is
        // attached to a context.
        if (isVisibleToUser && getContext() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "GeneralChargesScreen", "ChargeActivity_");
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Needs presenter, lineChart and recyclerViewChargeList to be set first.
     * GeneralChargeFragment_.onViewChanged assigns them and then calls this method. Injecting the
     * view here is what lets the presenter's results reach this fragment.
     */
    public void setupViews() {

        presenter.inject(this);
        generalChargeAdapter = new GeneralChargeAdapter(this);
        linearLayoutManagerWithSmoothScroller = new LinearLayoutManagerWithSmoothScroller(getContext());
        recyclerViewChargeList.setLayoutManager(linearLayoutManagerWithSmoothScroller);
        recyclerViewChargeList.setAdapter(generalChargeAdapter);
        // Passes each touch straight to the chart's own handler.
        lineChart.setOnTouchListener((view, motionEvent) -> lineChart.onTouchEvent(motionEvent));
        lineChart.setNoDataTextColor(ContextCompat.getColor(getContext(),R.color.colorSecondary));
        lineChart.setNoDataText(getString(R.string.no_data_avaiable));
        lineChart.getAxisLeft().setDrawGridLines(false);
        CustomMarkerView customMarkerView = new CustomMarkerView(getContext(), R.layout.charge_last_curve_marker);
        lineChart.setMarkerView(customMarkerView);
        lineChart.getAxisLeft().setDrawLabels(true);
        lineChart.getAxisRight().setDrawLabels(true);
        lineChart.getXAxis().setDrawLabels(true);
        lineChart.getLegend().setEnabled(true);
        lineChart.setDescription(new Description());
        lineChart.getXAxis().setEnabled(true);
        lineChart.setDescription(null);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setValueFormatter(new XFormarter());
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setLabelCount(5);
        // The right axis draws only grid lines. The left axis draws labels starting at 0 through
        // YFormarter, with no axis line.
        lineChart.getAxisRight().setDrawGridLines(true);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisLeft().setDrawLabels(true);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setAxisMinValue(0);
        lineChart.getAxisLeft().setValueFormatter(new YFormarter());

        lineChart.setDrawGridBackground(false);
        lineChart.animateX(3000);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's x value is the list index set by the presenter. With 5 charges, a
                // tap on x = 4 selects adapter row 0, the top of the list, and both calls below
                // reverse the index the same way.
                int pos = (int) e.getX();
                generalChargeAdapter.setSelected(pos);
                linearLayoutManagerWithSmoothScroller.smoothScrollToPosition(recyclerViewChargeList, null, generalChargeAdapter.getPoisitonReverse(pos));
            }

            @Override
            public void onNothingSelected() {
            }

        });
    }

    @Override
    public void onItemClicked(RechargeModel rechargeModel) {
        // Gives the index in the presenter's list, which is also the chart x value. An unknown id
        // yields 0 and so marks the first point. Dataset index 0 is the only dataset that
        // loadGraph creates.
        int position = presenter.getPosition(rechargeModel);
        lineChart.highlightValue(position, 0);
        presenter.onItemClicked(rechargeModel);

    }

    @Override
    public void loadAdapter(RechargeModel rechargeModel) {
        generalChargeAdapter.addData(rechargeModel);
    }

    @Override
    public void loadGraph(List<Entry> entries) {

        // Uses a single dataset, and its colours come from the theme's secondary colour.
        LineDataSet dataSet = new LineDataSet(entries, "kW");
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        LineData lineData = new LineData(dataSet);


        dataSet.setColor(ThemeHelper.INSTANCE.getColorFromTheme(getContext(), R.attr.colorSecondary));
        dataSet.setCircleColor(ThemeHelper.INSTANCE.getColorFromTheme(getContext(), R.attr.colorSecondary));
        dataSet.setValueTextColor(ThemeHelper.INSTANCE.getColorFromTheme(getContext(), R.attr.colorSecondary));

        dataSet.setDrawFilled(false);


        lineChart.setData(lineData);
        lineChart.setDrawGridBackground(false);
        lineChart.animateX(3000);
        // Redraws the chart with the new data.
        lineChart.invalidate();

    }

    public class YFormarter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            return Utils.formatNumber(value);
        }
    }

    public class XFormarter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // The axis value is a list index. The cast drops any fraction, and the presenter's
            // stored list must contain that index.
            Date date = getPresenter().getDateFromRechargePosition((int) value);
            // Locale.ENGLISH keeps month names in English whatever the device language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
            return simpleDateFormat.format(date);
        }
    }

    @Override
    public void loadAdapter(List<RechargeModel> rechargeModel) {

        generalChargeAdapter.addData(rechargeModel);
    }

    public class CustomMarkerView extends MarkerView {
        private TextView textView;

        public CustomMarkerView(Context context, int layoutResource) {

            super(context, layoutResource);
            textView = findViewById(R.id.charge_last_curve_marker_text);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The raw float is concatenated with no number formatting, so 12.5 shows as "12.5
            // kWh".
            textView.setText(e.getY() + " kWh");
            super.refreshContent(e, highlight);
        }
    }


}
