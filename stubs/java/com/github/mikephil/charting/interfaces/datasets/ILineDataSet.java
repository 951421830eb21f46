// Stand-in for MPAndroidChart's ILineDataSet (the line-chart library, not served here): what the
// chart reads of a line.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    int getValueTextColor();

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    int getCircleHoleColor();

    // The fill is drawn only when it is enabled and a drawable is set.
    Drawable getFillDrawable();
}
