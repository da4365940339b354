/*
 * Maps task list kinds to integer codes; values repeat, so POOL and ALLTASK both give 0 and MY and
 * MYPUBLISHED both give 1.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public enum MyTaskType {

    POOL(0),         //任务池
    MY(1),           //我的任务
    ALLTASK(0),          //所有任务
    MYPUBLISHED(1);      //我发布的

    private final int value;

    MyTaskType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
