// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

/**
 * Data of a radar chart.
 */
public class RadarData extends ChartData<IRadarDataSet> {

    public RadarData(IRadarDataSet... dataSets) {
        super(dataSets);
    }
}
