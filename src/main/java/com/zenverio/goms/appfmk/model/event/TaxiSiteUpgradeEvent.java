package com.zenverio.goms.appfmk.model.event;

/**
 * 机位数据升级事件：软件配置里的 taxi_site 版本变大时经 EventBus 发出 (sticky)。
 * It carries the version stored before the upgrade, 0 when none was stored.
 */
public class TaxiSiteUpgradeEvent {
    private final long taxiSite;

    public TaxiSiteUpgradeEvent(long taxiSite) {
        this.taxiSite = taxiSite;
    }

    public long getTaxiSite() {
        return taxiSite;
    }
}
