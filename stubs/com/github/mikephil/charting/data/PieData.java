// Stand-in for the chart library's pie data: the data set with its value text settings, which the
// stand-in chart does not draw.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {

    public PieData(PieDataSet dataSet) {
    }

    public void setValueFormatter(PercentFormatter formatter) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
