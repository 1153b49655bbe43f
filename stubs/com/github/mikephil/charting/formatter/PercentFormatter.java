// Stand-in for the chart library's percent value formatter: the stand-in chart writes no values.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter {

    public PercentFormatter(PieChart chart) {
    }
}
