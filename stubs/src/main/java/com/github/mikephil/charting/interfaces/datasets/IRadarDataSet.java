// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

/**
 * A radar chart data set.
 */
public interface IRadarDataSet extends IDataSet<RadarEntry> {
}
