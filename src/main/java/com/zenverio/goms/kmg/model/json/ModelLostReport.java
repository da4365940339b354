package com.zenverio.goms.kmg.model.json;

/**
 * 失物报告列表的一条。
 */
public class ModelLostReport {
}
