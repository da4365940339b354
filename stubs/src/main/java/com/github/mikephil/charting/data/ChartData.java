// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets shown by one chart. Bounds are read from the sets on each call, so sets added
 * through {@link #getDataSets()} count too; with no entries every bound is 0.
 */
public class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> sets) {
        mDataSets = sets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    public void addDataSet(T d) {
        if (d != null) {
            mDataSets.add(d);
        }
    }

    /**
     * Called after the sets changed; this data reads its bounds live, so there is nothing to redo.
     */
    public void notifyDataChanged() {
    }

    /** Number of entries across all sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getYMin() {
        return bound(null, true, false);
    }

    public float getYMax() {
        return bound(null, true, true);
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return bound(axis, true, false);
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return bound(axis, true, true);
    }

    public float getXMin() {
        return bound(null, false, false);
    }

    public float getXMax() {
        return bound(null, false, true);
    }

    private float bound(YAxis.AxisDependency axis, boolean y, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        boolean found = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0 || (axis != null && set.getAxisDependency() != axis)) {
                continue;
            }
            found = true;
            float v = y ? (max ? set.getYMax() : set.getYMin()) : (max ? set.getXMax() : set.getXMin());
            result = max ? Math.max(result, v) : Math.min(result, v);
        }
        return found ? result : 0f;
    }

    /**
     * The entry a highlight points at: the first entry of its set with the highlight's x.
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == highlight.getX()) {
                return e;
            }
        }
        return null;
    }

    public void setValueFormatter(IValueFormatter f) {
        for (T set : mDataSets) {
            set.setValueFormatter(f);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
