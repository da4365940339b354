/*
 * Logs the user out. It stops when there is no login model, otherwise starts LoginInitializer and
 * the logout service, saves some flight list settings, wipes user data, preferences and attention
 * records, and for airports passing isNotInternalAirport deletes the flight and extension tables
 * in the background and writes the saved settings back. The settings must be read before
 * clearUserData and SpUtil.clear run, and written back only afterwards.
 */
package com.zenverio.goms.kmg.util;

import android.content.Context;
import android.content.Intent;

import com.zenverio.android.ui.SpUtil;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceLoginOut;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.database.AppDatabase;
import com.zenverio.goms.kmg.database.dao.AirdromeAttentionDao;
import com.zenverio.goms.kmg.database.dao.ExtensionDao;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager;
import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LogoutHelper {
  public static void logout(Context context) {
    AcdmLoginModel loginModel = UserDataStore.getInstance().getLoginModel();
    // With no login model nothing is cleared and no logout service is started.
    if (loginModel == null) {
      return;
    }
    new LoginInitializer().start();
    // The ids and domain come from the model read before clearUserData runs further down.
    Intent createIntent = ServiceLoginOut.Companion.createIntent(context, loginModel.getUid(), loginModel.getUser_id(), loginModel.getApi_domain(), "acdm");
    GOMSApplication.appContext.startService(createIntent);
    // Defaults for airports that fail the check; they are written back only inside the same check,
    // so they are never stored.
    int arrivalDisplaySet = 0;
    int departureDisplaySet = 0;
    boolean isVipTips = false;
    boolean isStrictTips = false;
    boolean isShowFlightGuide = false;
    // remember the flight list settings so they survive clearing the user data
    if (AirportChecks.isNotInternalAirport()) {
      arrivalDisplaySet = UserDataStore.getInstance().getIntValue("arrival_display_set");
      departureDisplaySet = UserDataStore.getInstance().getIntValue("departure_display_set");
      isVipTips = FlightTabHelper.isVipTips();
      isStrictTips = FlightTabHelper.isStrictTips();
      isShowFlightGuide = FlightTabHelper.isShowFlightGuide();
    }

    UserDataStore.getInstance().clearUserData();


    SpUtil.clear(context);
    AirdromeAttentionDao.clearAll();

    // The extension records are cleared only when isOutsideHubs is false.
    if (!AirportChecks.isOutsideHubs()) {
      ExtensionDao.clearAll();
    }

    if (AirportChecks.isNotInternalAirport()) {
      // The emitted 0 only triggers the work; the deletes run on an IO thread, so logout returns
      // before the tables are empty.
      Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
        public void clearTables(Integer num) throws Exception {
          AppDatabase.getDatabase(context).getFlightDao().deleteAll();
          AppDatabase.getDatabase(context).getExtensionDao().deleteAll();
        }

        @Override
        public void accept(Integer num) throws Exception {
          clearTables(num);
        }
      });
      FlightListSettingManager.getInstance().storeDisplaySet(arrivalDisplaySet, departureDisplaySet);
      FlightListSettingManager.getInstance().clearSettingList();
      FlightTabHelper.setVipTips(isVipTips);
      FlightTabHelper.setStrictTips(isStrictTips);
      // Only a false flag is written back; a true value is left to whatever the cleared state
      // gives.
      if (!isShowFlightGuide) {
        FlightTabHelper.setShowFlightGuide(false);
      }
    }
  }
}
