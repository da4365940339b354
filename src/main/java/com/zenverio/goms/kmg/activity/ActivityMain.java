/*
 * Hosts the app's main tabbed screen, where a radio group at the bottom picks which fragment fills
 * the main frame layout. In onCreate a FragmentTabSwitcher is built over that radio group. Its
 * provider callback maps each radio id to a fragment class and records the chosen tab in
 * mCurrentTabIndex, which onSaveInstanceState, isThisPageTop and the background helpers all read.
 * The center analysis button is shared: it serves centerFragmentClass (statistics or task) or, in
 * the special statistics mode from the downloaded DataConfigTemp, a WebViewFragment. Re-login and
 * NFC login restart this activity with an action extra, and onCreate or onNewIntent then hand over
 * to ActivityLogin and finish.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.http.modules.NetworkObserver;
import com.zenverio.android.ui.FragmentTabSwitcher;
import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.event.ReLoginEvent;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.util.AppManager;
import com.zenverio.goms.kmg.util.LogoutHelper;
import com.zenverio.goms.kmg.util.UpdateChecker;
import com.zenverio.goms.kmg.common.fragment.FragmentAreaMonitor;
import com.zenverio.goms.kmg.common.fragment.FragmentDataAnalysis;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightListMain;
import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.kmg.common.fragment.FragmentWAirdrome;
import com.zenverio.goms.kmg.common.fragment.WebViewFragment;
import com.zenverio.goms.kmg.common.service.ServiceBackground;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.ICommonApi;
import com.zenverio.goms.kmg.model.bean.DataConfigTemp;
import com.zenverio.goms.kmg.module.flight.airport.QuickSearchCache;
import com.zenverio.goms.kmg.module.flight.ui.FragmentFlightListMainNew;
import com.zenverio.goms.kmg.module.statistics.ui.NewFlagRadioButton;
import com.zenverio.goms.kmg.module.statistics.ui.StatisticsHomeFragment;
import com.zenverio.goms.kmg.oss.AppDataCleaner;
import com.zenverio.goms.kmg.oss.ImageUploader;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.task.EntryTaskEvent;
import com.zenverio.goms.task.FragmentTaskMain;
import com.zenverio.goms.task.model.RadioSwitchEvent;
import com.tencent.bugly.beta.Beta;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class ActivityMain
  extends ActivityBase
{
  /**
   * onCreate and onNewIntent read the value stored under KEY_ACTION_TYPE and compare it against
   * these two action strings.
   */
  private static final String ACTION_NFC_LOGIN = "action_nfc_login";
  private static final String ACTION_RELOGIN = "action_relogin";
  private static final String KEY_ACTION_TYPE = "key_action_type";
  private static final String KEY_TAB_INDEX = "key_tab_index";
  public static final int TAB_AREA = 3;
  public static final int TAB_FLIGHT = 0;
  public static final int TAB_MINE = 4;
  public static final int TAB_STATISTICS = 2;
  /**
   * Only set by the provider when the special statistics mode is on; initView maps it back to the
   * analysis button like TAB_STATISTICS.
   */
  public static final int TAB_STATISTICS_KWE = 5;
  public static final int TAB_WEATHER = 1;
  private static final String TAG = "ActivityMain";
  /**
   * Stays null on non-KWE airports, until the request in getDataTemp answers, and after a failed
   * request, so every reader checks for null first.
   */
  public DataConfigTemp mDataConfigTemp;
  @BindView(R.id.main_divider_line)
  ImageView mMainDividerLine;
  @BindView(R.id.radio_analysis)
  RadioButton mRadioAnalysis;
  @BindView(R.id.radio_flight)
  RadioButton mRadioFlight;
  @BindView(R.id.radio_monitor)
  RadioButton mRadioMonitor;
  @BindView(R.id.radio_weather)
  RadioButton mRadioWeather;
  /**
   * Built in onCreate; switchStatisticsMode calls it directly, so it may only run after onCreate.
   */
  private FragmentTabSwitcher radioFragmentHandler;
  @BindView(R.id.radio_group)
  RadioGroup radioGroup;
  @BindView(R.id.radio_mine)
  NewFlagRadioButton radioMine;
  /**
   * True from a relogin intent until the activity finishes; while set, isThisPageTop answers false
   * for every fragment.
   */
  private boolean mIsReloginAction = false;
  /**
   * Written by the provider on each tab selection rather than by the click handlers, and saved and
   * restored under KEY_TAB_INDEX.
   */
  private int mCurrentTabIndex = TAB_FLIGHT;
  /**
   * Zero means no earlier back press; onBackPressed measures the double-press window from this
   * time.
   */
  private long mLastBackPressedTime = 0L;
  /**
   * Background last requested for the flight tab through setFlightTabBgWithClick(boolean); it is
   * reapplied when the user comes back to the flight tab.
   */
  private boolean mIsFlightListTab = true;
  /**
   * Fragment the analysis button serves when special mode is off; initView, handleIntent and
   * onRadioSwitchEvent swap it between a statistics class and FragmentTaskMain.
   */
  Class<?> centerFragmentClass = FragmentTaskMain.class;
  final Class<?> newStatisticsClass = StatisticsHomeFragment.class;
  final Class<?> oldStatisticsClass = FragmentDataAnalysis.class;
  
  /**
   * A KWE system runs its own UpdateChecker, and any other system asks the Bugly Beta SDK to check
   * for an upgrade; onCreate skips this when launched with from_login.
   */
  private void checkUpdate()
  {
    if (AirportChecks.isKweSystem()) {
      new UpdateChecker(this).check();
    } else {
      Beta.checkUpgrade(false, false);
    }
  }
  
  /**
   * Reuses the caller's intent, so its extras travel on. CLEAR_TOP with SINGLE_TOP brings a
   * running ActivityMain to onNewIntent, which sees ACTION_NFC_LOGIN and forwards this same intent
   * to ActivityLogin.
   */
  public static void closeActiviesWhenNfcLogin(Context context, Intent intent)
  {
    LogoutHelper.logout(context);
    intent.putExtra(KEY_ACTION_TYPE, ACTION_NFC_LOGIN);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(context, ActivityMain.class);
    context.startActivity(intent);
  }
  
  /**
   * Only KWE airports load the config. The request sends the user's uid, runs on the io scheduler
   * and delivers on the main thread, so mDataConfigTemp is only written on the UI thread. Errors
   * are swallowed and leave the field as it was.
   */
  private void getDataTemp()
  {
    if (!AirportChecks.isKweAirport()) {
      return;
    }
    Map<String, Object> params = new HashMap();
    params.put("uid", UserDataStore.getInstance().getUid());
    ((ICommonApi)ServiceClient.getRetrofit().create(ICommonApi.class)).getDataTempList(HttpClient.buildParams(params, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<DataConfigTemp>()
    {
      public void onDataReceived(DataConfigTemp dataConfigTemp)
      {
        mDataConfigTemp = dataConfigTemp;
        if (mDataConfigTemp != null) {
          mDataConfigTemp.initValue();
        }
      }
      
      public void onError(Throwable e) {}
      
      // Success is routed through onDataReceived so the null check and initValue live in one
      // place.
      public void onSuccess(DataConfigTemp dataConfigTemp)
      {
        onDataReceived(dataConfigTemp);
      }
    });
  }
  
  /**
   * Opens on the flight tab.
   */
  public static Intent getIntent(Context context)
  {
    return getIntent(context, TAB_FLIGHT);
  }
  
  /**
   * tabIndex is one of the TAB_ constants and is read back by initView.
   */
  public static Intent getIntent(Context context, int tabIndex)
  {
    Intent intent = new Intent(context, ActivityMain.class);
    intent.putExtra(KEY_TAB_INDEX, tabIndex);
    return intent;
  }
  
  /**
   * Runs after initView in onCreate, so an entry_task extra overrides the statistics center button
   * set there. The tkey event is posted sticky, so a task fragment that registers with EventBus
   * later still receives it.
   */
  private void handleIntent()
  {
    boolean entryTask = getIntent().getBooleanExtra("entry_task", false);
    String taskKey = getIntent().getStringExtra("tkey");
    if (entryTask)
    {
      setCenterBtn(getString(R.string.task), R.drawable.selector_tab_task);
      centerFragmentClass = FragmentTaskMain.class;
      mRadioAnalysis.performClick();
    }
    if (!StringUtils.isEmpty(taskKey)) {
      EventBus.getDefault().postSticky(new EntryTaskEvent(taskKey));
    }
  }
  
  private void initView(Bundle savedInstanceState)
  {
    if (savedInstanceState != null) {
      mCurrentTabIndex = savedInstanceState.getInt(KEY_TAB_INDEX);
    } else {
      mCurrentTabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, TAB_FLIGHT);
    }
    View tabButton;
    // Saved state wins over the intent extra. Both statistics tabs select the analysis button,
    // and TAB_FLIGHT or any unknown value falls back to the flight tab.
    switch (mCurrentTabIndex)
    {
    default: 
      tabButton = findViewById(R.id.radio_flight);
      break;
    case TAB_STATISTICS_KWE: 
    case TAB_STATISTICS: 
      tabButton = findViewById(R.id.radio_analysis);
      break;
    case TAB_MINE: 
      tabButton = findViewById(R.id.radio_mine);
      break;
    case TAB_AREA: 
      tabButton = findViewById(R.id.radio_monitor);
      break;
    case TAB_WEATHER: 
      tabButton = findViewById(R.id.radio_weather);
    }
    // Reset to the statistics class before the click, so if the restored tab is the analysis tab
    // the provider returns statistics rather than a leftover task class.
    Class statisticsClass;
    if (com.zenverio.goms.kmg.config.AirportChecks.isNotRegionalAirport()) {
      statisticsClass = newStatisticsClass;
    } else {
      statisticsClass = oldStatisticsClass;
    }
    centerFragmentClass = statisticsClass;
    // Selects the button as a user tap would, which lets the provider pick the fragment and
    // rewrite mCurrentTabIndex; a restored 5 ends as 2 unless the special mode is already on.
    tabButton.performClick();
    setCenterBtn(getString(R.string.tab_data_analysis), R.drawable.selector_tab_analysis_new);
  }
  
  /**
   * The static isStartingLoginActivity flag is set before anything else, so a burst of
   * ReLoginEvents logs out and restarts only once. The restart carries ACTION_RELOGIN: a running
   * instance handles it in onNewIntent, and a fresh one finishes in onCreate.
   */
  private void reLogin(Context context)
  {
    if (ActivityLogin.isStartingLoginActivity) {
      return;
    }
    ActivityLogin.isStartingLoginActivity = true;
    LogoutHelper.logout(context);
    Intent intent = new Intent();
    intent.putExtra(KEY_ACTION_TYPE, ACTION_RELOGIN);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(context, ActivityMain.class);
    context.startActivity(intent);
  }
  
  /**
   * setCompoundDrawables draws nothing for a drawable without bounds, hence setBounds with its
   * minimum size first; the icon goes in the top slot.
   */
  private void setCenterBtn(String title, int iconRes)
  {
    mRadioAnalysis.setText(title);
    Drawable drawable = ContextCompat.getDrawable(this, iconRes);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    mRadioAnalysis.setCompoundDrawables(null, drawable, null, null);
  }
  
  /**
   * Only non-internal airports get the new icon set and a shared normal/checked text color pair on
   * all five tab buttons.
   */
  private void setDrawableTop()
  {
    if (AirportChecks.isNotInternalAirport())
    {
      ViewUtils.setDrawable(this, mRadioFlight, R.drawable.selector_tab_flight_icon_new);
      ViewUtils.setDrawable(this, mRadioWeather, R.drawable.selector_tab_weather_info_new);
      ViewUtils.setDrawable(this, mRadioAnalysis, R.drawable.selector_tab_analysis_new);
      ViewUtils.setDrawable(this, mRadioMonitor, R.drawable.selector_tab_monitor_new);
      ViewUtils.setDrawable(this, radioMine, R.drawable.selector_tab_mine_new);
      int normalColor = ContextCompat.getColor(this, R.color.text_color);
      int checkedColor = ContextCompat.getColor(this, R.color.bg_ff26aca4);
      ViewUtils.setTextColors(mRadioFlight, normalColor, checkedColor);
      ViewUtils.setTextColors(mRadioWeather, normalColor, checkedColor);
      ViewUtils.setTextColors(mRadioAnalysis, normalColor, checkedColor);
      ViewUtils.setTextColors(mRadioMonitor, normalColor, checkedColor);
      ViewUtils.setTextColors(radioMine, normalColor, checkedColor);
    }
  }
  
  /**
   * Only acts when leaving another tab for flight, because the provider calls this before it sets
   * TAB_FLIGHT.
   */
  private void setFlightTabBgWithClick()
  {
    if ((AirportChecks.isNotInternalAirport()) && (mCurrentTabIndex != TAB_FLIGHT)) {
      setRadioGroupBg(mIsFlightListTab);
    }
  }
  
  /**
   * Only acts when leaving the flight tab, so moving between two non-flight tabs leaves the light
   * background alone.
   */
  private void setOtherTabBgWithClick()
  {
    if ((AirportChecks.isNotInternalAirport()) && (mCurrentTabIndex == TAB_FLIGHT)) {
      setRadioGroupBg(false);
    }
  }
  
  /**
   * Does nothing unless the dark FIDS theme is active and the airport is non-internal. True picks
   * the dark bar and divider colors, false the white bar and normal line; the null checks cover
   * calls made while the views are not bound.
   */
  private void setRadioGroupBg(boolean isFlightListTab)
  {
    if (!com.zenverio.goms.kmg.util.AirportChecks.isDarkFidsTheme()) {
      return;
    }
    if (AirportChecks.isNotInternalAirport())
    {
      if (radioGroup != null) {
        radioGroup.setBackgroundColor(getResources().getColor(isFlightListTab ? R.color.bg_ff1c2222 : R.color.white));
      }
      if (mMainDividerLine != null)
      {
        Resources resources = getResources();
        int lineColor;
        if (isFlightListTab) {
          lineColor = R.color.bg_2e3a39;
        } else {
          lineColor = R.color.line_horizontal;
        }
        mMainDividerLine.setBackgroundColor(resources.getColor(lineColor));
      }
    }
  }
  
  /**
   * Same rule that initView and onRadioSwitchEvent apply through newStatisticsClass and
   * oldStatisticsClass.
   */
  public Class<?> getStatisticsClass()
  {
    if (AirportChecks.isNotRegionalAirport()) {
      return StatisticsHomeFragment.class;
    }
    return FragmentDataAnalysis.class;
  }
  
  /**
   * Answers false until the config has loaded.
   */
  public boolean isSpecialStatisticsModeEnable()
  {
    DataConfigTemp dataConfigTemp = mDataConfigTemp;
    if (dataConfigTemp != null) {
      return dataConfigTemp.isSpecialStatisticsModeEnable();
    }
    return false;
  }
  
  /**
   * True only when the fragment is the one the current tab shows. On TAB_STATISTICS a task
   * fragment on the center button gives false, and during a relogin every fragment gives false.
   */
  public boolean isThisPageTop(Fragment fragment)
  {
    if ((fragment != null) && (!mIsReloginAction))
    {
      return ((mCurrentTabIndex == TAB_FLIGHT) && (((fragment instanceof FragmentFlightListMain)) || ((fragment instanceof FragmentFlightListMainNew))))
        || ((mCurrentTabIndex == TAB_WEATHER) && ((fragment instanceof FragmentWAirdrome)))
        || ((mCurrentTabIndex == TAB_STATISTICS) && (((fragment instanceof StatisticsHomeFragment)) || ((fragment instanceof FragmentDataAnalysis))))
        || ((mCurrentTabIndex == TAB_AREA) && ((fragment instanceof FragmentAreaMonitor)))
        || ((mCurrentTabIndex == TAB_MINE) && ((fragment instanceof FragmentMine)))
        || ((mCurrentTabIndex == TAB_STATISTICS_KWE) && ((fragment instanceof WebViewFragment)));
    }
    return false;
  }
  
  /**
   * A first press, or one at least 3000 ms after the last, only shows a toast and restarts the
   * window. Example: presses at 10000 and 12500 ms differ by 2500, so the app exits; at 13000 the
   * difference is 3000 and the toast shows again. Math.abs makes a clock moved backwards count as
   * elapsed time.
   */
  public void onBackPressed()
  {
    long now = System.currentTimeMillis();
    long lastPressed = mLastBackPressedTime;
    if ((lastPressed <= 0L) || (Math.abs(now - lastPressed) >= 3000L))
    {
      mLastBackPressedTime = now;
      Toast.makeText(this, getString(R.string.press_again_exit_app), Toast.LENGTH_SHORT).show();
      return;
    }
    QuickSearchCache.setQuickRequest(true);
    new ImageUploader().upload();
    new AppDataCleaner().clean();
    GOMSApplication.clearDatabase();
    stopService(new Intent(this, ServiceBackground.class));
    AppManager.getInstance().exit();
    finish();
  }
  
  /**
   * setTheme has to run before super.onCreate and setContentView for the chosen style to apply to
   * the inflated layout.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    mEnableWindowColor = false;
    int theme;
    if (com.zenverio.goms.kmg.util.AirportChecks.isDarkFidsTheme()) {
      theme = R.style.FidsDarkStyle;
    } else {
      theme = R.style.FidsLightStyle;
    }
    setTheme(theme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // The answer comes back asynchronously on the main thread, so the config may still be null
    // during the first tab click below.
    getDataTemp();
    setStatusBarColor(getResources().getColor(R.color.bg_title));
    ButterKnife.bind(this);
    String action = getIntent().getStringExtra(KEY_ACTION_TYPE);
    // A new instance created only to carry a relogin has nothing to show, so it closes before the
    // tabs are built or EventBus registration happens.
    if ((action != null) && (action.equals(ACTION_RELOGIN)))
    {
      finish();
      return;
    }
    mIsReloginAction = false;
    // Called on each tab selection; besides choosing the fragment it records mCurrentTabIndex and
    // adjusts the bar background. Analysis and mine leave the status bar color unchanged.
    radioFragmentHandler = new FragmentTabSwitcher(R.id.main_framelayout, radioGroup, getSupportFragmentManager(), new FragmentTabSwitcher.FragmentProvider()
    {
      public Class<?> getFragmentClass(int radioId)
      {
        if ((radioId != R.id.radio_analysis) && (radioId != R.id.radio_mine)) {
          setStatusBarColor(getResources().getColor(R.color.bg_title));
        }
        switch (radioId)
        {
        // Special mode yields the web view with TAB_STATISTICS_KWE; otherwise the index stays
        // TAB_STATISTICS and centerFragmentClass is served.
        case R.id.radio_analysis: 
          setOtherTabBgWithClick();
          mCurrentTabIndex = TAB_STATISTICS;
          DataConfigTemp dataConfigTemp = mDataConfigTemp;
          if ((dataConfigTemp != null) && (dataConfigTemp.isSpecialStatisticsMode()))
          {
            mCurrentTabIndex = TAB_STATISTICS_KWE;
            return WebViewFragment.class;
          }
          return centerFragmentClass;
        case R.id.radio_flight: 
          // This runs before mCurrentTabIndex becomes TAB_FLIGHT, so it sees the previous tab. Coming back
          // from another tab restores the background remembered in mIsFlightListTab.
          setFlightTabBgWithClick();
          mCurrentTabIndex = TAB_FLIGHT;
          if (AirportChecks.isNotInternalAirport()) {
            return FragmentFlightListMainNew.class;
          }
          return FragmentFlightListMain.class;
        case R.id.radio_mine: 
          setOtherTabBgWithClick();
          mCurrentTabIndex = TAB_MINE;
          return FragmentMine.class;
        case R.id.radio_monitor: 
          setOtherTabBgWithClick();
          mCurrentTabIndex = TAB_AREA;
          return FragmentAreaMonitor.class;
        case R.id.radio_weather: 
          setOtherTabBgWithClick();
          mCurrentTabIndex = TAB_WEATHER;
          return FragmentWAirdrome.class;
        // An unknown id falls back to the flight list without touching mCurrentTabIndex.
        default: 
          if (AirportChecks.isNotInternalAirport()) {
            return FragmentFlightListMainNew.class;
          }
          return FragmentFlightListMain.class;
        }
      }
    });
    // Must follow the switcher's creation, since initView's performClick relies on the provider
    // being in place.
    initView(savedInstanceState);
    if (!getIntent().getBooleanExtra("from_login", false)) {
      checkUpdate();
    }
    if (!ServiceBackground.isRunning()) {
      ServiceBackground.start(this);
    }
    // Starts the bar dark when opening on the flight tab and light otherwise.
    setRadioGroupBg(mCurrentTabIndex == TAB_FLIGHT);
    setDrawableTop();
    // The isRegistered check avoids a second register, which EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    handleIntent();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    mIsReloginAction = false;
    setIntent(intent);
    handleIntent();
    String action = intent.getStringExtra(KEY_ACTION_TYPE);
    if (action == null) {
      return;
    }
    if (ACTION_RELOGIN.equals(action))
    {
      // Blocks isThisPageTop for the fragments while the activity closes behind the login screen.
      mIsReloginAction = true;
      Intent loginIntent = new Intent();
      loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      loginIntent.setClass(this, ActivityLogin.class);
      startActivity(loginIntent);
      LoadingDialog.getInstance().dismiss();
    }
    else
    {
      if (!ACTION_NFC_LOGIN.equals(action)) {
        return;
      }
      // The NFC intent is forwarded with all its extras, only retargeted to ActivityLogin.
      intent.setClass(this, ActivityLogin.class);
      startActivity(intent);
    }
    finish();
  }
  
  @Subscribe(threadMode=ThreadMode.MainThread)
  public void onRadioSwitchEvent(RadioSwitchEvent event)
  {
    int type = event.getType();
    Class fragmentClass;
    String title;
    int iconRes;
    switch (type)
    {
    default: 
      return;
    case 1: 
      title = getString(R.string.tab_data_analysis);
      iconRes = R.drawable.selector_tab_analysis_new;
      if (AirportChecks.isNotRegionalAirport()) {
        fragmentClass = newStatisticsClass;
      } else {
        fragmentClass = oldStatisticsClass;
      }
      break;
    case 0: 
      title = getString(R.string.task);
      iconRes = R.drawable.selector_tab_task;
      fragmentClass = FragmentTaskMain.class;
    }
    setCenterBtn(title, iconRes);
    centerFragmentClass = fragmentClass;
    mRadioAnalysis.performClick();
  }
  
  @Subscribe(threadMode=ThreadMode.MainThread)
  public void onRelogin(ReLoginEvent event)
  {
    reLogin(this);
  }
  
  /**
   * Read back by initView, where saved state takes precedence over the intent extra.
   */
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_TAB_INDEX, mCurrentTabIndex);
  }
  
  /**
   * Records the requested background for the flight tab and applies it now; the value is reused
   * when returning to the flight tab from another tab.
   */
  public void setFlightTabBgWithClick(boolean isFlightListTab)
  {
    if (AirportChecks.isNotInternalAirport())
    {
      mIsFlightListTab = isFlightListTab;
      setRadioGroupBg(isFlightListTab);
    }
  }
  
  public void setFragmentMineNewMsg(boolean hasNewMsg)
  {
    radioMine.setNewMsgFlag(hasNewMsg);
  }
  
  public void setStatusBarColor(int color)
  {
    super.setStatusBarColor(color);
  }
  
  public void setStatusBarDrawable(Drawable drawable)
  {
    super.setStatusBarDrawable(drawable);
  }
  
  /**
   * Stores the mode in the config, when loaded, and then re-runs the switcher on the analysis
   * button so the provider picks WebViewFragment or centerFragmentClass for the new mode.
   */
  public void switchStatisticsMode(boolean specialMode)
  {
    DataConfigTemp dataConfigTemp = mDataConfigTemp;
    if (dataConfigTemp != null) {
      dataConfigTemp.setIsSpecialStatisticsSwitchMode(specialMode);
    }
    if (specialMode) {
      setStatusBarColor(getResources().getColor(R.color.bg_title));
    }
    radioFragmentHandler.onClick(mRadioAnalysis);
  }
}
