/*
 * A named flight time value, such as ATOBT or CTOT, that is formatted through DateUtils for
 * display. An ATOBT entry whose value is zero or negative shows the record label instead.
 */
package com.zenverio.goms.kmg.model.json;

import android.content.Context;
import android.text.TextUtils;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.pvg.R;

public class FlightTimeModel {
    private String name;// 键值，如ATOBT、CTOT
    private long value;

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }

    /**
     * 值的格式化
     */
    public String getValue(Context context) {
        // Only ATOBT gets the label. Other names with a zero value still go to the formatter.
        if (value <= 0 && isATOBT()) {
            return context.getString(R.string.record);
        }
        // The value is multiplied by 1000 before formatting; for example, 60 becomes 60000.
        return DateUtils.formatHourAndDay(value * 1000, true);
    }

    /**
     * 是否为ATOBT，无值时显示为“记录”
     */
    public boolean isATOBT() {
        // TextUtils.equals returns false for a null name, so an unnamed entry never matches.
        return TextUtils.equals("ATOBT", this.name);
    }

    /**
     * 和{@link #isATOBT()}是相对应的
     */
    public boolean isCTOT() {
        return TextUtils.equals("CTOT", this.name);
    }

    public void setValue(long value) {
        this.value = value;
    }
}
