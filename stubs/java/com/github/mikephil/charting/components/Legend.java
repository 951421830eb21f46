// Stand-in for MPAndroidChart's Legend (the line-chart library, not served here): the line labels
// under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
