// Stand-in for MPAndroidChart's LineChart (the line-chart library, not served here): draws its
// lines as polylines on the canvas, with axis labels, grid lines, legend and the marker of the
// selected point; a tap selects the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    private String noDataText = "No chart data available.";
    /**
     * Defaults to black here, while the real chart uses a yellow-orange no-data text colour.
     */
    private int noDataTextColor = Color.BLACK;
    /**
     * Defaults to on here, while the real chart leaves the grid background off until it is
     * enabled.
     */
    private boolean drawGridBackground = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        // Redraws at once, while the real chart waits for an explicit invalidate() after setData.
        invalidate();
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setMarkerView(MarkerView marker) {
        setMarker(marker);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // Lines are drawn whole at once, with no animation.
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) {
        // Only stores the selection; the real two-argument highlightValue also calls the
        // value-selected listener.
        highlight = new Highlight(x, dataSetIndex);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is handled, so there is no drag, pinch or zoom as in the real chart;
        // the nearest entry is chosen by x alone across all lines.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Entry nearest = null;
        int set = -1;
        if (bounds()) {
            List<ILineDataSet> sets = data.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                for (Entry e : sets.get(i).getEntries()) {
                    if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) {
                        nearest = e;
                        set = i;
                    }
                }
            }
        }
        highlight = nearest == null ? null : new Highlight(nearest.getX(), set);
        if (listener != null) {
            if (nearest != null) listener.onValueSelected(nearest, highlight);
            else listener.onNothingSelected();
        }
        invalidate();
        return true;
    }

    // Finds the value ranges and the drawing area; false when there is nothing to draw.
    private boolean bounds() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) return false;
        // Only the left axis's custom minimum is honoured; the real chart also applies maximums,
        // the right axis and default spacing above and below the data.
        if (axisLeft.isAxisMinCustom()) yMin = axisLeft.getAxisMinimum();
        if (xMax == xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        float text = paint.getTextSize();
        content.set(axisLeft.isDrawLabelsEnabled() ? 5 * text : text, text, getWidth() - text, getHeight() - 3 * text);
        return true;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private void text(Canvas canvas, String text, float x, float y, Paint.Align align, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(align);
        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        if (!bounds()) {
            text(canvas, noDataText, getWidth() / 2f, getHeight() / 2f, Paint.Align.CENTER, noDataTextColor);
            return;
        }
        float text = paint.getTextSize();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        int n = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < n; i++) {
            float v = yMin + (yMax - yMin) * i / (n - 1);
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) line(canvas, content.left, py(v), content.right, py(v));
            // The right axis never draws labels here, though the real one does by default.
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) label(canvas, axisLeft, v, content.left - text / 2, py(v) + text / 3, Paint.Align.RIGHT);
        }
        n = Math.max(2, xAxis.getLabelCount());
        for (int i = 0; i < n; i++) {
            // Ticks are evenly spaced and rounded to whole numbers rather than chosen as the real
            // chart's round intervals. For example, x from 0 to 10 with 6 labels gives 0, 2, 4, 6,
            // 8 and 10.
            float v = Math.round(xMin + (xMax - xMin) * i / (n - 1));
            if (xAxis.isDrawGridLinesEnabled()) line(canvas, px(v), content.top, px(v), content.bottom);
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) label(canvas, xAxis, v, px(v), content.bottom + 1.2f * text, Paint.Align.CENTER);
        }
        if (axisLeft.isDrawAxisLineEnabled()) line(canvas, content.left, content.top, content.left, content.bottom);
        if (axisRight.isDrawAxisLineEnabled()) line(canvas, content.right, content.top, content.right, content.bottom);
        if (xAxis.isDrawAxisLineEnabled()) line(canvas, content.left, content.bottom, content.right, content.bottom);

        List<ILineDataSet> sets = data.getDataSets();
        float legendX = content.left;
        for (ILineDataSet set : sets) {
            List<Entry> entries = set.getEntries();
            if (!entries.isEmpty()) drawLine(canvas, set, entries);
            if (legend.isEnabled()) {
                paint.setColor(set.getColor());
                canvas.drawRect(legendX, getHeight() - text, legendX + text * 0.8f, getHeight() - text * 0.2f, paint);
                text(canvas, set.getLabel(), legendX + text, getHeight() - text * 0.2f, Paint.Align.LEFT, Color.DKGRAY);
                legendX += text * 2 + paint.measureText(set.getLabel());
            }
        }
        if (highlight != null && marker != null && highlight.getDataSetIndex() < sets.size()) {
            Entry e = null;
            for (Entry c : sets.get(highlight.getDataSetIndex()).getEntries()) {
                if (e == null || Math.abs(c.getX() - highlight.getX()) < Math.abs(e.getX() - highlight.getX())) e = c;
            }
            if (e != null) {
                marker.refreshContent(e, highlight);
                marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
                marker.draw(canvas, px(e.getX()), py(e.getY()));
            }
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set, List<Entry> entries) {
        Path path = new Path();
        for (Entry e : entries) {
            if (path.isEmpty()) path.moveTo(px(e.getX()), py(e.getY()));
            else path.lineTo(px(e.getX()), py(e.getY()));
        }
        Drawable fill = set.getFillDrawable();
        if (fill != null) {
            Path area = new Path(path);
            area.lineTo(px(entries.get(entries.size() - 1).getX()), content.bottom);
            area.lineTo(px(entries.get(0).getX()), content.bottom);
            area.close();
            int saved = canvas.save();
            canvas.clipPath(area);
            Rect r = new Rect();
            content.roundOut(r);
            fill.setBounds(r);
            fill.draw(canvas);
            canvas.restoreToCount(saved);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        float radius = paint.getStrokeWidth() * 2;
        for (Entry e : entries) {
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), radius, paint);
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), radius / 2, paint);
            }
            if (set.isDrawValuesEnabled()) {
                // Values print as plain Float text, such as 12.5, with none of the real chart's
                // value formatting.
                text(canvas, String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - radius * 1.5f, Paint.Align.CENTER, set.getValueTextColor());
            }
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void label(Canvas canvas, AxisBase axis, float value, float x, float y, Paint.Align align) {
        text(canvas, axis.format(value), x, y, align, axis.getTextColor());
    }
}
