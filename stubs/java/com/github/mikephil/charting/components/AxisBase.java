// Stand-in for MPAndroidChart's AxisBase (the line-chart library, not served here): labels, grid
// lines, axis line and lower bound of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum;
    private boolean customAxisMin;
    private int labelCount = 6;

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    // Until this is set, the axis starts at the lowest value.
    public void setAxisMinimum(float min) {
        axisMinimum = min;
        customAxisMin = true;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public String format(float value) {
        // With no formatter set, this prints plain Float text such as 2.0. The real axis falls
        // back to a default formatter, so its getValueFormatter never returns null.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
