/*
 * Models one entry in a parking-stand settings tree, which plays one of three roles: an "all"
 * button, a label (attribute group) button, or a single parking number. getName and getServerValue
 * both choose their output from the allButton and labelButton flags, but in a different order.
 * getName checks allButton first, while getServerValue checks labelButton first. Child nodes live
 * in childrenParking, which getChildren returns to the TreeViewModel walkers. The inherited
 * setChildren is overridden to do nothing, so children can only be set through setChildrenParking.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.kmg.util.FlightListSettingFactory;
import com.zenverio.goms.kmg.util.Utils;

import java.util.ArrayList;

public final class SettingParkingModel extends ModelFlightListSettingBtnItem {

    private boolean allButton;
    private ArrayList<SettingParkingModel> childrenParking;
    private boolean labelButton;
    private Integer parking_attr;
    private String parking_attr_string;
    private String parking_num;

    public final boolean getAllButton() {
        return allButton;
    }

    @Override
    public ArrayList<? extends TreeViewModel> getChildren() {
        return this.childrenParking;
    }

    public final ArrayList<SettingParkingModel> getChildrenParking() {
        return this.childrenParking;
    }

    @Override
    public String getLabel() {
        return getName();
    }

    public final boolean getLabelButton() {
        return labelButton;
    }

    /**
     * The checks run in order allButton, then labelButton, then the parking number, and the last
     * two pass through Utils.dealString. So a node with both flags set shows the "all" text.
     */
    public final String getName() {
        String name;
        if (allButton) {
            name = FlightListSettingFactory.getAllButtonText();
        } else if (labelButton) {
            name = Utils.dealString(parking_attr_string);
        } else {
            name = Utils.dealString(parking_num);
        }
        return name;
    }

    public final Integer getParking_attr() {
        return parking_attr;
    }

    public final String getParking_attr_string() {
        return parking_attr_string;
    }

    public final String getParking_num() {
        return parking_num;
    }

    @Override
    public String getServerValue() {
        // When labelButton is set, this returns parking_attr as text even if allButton is also
        // set, and gives "null" when parking_attr is null. Otherwise an all button or a null
        // parking_num yields "", and a plain stand yields its number.
        String valueOf = !labelButton ? !allButton && parking_num != null ? parking_num : "" : String.valueOf(parking_attr);
        return valueOf;
    }

    public final void init() {
        // Collapses the node so the TreeViewModel companion walk does not descend into its
        // children.
        setExpand(false);
    }

    public final void setAllButton(boolean allButton) {
        this.allButton = allButton;
    }

    public final void setChildrenParking(ArrayList<SettingParkingModel> childrenParking) {
        this.childrenParking = childrenParking;
    }

    @Override
    public void setChildren(ArrayList<? extends TreeViewModel> list) {
    }

    public final void setLabelButton(boolean labelButton) {
        this.labelButton = labelButton;
    }

    public final void setParking_attr(Integer parking_attr) {
        this.parking_attr = parking_attr;
    }

    public final void setParking_attr_string(String parking_attr_string) {
        this.parking_attr_string = parking_attr_string;
    }

    public final void setParking_num(String parking_num) {
        this.parking_num = parking_num;
    }

}
