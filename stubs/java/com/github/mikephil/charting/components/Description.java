// Stand-in for MPAndroidChart's Description (the line-chart library, not served here). Its text is
// never set, so the chart draws nothing for it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
