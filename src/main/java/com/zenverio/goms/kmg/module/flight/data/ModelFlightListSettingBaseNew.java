package com.zenverio.goms.kmg.module.flight.data;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;

import java.util.List;

/**
 * One section of the flight list settings: type is its code (113 terminal, 102 attribute, 104
 * route, 110 airline, 111 stand, 108 arrival display, 115 departure display), label its title,
 * position its place on the screen and list its buttons. Stored as JSON in UserDataStore.
 */
public class ModelFlightListSettingBaseNew {
    private int type;
    private String label;
    private int position;
    private List<ModelFlightListSettingBtnItem> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ModelFlightListSettingBtnItem> getList() {
        return list;
    }

    public void setList(List<ModelFlightListSettingBtnItem> list) {
        this.list = list;
    }
}
