/*
 * Fills a charge screen page with the last charging curve: a line chart with a "kW" and a "kWh"
 * series, plus text for date, power, charging time, place name, address and a place icon. The
 * injected LastCurvePresenter is the counterpart behind the load methods, and setupViews registers
 * the fragment with a ChargePresenter so that reloadLastCurve can ask for fresh data. The chart,
 * marker and formatters share state: x values are read as millisecond offsets from
 * presenter.firstTime, and marker units are chosen by data set index, which depends on the order
 * loadGraph adds the two series.
 */
package es.dalrelio.android.v2.view.features.charges.lastCurve

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import es.dalrelio.android.R
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.view.features.charges.ChargeActivity
import es.dalrelio.android.v2.view.features.charges.ChargeFragment
import es.dalrelio.android.v2.view.features.charges.ChargePresenter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The optional chargePresenter is the first choice for registering the reload callback in
 * setupViews; when it is null the hosting ChargeFragment or ChargeActivity presenter is tried
 * instead.
 */
class LastCurveFragment(private val chargePresenter: ChargePresenter? = null):
    IbilBaseFragment<LastCurvePresenter>(), LastCurveContract, ReloadLastCurveInterface{

    override var fragmentView: Int = R.layout.charge_last_curve_fragment

    /**
     * Koin builds the presenter lazily on first access and passes this fragment as its parameter,
     * so the presenter can call back into the load methods of this view.
     */
    override val presenter: LastCurvePresenter by inject { parametersOf(this) }

    override fun setupViews() {
        super.setupViews()
        // Registering here lets the charge screen call reloadLastCurve(); with no chargePresenter,
        // as when the fragment manager rebuilds the page, the hosting charge screen's is used.
        (chargePresenter ?: (parentFragment as? ChargeFragment)?.presenter ?: (activity as? ChargeActivity)?.presenter)?.setReloadLastCurveInterface(this)
        // The chart is found by id again in loadGraph, in the marker and in the touch listener, so
        // all of them work on this same LineChart.
        val view = requireView().findViewById<LineChart>(R.id.charge_general_chart)
        val context = requireContext()
        view.setNoDataTextColor(ContextCompat.getColor(context, R.color.colorSecondary))
        view.setNoDataText(getString(R.string.no_data_avaiable))
        view.axisLeft.setDrawGridLines(false)

        // The marker is drawn when a point is highlighted and shows that point's y value with a
        // unit.
        val mv = CustomMarkerView(context, R.layout.charge_last_curve_marker)
        view.marker = mv
        view.axisLeft.setDrawLabels(true)
        view.axisRight.setDrawLabels(true)
        view.xAxis.setDrawLabels(true)

        view.xAxis.setTextColor(
            ThemeHelper.getColorFromTheme(
                requireActivity(),
                R.attr.colorSecondary
            )
        )

        val legend = view.legend
        legend.isEnabled = true
        view.description = null
        view.xAxis.isEnabled = true
        view.xAxis.position = XAxis.XAxisPosition.BOTTOM

        view.xAxis.valueFormatter = XFormatter()
        view.xAxis.setDrawGridLines(false)

        // The right axis draws only horizontal grid lines, with no labels and no axis line, while
        // the left axis keeps the labels; this splits grid and labels between the two axes.
        view.axisRight.setDrawGridLines(true)
        view.axisRight.setDrawLabels(false)
        view.axisRight.setDrawAxisLine(false)

        view.axisLeft.setDrawLabels(true)
        view.axisLeft.setDrawAxisLine(false)

        val axisLeft = view.axisLeft
        // A y minimum of 0 keeps the charts baseline at zero even when every value is higher.
        axisLeft.axisMinimum = 0f
        axisLeft.valueFormatter = YFormatter()

        view.setDrawGridBackground(false)

        // The data is revealed left to right over 3000 ms.
        view.animateX(3000)

        // enable touch gestures
        view.setOnTouchListener { v, event ->
            requireView().findViewById<LineChart>(
                    R.id.charge_general_chart
                ).onTouchEvent(event)
        }
    }

    override fun loadEnergy(energy: String) {}

    /**
     * This and the power and charging time setters each make a title-type view visible and then
     * write the value; the place setters only write text.
     */
    override fun loadDate(date: String) {
        requireView().findViewById<AppCompatTextView>(R.id.charging_point_initiated_card_number).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.charge_last_curve_dates).text =
            date
    }

    override fun loadPower(power: String) {
        requireView().findViewById<AppCompatTextView>(R.id.charge_last_curve_power_title).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.charge_last_curve_power).text =
            power
    }

    override fun loadTimeCharging(timeCharging: String) {
        requireView().findViewById<AppCompatTextView>(R.id.charge_last_curve_time_charging_title).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.charge_last_curve_time_charging).text =
            timeCharging
    }

    override fun loadPlaceName(name: String) {
        requireView().findViewById<AppCompatTextView>(R.id.charge_last_curve_place_name).text =
            name
    }

    override fun loadPlaceAddress(addressName: String) {
        requireView().findViewById<AppCompatTextView>(R.id.charge_last_curve_place_address).text =
            addressName
    }

    override fun loadIconRes(iconRes: Drawable) {
       requireView().findViewById<AppCompatImageView>(R.id.charge_last_curve_place_type_img)
           .setImageDrawable(iconRes)
    }

    /**
     * graphData becomes the "kWh" series and actualData the "kW" series; each call replaces the
     * whole chart data.
     */
    override fun loadGraph(
        graphData: List<Entry>,
        actualData: List<Entry>
    ) {
        val entries1 = graphData
        val entries2 = actualData
        val chargeDataSet = LineDataSet(
            entries1,
            "kWh"
        ).apply {
            setDrawValues(false)
            setDrawFilled(true)
        }

        val actualDataSet = LineDataSet(
            entries2,
            "kW"
        ).apply {
            setDrawValues(false)
            setDrawFilled(true)
        }

        // Colours and gradient fills are applied only while the fragment has a context; without
        // one both series keep the library's default styling.
        context?.let { ctx ->
            with(actualDataSet) {
                color = ContextCompat.getColor(ctx, R.color.grey_light)
                // Circles are off for the kW series, so its circle colours only take effect if
                // drawing circles is turned on again.
                setDrawCircles(false)
                setCircleColor(ContextCompat.getColor(ctx, R.color.grey_dark))
                setCircleColorHole(ContextCompat.getColor(ctx, R.color.grey_dark))
                fillDrawable = ContextCompat.getDrawable(ctx, R.drawable.lat_curve_gradient)

            }
            with(chargeDataSet) {
                color = ThemeHelper.getColorFromTheme(ctx, R.attr.colorSecondary)
                setCircleColor(ThemeHelper.getColorFromTheme(ctx, R.attr.colorSecondary))
                setCircleColorHole(
                    ThemeHelper.getColorFromTheme(
                        ctx,
                        R.attr.colorSecondary
                    )
                )
                fillDrawable = ContextCompat.getDrawable(ctx, R.drawable.last_curve_primary_gradient)
            }
        }


        val dataSets = ArrayList<ILineDataSet?>()
        // Order matters: the kW series gets index 0 and the kWh series index 1, which is the index
        // CustomMarkerView checks to pick the unit.
        dataSets.add(actualDataSet)
        dataSets.add(chargeDataSet)
        val data = LineData(dataSets)
        requireView().findViewById<LineChart>(R.id.charge_general_chart).data = data
        // invalidate makes the chart redraw at once with the new data.
        requireView().findViewById<LineChart>(R.id.charge_general_chart).invalidate()
    }

    /**
     * Inner class, so it can reach requireView() of the fragment to find the chart.
     */
    inner class CustomMarkerView(context: Context, layoutResource: Int) :
        MarkerView(context, layoutResource) {

        private val textView: TextView = findViewById(R.id.charge_last_curve_marker_text)

        override fun refreshContent(e: Entry?, highlight: Highlight) {
            // The chart is looked up on every refresh so the base MarkerView can relate the marker
            // to this chart.
            chartView = requireView().findViewById(R.id.charge_general_chart)
            // With the order from loadGraph, a highlight on the kW series (index 0) with y = 7.5
            // gives the value from Utils.formatNumber followed by " kW"; any other index gets "
            // kWh". A null entry throws here because of the !! operator.
            if (highlight.dataSetIndex == 0) {
                textView.text = "" + Utils.formatNumber(e!!.y) + " kW"
            } else {
                textView.text = "" + Utils.formatNumber(e!!.y) + " kWh"
            }
            super.refreshContent(e, highlight)
        }

        override fun draw(canvas: Canvas, posX: Float, posY: Float) {
            super.draw(canvas, posX , posY )

            getOffsetForDrawingAtPoint(posX, posY)
        }

    }

    inner class XFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            // Only whole x-values get a label; fractional ticks get an empty string. The value is
            // a millisecond offset from presenter.firstTime, formatted in the device time
            // zone. For example, a start at 10:00:00 and a value of 90000 gives "10:01", because
            // seconds are dropped.
            return if (value % 1 == 0f) {
                val dateFormat = SimpleDateFormat("HH:mm")
                val millis = value.toLong()
                dateFormat.format(Date(presenter.firstTime + millis))
            } else {
                ""
            }
        }

    }

    /**
     * Left-axis labels go through the same Utils.formatNumber used by the marker, so axis and
     * marker show numbers in the same format.
     */
    inner class YFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return Utils.formatNumber(value)
        }

    }

    /**
     * This is the callback registered in setupViews; it delegates to presenter.loadData().
     */
    override fun reloadLastCurve() {
        presenter?.loadData()
    }
}
