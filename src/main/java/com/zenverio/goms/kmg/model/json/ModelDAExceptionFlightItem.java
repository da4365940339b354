/*
 * Read-only count row for four abnormal kinds. No field has a setter, so a header placeholder
 * keeps a null name and all four counts at 0.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 异常航班明细的一行；列表首位的空对象作表头。
 */
public class ModelDAExceptionFlightItem {
    private String name; // 航司或类别名称
    private int delay; // 延误
    private int cancel; // 取消
    private int return_num; // 返航
    private int alternate; // 备降

    public String getName() {
        return name;
    }

    public int getDelay() {
        return delay;
    }

    public int getCancel() {
        return cancel;
    }

    public int getReturn_num() {
        return return_num;
    }

    public int getAlternate() {
        return alternate;
    }
}
