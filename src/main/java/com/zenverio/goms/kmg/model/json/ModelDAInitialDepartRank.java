/*
 * One row of an origin-departure ranking. Every field has a setter, so rows, including a header
 * row of column titles, can be built in code. Counts are Strings, so arithmetic needs
 * Integer.parseInt, which throws NumberFormatException on text such as a header's column names.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 始发出港排名的一行；表头行的各字段放列名，所以数值也按文本保存。
 */
public class ModelDAInitialDepartRank {

    private String name; // 航司名称
    /**
     * Sorting these text counts compares characters, so "10" sorts before "9". Parse them first to
     * order numerically.
     */
    private String plan; // 计划始发
    private String finish; // 已出港
    private String normal; // 正常出港
    private String delay; // 延误出港
    private String cancel; // 取消出港
    private String return_num; // 返航
    private String unfinish; // 未出港
    /**
     * An int, so a row never given a rank, such as a header built without setRank, reads as 0 and
     * so as unranked.
     */
    private int rank; // 名次，从 1 起；0 表示不排名

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getReturn_num() {
        return return_num;
    }

    public void setReturn_num(String return_num) {
        this.return_num = return_num;
    }

    public String getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(String unfinish) {
        this.unfinish = unfinish;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
