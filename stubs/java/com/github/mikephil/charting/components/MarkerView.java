// Stand-in for MPAndroidChart's MarkerView (the line-chart library, not served here): a layout the
// chart draws over the selected point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {
    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public LineChart getChartView() {
        return chartView;
    }

    public void setChartView(LineChart chart) {
        chartView = chart;
    }

    // Called with the selected point before each draw; subclasses fill in their views here.
    public void refreshContent(Entry e, Highlight highlight) {
    }

    // Centres the marker above the point, kept inside the chart when it is known.
    public PointF getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF offset = new PointF(-getWidth() / 2f, -getHeight());
        if (chartView != null) {
            offset.x = Math.max(-posX, Math.min(offset.x, chartView.getWidth() - posX - getWidth()));
            offset.y = Math.max(-posY, offset.y);
        }
        return offset;
    }

    public void draw(Canvas canvas, float posX, float posY) {
        PointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
