/*
 * Shows a list of recharges beside a line chart of kWh values and keeps the two in step: tapping a
 * chart point selects and scrolls to the matching row, and tapping a row highlights the matching
 * point. setupViews builds the list, styles the chart and registers this fragment with a parent
 * ChargePresenter so that presenter can ask it to reload. The injected GeneralChargePresenter
 * receives this fragment as its parameter. It fills the list and chart through loadAdapter and
 * loadGraph, and it maps between recharges and chart x positions. The axis labels and the marker
 * text come from the presenter and from each entry's values.
 */
package es.dalrelio.android.v2.view.features.charges.generalCharge

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import es.dalrelio.android.R
import es.dalrelio.android.helpers.LinearLayoutManagerWithSmoothScroller
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.view.features.charges.ChargeActivity
import es.dalrelio.android.v2.view.features.charges.ChargeFragment
import es.dalrelio.android.v2.view.features.charges.ChargePresenter
import es.dalrelio.android.view.model.RechargeModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.charge_general_fragment.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor;
 * chargePresenter is read only once, in setupViews.
 */
class GeneralChargeFragment(private val chargePresenter: ChargePresenter? = null):IbilBaseFragment<GeneralChargePresenter>(),GeneralChargeContract, ReloadGeneralChargeInterface{

    /**
     * The adapter and the layout manager stay null until setupViews runs, which is why the chart
     * listener and the load methods reach them through safe calls.
     */
    private var generalChargeAdapter: GeneralChargeAdapter? = null
    private var linearLayoutManagerWithSmoothScroller: LinearLayoutManagerWithSmoothScroller? = null
    override var fragmentView: Int = R.layout.charge_general_fragment
    /**
     * Koin resolves the presenter lazily on first access and passes this fragment as its
     * constructor parameter.
     */
    override val presenter: GeneralChargePresenter? by inject<GeneralChargePresenter>{parametersOf(this)}

    override fun setupViews() {
        super.setupViews()
        // Registering lets the parent charge presenter trigger reloadGeneralCharge on this
        // fragment; a page that the fragment manager rebuilt uses its host's presenter.
        (chargePresenter ?: (parentFragment as? ChargeFragment)?.presenter ?: (activity as? ChargeActivity)?.presenter)?.setReloadGeneralInterface(this)
        // Row clicks are routed to onItemClicked. context!! throws if the fragment is not attached
        // when views are set up.
        generalChargeAdapter = GeneralChargeAdapter(context!!, this::onItemClicked)
        linearLayoutManagerWithSmoothScroller = LinearLayoutManagerWithSmoothScroller(context)
        charge_general_rv.layoutManager = linearLayoutManagerWithSmoothScroller
        charge_general_rv.adapter = generalChargeAdapter
        // The listener returns whatever the chart's own touch handling reports, so a touch counts
        // as consumed exactly when the chart consumed it.
        charge_general_chart.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return charge_general_chart.onTouchEvent(event)
            }


        })
        charge_general_chart.setNoDataTextColor(ContextCompat.getColor(context!!, R.color.colorSecondary))
        charge_general_chart.setNoDataText(getString(R.string.no_data_avaiable))
        charge_general_chart.axisLeft.setDrawGridLines(false)
        val mv = CustomMarkerView(context!!, R.layout.charge_last_curve_marker)
        charge_general_chart.marker = mv
        charge_general_chart.axisLeft.setDrawLabels(true)
        charge_general_chart.axisRight.setDrawLabels(true)
        charge_general_chart.xAxis.setDrawLabels(true)
        val l = charge_general_chart.legend
        l.isEnabled = true
        charge_general_chart.description = Description()
        charge_general_chart.xAxis.isEnabled = true
        charge_general_chart.description = null
        charge_general_chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        charge_general_chart.xAxis.valueFormatter = XFormatter()
        charge_general_chart.xAxis.setDrawGridLines(false)
        charge_general_chart.xAxis.labelCount = 5
        charge_general_chart.axisRight.setDrawGridLines(true)
        charge_general_chart.axisRight.setDrawLabels(false)
        charge_general_chart.axisRight.setDrawAxisLine(false)
        charge_general_chart.axisLeft.setDrawLabels(true)
        charge_general_chart.axisLeft.setDrawAxisLine(false)
        // Pinning the minimum at zero keeps the left axis starting at 0 even when every value lies
        // well above it.
        charge_general_chart.axisLeft.axisMinimum = 0f
        charge_general_chart.axisLeft.valueFormatter = YFormatter()
        charge_general_chart.setDrawGridBackground(false)
        charge_general_chart.animateX(3000)
        charge_general_chart.setOnChartValueSelectedListener(object:OnChartValueSelectedListener{
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e:Entry, h:Highlight) {
                // The entry's x is read as a recharge position, truncated, so x 3.0 gives 3.
                // getPositionReverse converts that into the row index to scroll to, and 0 is used
                // when the adapter is missing.
                val position:Int = e.x.toInt()
                generalChargeAdapter?.setSelected(position)
                linearLayoutManagerWithSmoothScroller?.smoothScrollToPosition(charge_general_rv, null,
                    generalChargeAdapter?.getPositionReverse(position) ?: 0)
            }


        })
    }

    /**
     * Adds a single recharge to the list, whereas the overload below hands over a whole list with
     * null as the second argument.
     */
    override fun loadAdapter(data: RechargeModel) {
        generalChargeAdapter?.addItem(data)
    }

    override fun loadAdapter(rechargeModels: List<RechargeModel>) {
        generalChargeAdapter?.addItems(rechargeModels,null)
    }

    /**
     * Replaces any previous chart data with one dataset labelled "kWh", coloured from the theme's
     * colorSecondary attribute, and replays the 3000 ms x animation on every load.
     */
    override fun loadGraph(chargeModel: List<Entry>) {
        val dataSet = LineDataSet(chargeModel, "kWh")
        dataSet.setDrawValues(false)
        dataSet.setDrawFilled(true)
        val lineData = LineData(dataSet)

        dataSet.color = ThemeHelper.getColorFromTheme(context!!, R.attr.colorSecondary)
        dataSet.setCircleColor(ThemeHelper.getColorFromTheme(context!!, R.attr.colorSecondary))
        dataSet.valueTextColor = ThemeHelper.getColorFromTheme(context!!, R.attr.colorSecondary)
        dataSet.setDrawFilled(false)
        charge_general_chart.data = lineData
        charge_general_chart.setDrawGridBackground(false)
        charge_general_chart.animateX(3000)
        charge_general_chart.invalidate() //refresh
    }

    fun onItemClicked(rechargeModel: RechargeModel){
        // The presenter maps the recharge to its chart x position, falling back to 0 without a
        // presenter; that x is then highlighted on dataset index 0, the only dataset loadGraph
        // creates.
        val position: Int = presenter?.getPosition(rechargeModel) ?: 0
        charge_general_chart.highlightValue(position.toFloat(), 0)
        presenter?.onItemClicked(rechargeModel)
    }

    /**
     * This is the hook the parent presenter calls after registration in setupViews; it just makes
     * this fragment's presenter request its data again.
     */
    override fun reloadGeneralCharge() {
        presenter?.requestData()
    }

    inner class YFormatter: IAxisValueFormatter{

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return Utils.formatNumber(value)
        }
    }

    inner class XFormatter: IAxisValueFormatter{
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            // The axis value is truncated to a recharge position, so 2.7 looks up position 2. The
            // date is printed as two-digit day, English short month and two-digit year, and a new
            // formatter is built for every label.
            val date:Date? = presenter?.getDateFromRechargePosition(value.toInt())
            val sdf = SimpleDateFormat("dd MMM yy", Locale.ENGLISH)
            return sdf.format(date)
        }
    }

    inner class CustomMarkerView(context: Context, layoutResource: Int) : MarkerView(context,
        layoutResource) {
        private val textView:TextView = findViewById<TextView>(R.id.charge_last_curve_marker_text)
        override fun refreshContent(e: Entry, highlight: Highlight?) {
            // The chart is assigned before the superclass refresh so that the marker is laid out
            // against this chart. A y of 12.5 renders as "12.5 kWh".
            chartView = charge_general_chart
            textView.text = "${e.y} kWh"
            super.refreshContent(e, highlight)
        }

        override fun draw(canvas: Canvas?, posx: Float, posy: Float) {
            super.draw(canvas, posx, posy)
            getOffsetForDrawingAtPoint(posx, posy)
        }

    }
}
