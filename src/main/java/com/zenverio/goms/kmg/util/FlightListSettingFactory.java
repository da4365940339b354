/*
 * Builds the flight list settings page's default items, one per type from 100 to 115 in that
 * order, as a List<Object> of typed setting models. Button lists come from label/value pairs
 * through buttons(). multi() can prefix FilterDataManager's "all" items, single() selects only the
 * first button, and typed() stamps the type. Sections backed by server data (process guard,
 * airline, parking, boarding gate, terminal) take their lists from FilterDataManager or
 * ParkingManager at call time, so the result depends on what those hold when it is called.
 */
package com.zenverio.goms.kmg.util;

import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAbnormalFlight;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAirline;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAirroute;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingArrivalDisplay;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAutoRefresh;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBase;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBoardingGate;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingException;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingFlightDate;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingMulti;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingParking;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingProcessGuard;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTerminal;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTimeDeparture;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTimeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班列表设置项的共用文字，和设置页（100~115）的默认设置项。
 */
public class FlightListSettingFactory {

    private FlightListSettingFactory() {
    }

    /** "全部" 按钮的文字 */
    public static String getAllButtonText() {
        return "全部";
    }

    /** 默认设置项：多选节全选（不筛选），延误标签都不选，起飞时间段全选，单选节选第一项（自动刷新为关闭） */
    public static List<Object> createDefaultItems() {
        FilterDataManager filter = FilterDataManager.getInstance();
        List<Object> items = new ArrayList<>();
        // The date and time range items get only their type here; no buttons are attached.
        items.add(typed(new ModelFlightListSettingFlightDate(), 100));
        items.add(typed(new ModelFlightListSettingTimeRange(), 101));
        items.add(multi(new ModelFlightListSettingMulti(), 102, true, "国内", "D", "国际", "I", "地区", "R"));
        items.add(multi(new ModelFlightListSettingMulti(), 103, true, "计划", "SCH", "已起飞", "DEP", "已到达", "ARR", "延误", "DLY", "取消", "CNL"));
        items.add(multi(new ModelFlightListSettingMulti(), 104, true, "计划", "SCH", "登机", "BOR", "已起飞", "DEP", "延误", "DLY", "取消", "CNL"));

        // 延误标签：前 3 个为延误类型，第 4 个为延误等级的标题，其后为 4 个延误等级
        ModelFlightListSettingException exception = multi(new ModelFlightListSettingException(), 105, true,
                "延误", "DLY", "备降", "ALT", "返航", "RTN", "取消", "CNL");
        // Delay options are created unselected, unlike the type buttons above, and this includes
        // the header entry whose value is empty.
        exception.setDelayList(buttons(false, "预计延误", "0", "已延误", "1", "延误未起飞", "2", "延误等级", "",
                "1小时内", "1", "1-2小时", "2", "2-4小时", "3", "4小时以上", "4"));
        items.add(exception);

        ModelFlightListSettingProcessGuard processGuard = typed(new ModelFlightListSettingProcessGuard(), 106);
        processGuard.setList(filter.getAllItems());
        processGuard.setProcessGuardList(filter.getProcessGuardList());
        items.add(processGuard);
        ModelFlightListSettingAirroute airroute = typed(new ModelFlightListSettingAirroute(), 107);
        airroute.setList(filter.getAllItems());
        items.add(airroute);
        items.add(single(new ModelFlightListSettingArrivalDisplay(), 108, "登机口", "0", "跑道", "1"));
        items.add(multi(new ModelFlightListSettingAbnormalFlight(), 109, true, "备降", "ALT", "返航", "RTN", "取消", "CNL"));
        ModelFlightListSettingAirline airline = typed(new ModelFlightListSettingAirline(), 110);
        airline.setList(filter.getAllItems());
        items.add(airline);
        ModelFlightListSettingParking parking = typed(new ModelFlightListSettingParking(), 111);
        parking.setParkingList(ParkingManager.instance.getParkingList(false));
        items.add(parking);
        ModelFlightListSettingBoardingGate boardingGate = typed(new ModelFlightListSettingBoardingGate(), 112);
        boardingGate.setList(filter.getAllItems());
        boardingGate.setBoardingGateList(filter.getBoardingGateList());
        items.add(boardingGate);

        ModelFlightListSettingTerminal terminal = typed(new ModelFlightListSettingTerminal(), 113);
        // The terminal list starts from the all items and then gains one selected button per
        // terminal after the first; a null terminal list leaves only the all items.
        List<ModelFlightListSettingBtnItem> terminals = filter.getAllItems();
        List<ModelFlightListFilterSettingItem> terminalList = filter.getTerminalList();
        if (terminalList != null) {
            // 航站楼选项的首项是“全部”
            for (int i = 1; i < terminalList.size(); i++) {
                terminals.addAll(buttons(true, terminalList.get(i).getKey(), terminalList.get(i).getServeValue()));
            }
        }
        terminal.setList(terminals);
        items.add(terminal);

        ModelFlightListSettingTimeDeparture departure = multi(new ModelFlightListSettingTimeDeparture(), 114, false,
                "计划起飞", "0", "预计起飞", "1", "实际起飞", "2");
        // 时间类型同 FlightListAdapter.getTimeByType：7 计划、8 预计、11 实际
        int[] timeTypes = {7, 8, 11};
        // Relies on the three label pairs above matching the three entries of timeTypes: another
        // pair would run past the array and throw. Every departure button is selected here after
        // being created unselected (withAll false).
        for (int i = 0; i < departure.getList().size(); i++) {
            departure.getList().get(i).setDepartureTimeType(timeTypes[i]);
            departure.getList().get(i).setSelected(true);
        }
        items.add(departure);
        // single() selects the first button, so auto refresh starts as off (value "0"), which
        // FlightListSettingHelper.isAutoRefresh reads as disabled.
        items.add(single(new ModelFlightListSettingAutoRefresh(), 115, "关闭", "0", "1分钟", "60", "3分钟", "180"));
        return items;
    }

    /**
     * Returns the same instance so that construction and typing fit in one expression.
     */
    private static <T extends ModelFlightListSettingBase> T typed(T item, int type) {
        item.setType(type);
        return item;
    }

    /** labelsAndValues: 文字、提交值交替；withAll 时首位加“全部”，全部选中 */
    private static <T extends ModelFlightListSettingMulti> T multi(T item, int type, boolean withAll, String... labelsAndValues) {
        // With withAll, the list starts from FilterDataManager's all items and every added button
        // is selected; without it, the list starts empty and the added buttons are unselected.
        // Example: withAll true with "a","A","b","B" gives the all items followed by two selected
        // buttons.
        List<ModelFlightListSettingBtnItem> list = withAll ? FilterDataManager.getInstance().getAllItems()
                : new ArrayList<ModelFlightListSettingBtnItem>();
        list.addAll(buttons(withAll, labelsAndValues));
        item.setList(list);
        return typed(item, type);
    }

    private static <T extends ModelFlightListSettingMulti> T single(T item, int type, String... labelsAndValues) {
        multi(item, type, false, labelsAndValues);
        // Every button from multi(..., false, ...) is unselected, so this leaves exactly one
        // selected; it throws if no pairs were passed.
        item.getList().get(0).setSelected(true);
        return item;
    }

    private static List<ModelFlightListSettingBtnItem> buttons(boolean selected, String... labelsAndValues) {
        List<ModelFlightListSettingBtnItem> list = new ArrayList<>();
        // Pairs are read two at a time, and a trailing odd label without a value is dropped.
        // Example: five strings give two buttons.
        for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
            ModelFlightListSettingBtnItem button = new ModelFlightListSettingBtnItem();
            button.setLabel(labelsAndValues[i]);
            button.setServerValue(labelsAndValues[i + 1]);
            button.setSelected(selected);
            list.add(button);
        }
        return list;
    }
}
