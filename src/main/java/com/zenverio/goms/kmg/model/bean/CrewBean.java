/*
 * Write-only crew count payload for pilots, stewards and security staff; the three setters store
 * text unchanged, and no field is read inside the class.
 */
package com.zenverio.goms.kmg.model.bean;

/**
 * 提交的机组人数（机长、乘务、安全员），数值按文本提交。
 */
public class CrewBean {

    private String pilot_num;
    private String steward_num;
    private String security_num;

    public void setPilot_num(String pilot_num) {
        this.pilot_num = pilot_num;
    }

    public void setSteward_num(String steward_num) {
        this.steward_num = steward_num;
    }

    public void setSecurity_num(String security_num) {
        this.security_num = security_num;
    }
}
