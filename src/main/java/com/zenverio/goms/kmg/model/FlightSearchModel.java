/*
 * Holds one flight-search result row on top of ModelFlightBase, adding display fields and three
 * helpers that build text for the list. The constructor calls setmIsFlightQueryModel(true) before
 * any field is read. A row flagged through setNoProcessHint stands in for the no-process hint
 * rather than a flight. The three happen_*_time fields are what getSpecialStatus reads to decide
 * which labels to show.
 */
package com.zenverio.goms.kmg.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenverio.goms.kmg.model.json.ModelFlightBase;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 航班查询结果的一行。关注状态取 is_attention / is_fnum_attention（查询模式）。
 * noProcessingHint 为 true 的行是“无保障进程”提示行，不是航班。
 */
public class FlightSearchModel extends ModelFlightBase {

    private String airlines_img; // 航司图标
    private String aircraft_num; // 机号
    private int is_vip; // 1 为要客航班
    private String aoc; // AOC 标记
    private String parking; // 计划机位
    private String actual_parking; // 实际机位
    private String runway; // 跑道
    private long scheduled_deptime; // 计划起飞（秒）
    private long scheduled_arrtime; // 计划到达（秒）
    private String forg_cn; // 起飞机场中文名
    private String fdst_cn; // 到达机场中文名
    private String share_flight_str; // 共享航班
    private String virtual_flight_str; // 虚拟航班
    private int flight_status_code; // 航班状态码
    private List<String> pass_airport; // 经停机场
    private String process_name; // 当前保障进程名
    /**
     * appendStatus treats any value at or below 0 as no event, so a negative value also hides its
     * label.
     */
    private long happen_alternate_time; // 发生备降的时间（秒），0 为没有
    private long happen_turnback_time; // 发生返航的时间（秒），0 为没有
    private long happen_slideback_time; // 发生滑回的时间（秒），0 为没有
    /**
     * Transient, so default Java serialization skips it; once set to true it is never cleared.
     */
    private transient boolean noProcessingHint; // 是否为“无保障进程”提示行

    public FlightSearchModel() {
        // 查询接口的关注状态放在 is_attention / is_fnum_attention 中
        setmIsFlightQueryModel(true);
    }

    public String getAirlines_img() {
        return airlines_img;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getAoc() {
        return aoc;
    }

    public String getParking() {
        return parking;
    }

    public String getActual_parking() {
        return actual_parking;
    }

    public String getRunway() {
        return runway;
    }

    public long getScheduled_deptime() {
        return scheduled_deptime;
    }

    public long getScheduled_arrtime() {
        return scheduled_arrtime;
    }

    public String getForg_cn() {
        return forg_cn;
    }

    public String getFdst_cn() {
        return fdst_cn;
    }

    public String getShare_flight_str() {
        return share_flight_str;
    }

    public String getVirtual_flight_str() {
        return virtual_flight_str;
    }

    public int getFlight_status_code() {
        return flight_status_code;
    }

    public List<String> getPass_airport() {
        return pass_airport;
    }

    public String getProcess_name() {
        return process_name;
    }

    public boolean isNoProcessingHint() {
        return noProcessingHint;
    }


    /**
     * 标为“无保障进程”提示行。
     */
    public void setNoProcessHint() {
        this.noProcessingHint = true;
    }

    /**
     * 航班号相同（不区分大小写）即为同一航班；两者都为空时不算。
     */
    public boolean isTheSameFlight(String fnum) {
        // Null or empty input gives false, and a null own flight number also gives false; for
        // example "mu5735" matches "MU5735".
        return !TextUtils.isEmpty(fnum) && fnum.equalsIgnoreCase(getFnum());
    }

    /**
     * 经停机场，以“-”相连，如“经停 武汉-郑州”；没有经停时为空串。
     */
    public String getPassAirportStr() {
        // Null and empty lists both give the empty string, so callers need no null check.
        if (pass_airport == null || pass_airport.isEmpty()) {
            return "";
        }
        // A single stop produces no dash; for example, one entry A returns "经停 A".
        return "经停 " + TextUtils.join("-", pass_airport);
    }

    /**
     * 备降、返航、滑回标签，以空格相连；都没有时为空串（不为 null）。
     */
    public String getSpecialStatus(Context context) {
        // Labels always come in the order alternate, turn back, slide back; for example, if only
        // turn back and slide back are set, those two labels are joined by one space.
        StringBuilder builder = new StringBuilder();
        appendStatus(builder, happen_alternate_time, context.getString(R.string.alternate_2));
        appendStatus(builder, happen_turnback_time, context.getString(R.string.turn_back));
        appendStatus(builder, happen_slideback_time, context.getString(R.string.slide_back));
        return builder.toString();
    }

    private static void appendStatus(StringBuilder builder, long happenTime, String label) {
        if (happenTime <= 0) {
            return;
        }
        // The separator is added only after the first label, so the result has no leading or
        // trailing space.
        if (builder.length() > 0) {
            builder.append(' ');
        }
        builder.append(label);
    }
}
