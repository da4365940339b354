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

/**
 * Main screen with five bottom tabs. The middle button shows either statistics or tasks, depending
 * on centerFragmentClass. Relogin and NFC login requests come back through this activity before
 * they reach ActivityLogin.
 */
public class ActivityMain
  extends ActivityBase
{
  private static final String ACTION_NFC_LOGIN = "action_nfc_login";
  private static final String ACTION_RELOGIN = "action_relogin";
  private static final String KEY_ACTION_TYPE = "key_action_type";
  private static final String KEY_TAB_INDEX = "key_tab_index";
  public static final int TAB_AREA = 3;
  public static final int TAB_FLIGHT = 0;
  public static final int TAB_MINE = 4;
  public static final int TAB_STATISTICS = 2;
  public static final int TAB_STATISTICS_KWE = 5;
  public static final int TAB_WEATHER = 1;
  private static final String TAG = "ActivityMain";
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
  private FragmentTabSwitcher radioFragmentHandler;
  @BindView(R.id.radio_group)
  RadioGroup radioGroup;
  @BindView(R.id.radio_mine)
  NewFlagRadioButton radioMine;
  private boolean mIsReloginAction = false;
  private int mCurrentTabIndex = 0;
  private long mLastBackPressedTime = 0L;
  private boolean mIsFlightListTab = true;
  Class<?> centerFragmentClass = FragmentTaskMain.class;
  final Class<?> newStatisticsClass = StatisticsHomeFragment.class;
  final Class<?> oldStatisticsClass = FragmentDataAnalysis.class;
  
  private void checkUpdate()
  {
    if (AirportChecks.isKweSystem()) {
      new UpdateChecker(this).check();
    } else {
      Beta.checkUpgrade(false, false);
    }
  }
  
  /**
   * Logs out, then routes through onNewIntent, which forwards this intent to ActivityLogin.
   */
  public static void closeActiviesWhenNfcLogin(Context paramContext, Intent paramIntent)
  {
    LogoutHelper.logout(paramContext);
    paramIntent.putExtra("key_action_type", "action_nfc_login");
    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
    paramIntent.addFlags(603979776);
    paramIntent.setClass(paramContext, ActivityMain.class);
    paramContext.startActivity(paramIntent);
  }
  
  private void getDataTemp()
  {
    // Only KWE airports load this config. On error mDataConfigTemp stays null, and special
    // statistics mode then counts as off.
    if (!AirportChecks.isKweAirport()) {
      return;
    }
    Map<String, Object> localObject = new HashMap();
    ((Map)localObject).put("uid", UserDataStore.getInstance().getUid());
    ((ICommonApi)ServiceClient.getRetrofit().create(ICommonApi.class)).getDataTempList(HttpClient.buildParams((Map)localObject, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<DataConfigTemp>()
    {
      public void onDataReceived(DataConfigTemp paramAnonymousDataConfigTemp)
      {
        mDataConfigTemp = paramAnonymousDataConfigTemp;
        if (mDataConfigTemp != null) {
          mDataConfigTemp.initValue();
        }
      }
      
      public void onError(Throwable paramAnonymousThrowable) {}
      
      public void onSuccess(DataConfigTemp paramAnonymousDataConfigTemp)
      {
        onDataReceived(paramAnonymousDataConfigTemp);
      }
    });
  }
  
  public static Intent getIntent(Context paramContext)
  {
    return getIntent(paramContext, 0);
  }
  
  /**
   * paramInt is one of the TAB_ constants and is read back by initView.
   */
  public static Intent getIntent(Context paramContext, int paramInt)
  {
    Intent localIntent = new Intent(paramContext, ActivityMain.class);
    localIntent.putExtra("key_tab_index", paramInt);
    return localIntent;
  }
  
  private void handleIntent()
  {
    boolean bool = getIntent().getBooleanExtra("entry_task", false);
    String str = getIntent().getStringExtra("tkey");
    if (bool)
    {
      setCenterBtn(getString(R.string.task), R.drawable.selector_tab_task);
      centerFragmentClass = FragmentTaskMain.class;
      mRadioAnalysis.performClick();
    }
    if (!StringUtils.isEmpty(str)) {
      // Posted sticky so a subscriber that registers after this call still receives the key.
      EventBus.getDefault().postSticky(new EntryTaskEvent(str));
    }
  }
  
  private void initView(Bundle paramBundle)
  {
    if (paramBundle != null) {
      mCurrentTabIndex = paramBundle.getInt("key_tab_index");
    } else {
      mCurrentTabIndex = getIntent().getIntExtra("key_tab_index", 0);
    }
    View localView;
    // Saved state wins over the intent extra. Both 2 and 5 select the analysis button, and 0 or
    // any unknown value falls back to the flight tab.
    switch (mCurrentTabIndex)
    {
    default: 
      localView = findViewById(R.id.radio_flight);
      break;
    case 5: 
    case 2: 
      localView = findViewById(R.id.radio_analysis);
      break;
    case 4: 
      localView = findViewById(R.id.radio_mine);
      break;
    case 3: 
      localView = findViewById(R.id.radio_monitor);
      break;
    case 1: 
      localView = findViewById(R.id.radio_weather);
    }
    Class localClass;
    if (com.zenverio.goms.kmg.config.AirportChecks.isNotRegionalAirport()) {
      localClass = newStatisticsClass;
    } else {
      localClass = oldStatisticsClass;
    }
    centerFragmentClass = localClass;
    localView.performClick();
    // The center button is labeled for statistics only after the initial click, and handleIntent
    // may later switch it to tasks.
    setCenterBtn(getString(R.string.tab_data_analysis), R.drawable.selector_tab_analysis_new);
  }
  
  private void reLogin(Context paramContext)
  {
    // The flag makes repeated ReLoginEvents start only one logout and login flow.
    if (ActivityLogin.isStartingLoginActivity) {
      return;
    }
    ActivityLogin.isStartingLoginActivity = true;
    LogoutHelper.logout(paramContext);
    Intent localIntent = new Intent();
    localIntent.putExtra("key_action_type", "action_relogin");
    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
    localIntent.addFlags(603979776);
    localIntent.setClass(paramContext, ActivityMain.class);
    paramContext.startActivity(localIntent);
  }
  
  private void setCenterBtn(String paramString, int paramInt)
  {
    mRadioAnalysis.setText(paramString);
    Drawable localDrawable = ContextCompat.getDrawable(this, paramInt);
    // setCompoundDrawables draws with the drawable's own bounds, so without this the icon has no
    // size and does not appear.
    localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
    mRadioAnalysis.setCompoundDrawables(null, localDrawable, null, null);
  }
  
  private void setDrawableTop()
  {
    if (AirportChecks.isNotInternalAirport())
    {
      ViewUtils.setDrawable(this, mRadioFlight, R.drawable.selector_tab_flight_icon_new);
      ViewUtils.setDrawable(this, mRadioWeather, R.drawable.selector_tab_weather_info_new);
      ViewUtils.setDrawable(this, mRadioAnalysis, R.drawable.selector_tab_analysis_new);
      ViewUtils.setDrawable(this, mRadioMonitor, R.drawable.selector_tab_monitor_new);
      ViewUtils.setDrawable(this, radioMine, R.drawable.selector_tab_mine_new);
      int i = ContextCompat.getColor(this, R.color.text_color);
      int j = ContextCompat.getColor(this, R.color.bg_ff26aca4);
      ViewUtils.setTextColors(mRadioFlight, i, j);
      ViewUtils.setTextColors(mRadioWeather, i, j);
      ViewUtils.setTextColors(mRadioAnalysis, i, j);
      ViewUtils.setTextColors(mRadioMonitor, i, j);
      ViewUtils.setTextColors(radioMine, i, j);
    }
  }
  
  private void setFlightTabBgWithClick()
  {
    if ((AirportChecks.isNotInternalAirport()) && (mCurrentTabIndex != 0)) {
      setRadioGroupBg(mIsFlightListTab);
    }
  }
  
  private void setOtherTabBgWithClick()
  {
    // This is also called before the index changes, so 0 means the user is leaving the flight tab.
    // The bar then returns to light colors.
    if ((AirportChecks.isNotInternalAirport()) && (mCurrentTabIndex == 0)) {
      setRadioGroupBg(false);
    }
  }
  
  private void setRadioGroupBg(boolean paramBoolean)
  {
    if (!com.zenverio.goms.kmg.util.AirportChecks.isDarkFidsTheme()) {
      return;
    }
    if (AirportChecks.isNotInternalAirport())
    {
      Object localObject = radioGroup;
      if (localObject != null) {
        ((RadioGroup)localObject).setBackgroundColor(getResources().getColor(paramBoolean ? R.color.bg_ff1c2222 : R.color.white));
      }
      localObject = mMainDividerLine;
      if (localObject != null)
      {
        Resources localResources = getResources();
        int i;
        if (paramBoolean) {
          i = R.color.bg_2e3a39;
        } else {
          i = R.color.line_horizontal;
        }
        ((ImageView)localObject).setBackgroundColor(localResources.getColor(i));
      }
    }
  }
  
  public Class<?> getStatisticsClass()
  {
    if (AirportChecks.isNotRegionalAirport()) {
      return StatisticsHomeFragment.class;
    }
    return FragmentDataAnalysis.class;
  }
  
  public boolean isSpecialStatisticsModeEnable()
  {
    DataConfigTemp localDataConfigTemp = mDataConfigTemp;
    if (localDataConfigTemp != null) {
      return localDataConfigTemp.isSpecialStatisticsModeEnable();
    }
    return false;
  }
  
  public boolean isThisPageTop(Fragment paramFragment)
  {
    // true only when the fragment's type belongs to the current tab. It is always false for null
    // or while a relogin is in progress.
    if ((paramFragment != null) && (!mIsReloginAction))
    {
      return ((mCurrentTabIndex == 0) && (((paramFragment instanceof FragmentFlightListMain)) || ((paramFragment instanceof FragmentFlightListMainNew))))
        || ((mCurrentTabIndex == 1) && ((paramFragment instanceof FragmentWAirdrome)))
        || ((mCurrentTabIndex == 2) && (((paramFragment instanceof StatisticsHomeFragment)) || ((paramFragment instanceof FragmentDataAnalysis))))
        || ((mCurrentTabIndex == 3) && ((paramFragment instanceof FragmentAreaMonitor)))
        || ((mCurrentTabIndex == 4) && ((paramFragment instanceof FragmentMine)))
        || ((mCurrentTabIndex == 5) && ((paramFragment instanceof WebViewFragment)));
    }
    return false;
  }
  
  public void onBackPressed()
  {
    long now = System.currentTimeMillis();
    long lastPressed = mLastBackPressedTime;
    // A first press, or a press 3000 ms or more after the last one, only shows the toast and
    // records the time. For example, presses at 10000 and 12000 exit, but a press at 13500 after
    // one at 10000 shows the toast again. Math.abs keeps a clock that moved backwards from
    // counting as a quick second press.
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
  
  protected void onCreate(Bundle paramBundle)
  {
    // The theme must be set before super.onCreate and setContentView, or the views inflate with
    // the previous style.
    mEnableWindowColor = false;
    int i;
    if (com.zenverio.goms.kmg.util.AirportChecks.isDarkFidsTheme()) {
      i = R.style.FidsDarkStyle;
    } else {
      i = R.style.FidsLightStyle;
    }
    setTheme(i);
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_main);
    getDataTemp();
    setStatusBarColor(getResources().getColor(R.color.bg_title));
    ButterKnife.bind(this);
    Object localObject = getIntent().getStringExtra("key_action_type");
    // A relogin intent that creates a new instance, instead of reaching onNewIntent, has nothing
    // to show, so it finishes before any tabs are built.
    if ((localObject != null) && (((String)localObject).equals("action_relogin")))
    {
      finish();
      return;
    }
    mIsReloginAction = false;
    radioFragmentHandler = new FragmentTabSwitcher(R.id.main_framelayout, radioGroup, getSupportFragmentManager(), new FragmentTabSwitcher.FragmentProvider()
    {
      public Class<?> getFragmentClass(int paramAnonymousInt)
      {
        // The analysis and mine tabs keep whatever status bar color they set themselves. Every
        // other tab resets it to bg_title.
        if ((paramAnonymousInt != R.id.radio_analysis) && (paramAnonymousInt != R.id.radio_mine)) {
          setStatusBarColor(getResources().getColor(R.color.bg_title));
        }
        switch (paramAnonymousInt)
        {
        case R.id.radio_analysis: 
          setOtherTabBgWithClick();
          // The index set here has to match the mapping in isThisPageTop and initView. Index 5
          // stands for the same button while special statistics mode shows a web page.
          mCurrentTabIndex = 2;
          DataConfigTemp localDataConfigTemp = mDataConfigTemp;
          if ((localDataConfigTemp != null) && (localDataConfigTemp.isSpecialStatisticsMode()))
          {
            mCurrentTabIndex = 5;
            return WebViewFragment.class;
          }
          return centerFragmentClass;
        case R.id.radio_flight: 
          // This runs before mCurrentTabIndex becomes 0, so it sees the previous tab. Coming back
          // from another tab restores the background remembered in mIsFlightListTab.
          setFlightTabBgWithClick();
          mCurrentTabIndex = 0;
          if (AirportChecks.isNotInternalAirport()) {
            return FragmentFlightListMainNew.class;
          }
          return FragmentFlightListMain.class;
        case R.id.radio_mine: 
          setOtherTabBgWithClick();
          mCurrentTabIndex = 4;
          return FragmentMine.class;
        case R.id.radio_monitor: 
          setOtherTabBgWithClick();
          mCurrentTabIndex = 3;
          return FragmentAreaMonitor.class;
        case R.id.radio_weather: 
          setOtherTabBgWithClick();
          mCurrentTabIndex = 1;
          return FragmentWAirdrome.class;
        default: 
          if (AirportChecks.isNotInternalAirport()) {
            return FragmentFlightListMainNew.class;
          }
          return FragmentFlightListMain.class;
        }
      }
    });
    initView(paramBundle);
    // Skipped when the screen is opened right after login.
    if (!getIntent().getBooleanExtra("from_login", false)) {
      checkUpdate();
    }
    if (!ServiceBackground.isRunning()) {
      ServiceBackground.start(this);
    }
    setRadioGroupBg(mCurrentTabIndex == 0);
    setDrawableTop();
    // Guarded because registering the same subscriber twice makes EventBus throw.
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
  
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    mIsReloginAction = false;
    setIntent(paramIntent);
    handleIntent();
    Object localObject = paramIntent.getStringExtra("key_action_type");
    if (localObject == null) {
      return;
    }
    // This is the second half of reLogin. mIsReloginAction makes isThisPageTop return false until
    // the next intent arrives, then ActivityLogin takes over and this activity finishes.
    if ("action_relogin".equals(localObject))
    {
      mIsReloginAction = true;
      localObject = new Intent();
      // FLAG_ACTIVITY_CLEAR_TOP
      ((Intent)localObject).addFlags(67108864);
      ((Intent)localObject).setClass(this, ActivityLogin.class);
      startActivity((Intent)localObject);
      LoadingDialog.getInstance().dismiss();
    }
    else
    {
      if (!"action_nfc_login".equals(localObject)) {
        return;
      }
      // The incoming intent is reused with only its target class changed, so every extra the NFC
      // caller put on it reaches ActivityLogin.
      paramIntent.setClass(this, ActivityLogin.class);
      startActivity(paramIntent);
    }
    finish();
  }
  
  @Subscribe(threadMode=ThreadMode.MainThread)
  public void onRadioSwitchEvent(RadioSwitchEvent paramRadioSwitchEvent)
  {
    int i = paramRadioSwitchEvent.getType();
    Class localClass;
    String str;
    int j;
    switch (i)
    {
    // Types other than 0 (task) and 1 (statistics) are ignored, and the center tab is left as it
    // is.
    default: 
      return;
    case 1: 
      str = getString(R.string.tab_data_analysis);
      j = R.drawable.selector_tab_analysis_new;
      if (AirportChecks.isNotRegionalAirport()) {
        localClass = newStatisticsClass;
      } else {
        localClass = oldStatisticsClass;
      }
      break;
    case 0: 
      str = getString(R.string.task);
      j = R.drawable.selector_tab_task;
      localClass = FragmentTaskMain.class;
    }
    setCenterBtn(str, j);
    centerFragmentClass = localClass;
    mRadioAnalysis.performClick();
  }
  
  @Subscribe(threadMode=ThreadMode.MainThread)
  public void onRelogin(ReLoginEvent paramReLoginEvent)
  {
    reLogin(this);
  }
  
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Read back by initView when the activity is recreated.
    paramBundle.putInt("key_tab_index", mCurrentTabIndex);
  }
  
  public void setFlightTabBgWithClick(boolean paramBoolean)
  {
    if (AirportChecks.isNotInternalAirport())
    {
      // The value is kept so the private setFlightTabBgWithClick() can restore it after the user
      // visits other tabs.
      mIsFlightListTab = paramBoolean;
      setRadioGroupBg(paramBoolean);
    }
  }
  
  public void setFragmentMineNewMsg(boolean paramBoolean)
  {
    radioMine.setNewMsgFlag(paramBoolean);
  }
  
  public void setStatusBarColor(int paramInt)
  {
    super.setStatusBarColor(paramInt);
  }
  
  public void setStatusBarDrawable(Drawable paramDrawable)
  {
    super.setStatusBarDrawable(paramDrawable);
  }
  
  public void switchStatisticsMode(boolean paramBoolean)
  {
    DataConfigTemp localDataConfigTemp = mDataConfigTemp;
    if (localDataConfigTemp != null) {
      localDataConfigTemp.setIsSpecialStatisticsSwitchMode(paramBoolean);
    }
    if (paramBoolean) {
      setStatusBarColor(getResources().getColor(R.color.bg_title));
    }
    // The analysis button goes back through the switcher so the center tab is resolved again under
    // the new mode.
    radioFragmentHandler.onClick(mRadioAnalysis);
  }
}
