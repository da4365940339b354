package com.zenverio.goms.kmg.model.json;

/**
 * 不带业务数据的接口返回（只看返回码与消息）；也作各返回模型的基类。
 */
public class ModelHttpResponseMsg {
}
