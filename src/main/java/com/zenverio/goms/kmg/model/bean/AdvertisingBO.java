package com.zenverio.goms.kmg.model.bean;

/**
 * 启动页广告接口的返回；调用方不读取其中字段。
 */
public class AdvertisingBO {
}
