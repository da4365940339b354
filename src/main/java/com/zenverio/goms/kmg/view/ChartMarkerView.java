/*
 * Shows a chart marker whose text is the highlighted value followed by a unit, with both the unit
 * and the format picked by a chart type fixed at construction. refreshContent chooses the unit for
 * that type, writes the formatted value into the single TextView, then hands off to MarkerView so
 * it is sized around the new text. getOffset places the marker centred horizontally just above the
 * touched point.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.widget.TextView;

import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Map;

public class ChartMarkerView extends MarkerView {
    private TextView contentView;
    private final int emptyValue;
    /**
     * Unit suffix appended to every value; refreshContent overwrites it on each call for every
     * type except 1 and 3, so a unit passed in or set later only lasts for those two types.
     */
    private String unit;
    private int type;

    /**
     * The int is the marker layout resource given to MarkerView; that layout must contain a
     * TextView with id tvContent, or contentView is null and refreshContent throws.
     */
    public ChartMarkerView(Context context, int i, int chartType) {
        super(context, i);
        this.emptyValue = -1;
        this.unit = "";
        this.type = -1;
        this.contentView = (TextView) findViewById(R.id.tvContent);
        this.type = chartType;
    }

    public ChartMarkerView(Context context, int i, String str, int chartType) {
        super(context, i);
        this.emptyValue = -1;
        this.unit = "";
        this.type = -1;
        this.contentView = (TextView) findViewById(R.id.tvContent);
        this.type = chartType;
        this.unit = str;
    }

    @Override
    public MPPointF getOffset() {
        // Offsets by half the width to the left and the full height up, so the marker's bottom
        // centre sits on the point; for a 120x40 marker that is (-60, -40), and integer halving
        // makes a 121-wide marker also shift by 60.
        return new MPPointF((float) (-(getWidth() / 2)), (float) (-getHeight()));
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        int i = this.type;
        // Types 1 and 3 keep the unit that was set
        if (i != 3) {
            switch (i) {
                case 0:
                    this.unit = "%";
                    break;
                case 1:
                    break;
                default:
                    this.unit = "";
                    break;
            }
        }
        // Candle entries show only their high value, formatted by StringUtil, whatever the type.
        if (entry instanceof CandleEntry) {
            TextView textView = this.contentView;
            StringBuilder sb = new StringBuilder();
            CandleEntry candleEntry = (CandleEntry) entry;
            sb.append(StringUtil.formatNumber(candleEntry.getHigh(), 1, true));
            sb.append(this.unit);
            textView.setText(sb.toString());
        } else {
            int i2 = this.type;
            if (i2 == 3) {
                // Type 3 casts y to int, which truncates toward zero: y 12.9 with unit "kg" shows
                // "12kg".
                this.contentView.setText(((int) entry.getY()) + this.unit + "");
            } else if (i2 == 1) {
                // Type 1 needs the entry data to be a Map; any other data throws
                // ClassCastException, null data throws NullPointerException, and a missing "desc"
                // or "y" key prints as "null".
                Map map = (Map) entry.getData();
                TextView textView2 = this.contentView;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(map.get("desc"));
                sb2.append(" ");
                sb2.append(map.get("y"));
                sb2.append(this.unit);
                textView2.setText(sb2.toString());
            } else {
                TextView textView3 = this.contentView;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(StringUtil.formatNumber(entry.getY(), 1, true));
                sb3.append(this.unit);
                textView3.setText(sb3.toString());
            }
        }
        // Called after setText so MarkerView measures and lays out the marker with the new text.
        super.refreshContent(entry, highlight);
    }

    public void setUnit(String str) {
        this.unit = str;
    }
}
