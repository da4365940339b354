/*
 * Read-only row with a name, a count and a text note; unlike ModelDACell, y here is an int count.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 进出港实况明细的一行。
 */
public class ModelDAInOrOutContent {
    private String x; // 名称
    private int y; // 架次
    private String content; // 说明

    public String getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getContent() {
        return content;
    }
}
