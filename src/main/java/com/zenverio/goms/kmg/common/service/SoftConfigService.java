/*
 * Fetches the soft config from the server and reconciles it with the copy stored in SessionCache.
 * On success it first loads the stored config into the field and remembers its taxi_site (0 when
 * none is stored), then saves the fetched config. When no config was stored, or the fetched
 * taxi_site is greater, the field takes the fetched config with the old taxi_site, and a sticky
 * TaxiSiteUpgradeEvent carrying that old value is posted. When basic data is enabled, the airport
 * and airline version prefs are updated for any changed version. Errors are dropped.
 */
package com.zenverio.goms.kmg.common.service;

import android.app.IntentService;
import android.content.Intent;

import io.reactivex.Observer;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.http.modules.NetworkObserver;
import com.zenverio.goms.appfmk.model.SoftConfigBO;
import com.zenverio.goms.appfmk.model.event.TaxiSiteUpgradeEvent;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IBasicConfigApi;
import com.zenverio.goms.kmg.module.flight.airport.AirlineUtils;
import com.zenverio.goms.kmg.util.AirlineDataLoader;

import kotlin.jvm.internal.Intrinsics;

import de.greenrobot.event.EventBus;

public final class SoftConfigService extends IntentService {

    /**
     * Holds the stored config loaded in handleSoftConfig, possibly replaced by the fetched one.
     */
    private SoftConfigBO config;

    public SoftConfigService() {
        super("softconfig");
    }

    /**
     * 任务之一：软件配置数据
     */
    private final void fetchSoftConfig() {
        // NetworkObserver delivers the response to onSuccess, which casts it and passes it to
        // handleSoftConfig.
        ServiceClient.getRetrofit().create(IBasicConfigApi.class)
                .getSoftConfig(HttpClient.buildParams(null, null))
                .subscribe((Observer) (new NetworkObserver() {
                    public void handleSoftConfig(SoftConfigBO result) {
                        if (result != null) {
                            // Loaded before saveSoftConfig so that the field holds the previous
                            // config; saving first would make the comparison below run against the
                            // new values.
                            SoftConfigService.this.setConfig(SessionCache.instance.loadSoftConfig(SoftConfigService.this.getApplicationContext()));
                            SoftConfigBO localConfig = SoftConfigService.this.getConfig();
                            long originTaxiSite;
                            if (localConfig != null) {
                                originTaxiSite = localConfig.getTaxi_site();
                            } else {
                                originTaxiSite = 0L;
                            }

                            SessionCache.instance.saveSoftConfig(SoftConfigService.this.getApplicationContext(), result);
                            boolean taxiSiteUpgraded = false;
                            if (SoftConfigService.this.getConfig() != null) {
                                long newTaxiSite = result.getTaxi_site();
                                SoftConfigBO currentConfig = SoftConfigService.this.getConfig();

                                // Strictly greater: with a stored value of 3, a new value of 5
                                // counts as an upgrade, but 3 or lower does not.
                                if (newTaxiSite > currentConfig.getTaxi_site()) {
                                    taxiSiteUpgraded = true;
                                }
                            }

                            // Also taken when nothing was stored, so the first fetch always posts
                            // the event.
                            if (taxiSiteUpgraded || SoftConfigService.this.getConfig() == null) {
                                SoftConfigService.this.setConfig(result);
                                SoftConfigBO updatedConfig = SoftConfigService.this.getConfig();

                                // The field keeps the fetched config but with the old taxi site.
                                // For example, stored 3 and new 5 give a field value of 3 and an
                                // event with 3; with nothing stored, both are 0.
                                updatedConfig.setTaxi_site(originTaxiSite);
                                // Sticky, so subscribers that register later still receive the
                                // last event.
                                EventBus.getDefault().postSticky(new TaxiSiteUpgradeEvent(originTaxiSite));
                            }

                            if (AirportChecks.isBasicDataEnabled()) {
                                // Intrinsics.areEqual is a null-safe equals; a changed version is
                                // stored with the flag false.
                                if (!Intrinsics.areEqual((Object) AirlineDataLoader.VersionPrefs.getAirportVersion(), (Object) result.getAirport_v())) {
                                    AirlineDataLoader.VersionPrefs.updateAirports(result.getAirport_v(), false);
                                }

                                if (!Intrinsics.areEqual((Object) AirlineDataLoader.VersionPrefs.getAirlineVersion(), (Object) result.getAirline_v())) {
                                    AirlineDataLoader.VersionPrefs.updateAirlines(result.getAirline_v(), false);
                                } else {
                                    // Airlines are refreshed here only when their version is
                                    // unchanged; a changed version goes through updateAirlines
                                    // instead.
                                    AirlineUtils.refreshLinkAirlines();
                                }
                            }
                        }

                    }

                    // Errors are dropped: nothing is saved and no event is posted.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // A null result passes through, and handleSoftConfig then does nothing.
                        handleSoftConfig((SoftConfigBO) o);
                    }
                }));
    }

    public final SoftConfigBO getConfig() {
        return this.config;
    }

    public final void setConfig(SoftConfigBO config) {
        this.config = config;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.fetchSoftConfig();
    }
}
