/*
 * Maps each task time kind to its string key, for example START to "task_start" and DEAD_TIME to
 * "dead_time", returned by getString.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public enum  TaskTimeType {
    START("task_start"),         //计划开始时间
    END("task_end"),            //计划结束时间
    START_TIME("start_time"),        //实际开始时间
    COMPLETED("completed_time"),          //完成时间
    DEAD_TIME("dead_time");//超时时间


            private final String string;

    TaskTimeType(String string){
        this.string = string;
    }


    public String getString() {
        return string;
    }
}
