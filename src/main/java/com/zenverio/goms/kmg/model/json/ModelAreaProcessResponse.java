/*
 * Wraps one ModelAreaProcess under process_info; the getter returns null if nothing filled it.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 查询航班保障进程的返回。
 */
public class ModelAreaProcessResponse {

    private ModelAreaProcess process_info;

    public ModelAreaProcess getProcess_info() {
        return process_info;
    }
}
