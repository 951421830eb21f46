// Stand-in for MPAndroidChart's YAxis (the line-chart library, not served here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
