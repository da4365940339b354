/*
 * Mutable bean for one tab. Each of its three values has a plain getter and setter. The two int
 * fields stay 0 and the name stays null until they are set.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班列表的一个标签页：名称、标签类型与跑道/登机口显示类型。
 */
public class FlightListTabModel {

    private String name;
    private int attribute;
    private int runwayAndGateType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public int getRunwayAndGateType() {
        return runwayAndGateType;
    }

    public void setRunwayAndGateType(int runwayAndGateType) {
        this.runwayAndGateType = runwayAndGateType;
    }
}
