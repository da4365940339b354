package com.zenverio.goms.kmg.model.json;

/**
 * 处理数据冲突的返回。
 */
public class ModelWarningDataConfictSolve {
}
