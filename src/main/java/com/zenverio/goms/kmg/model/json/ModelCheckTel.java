package com.zenverio.goms.kmg.model.json;

/**
 * 手机号检查结果；is_exists 为 1 时已注册，0 时未注册。
 */
public class ModelCheckTel {

    private int is_exists;

    public int getIs_exists() {
        return is_exists;
    }
}
