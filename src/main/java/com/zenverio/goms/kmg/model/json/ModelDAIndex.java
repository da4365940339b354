/*
 * Dashboard root that nests the summary objects behind getters only: two ModelDAIndexProgress
 * briefs, a ModelDAIndexDepart, a ModelDACell list and a ModelDAIndexParking.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 数据分析首页：机场状态、进出港简报、首班出港、保障服务与机位。
 */
public class ModelDAIndex {

    private String state; // 机场运行状态
    /**
     * Kept as a string, so it must be parsed into a color before being applied to a view.
     */
    private String state_color; // 状态颜色
    /**
     * Inbound and outbound briefs share the ModelDAIndexProgress type.
     */
    private ModelDAIndexProgress brief_in_port; // 进港简报
    private ModelDAIndexProgress brief_out_port; // 出港简报
    private ModelDAIndexDepart first_dep_rate; // 始发航班出港
    private List<ModelDACell> careservice; // 保障服务
    private ModelDAIndexParking parking_count; // 机位使用

    public String getState() {
        return state;
    }

    public String getState_color() {
        return state_color;
    }

    public ModelDAIndexProgress getBrief_in_port() {
        return brief_in_port;
    }

    public ModelDAIndexProgress getBrief_out_port() {
        return brief_out_port;
    }

    public ModelDAIndexDepart getFirst_dep_rate() {
        return first_dep_rate;
    }

    public List<ModelDACell> getCareservice() {
        return careservice;
    }

    public ModelDAIndexParking getParking_count() {
        return parking_count;
    }
}
