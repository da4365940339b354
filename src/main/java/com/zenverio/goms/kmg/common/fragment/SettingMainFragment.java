/*
 * Main settings menu with five fixed rows: account, password, notification settings, clear cache
 * and about. Clicks are dispatched by row position. The cache row shows a size computed when the
 * view is built. Confirming the clear-cache dialog keeps the flight display settings if the flight
 * module exists, clears the Glide disk cache on a background thread, logs out and empties the
 * stored data and cache folders. It then recomputes the row's size. Next it either wipes the
 * flight tables and restores the saved settings, or closes every activity and exits. Views are
 * bound by ButterKnife in onCreateView and unbound in onDestroyView.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zenverio.android.ui.CacheManager;
import com.zenverio.goms.appfmk.ui.DialogHelper;
import com.zenverio.goms.kmg.activity.ActivitySettingAbout;
import com.zenverio.goms.kmg.activity.ActivitySettingAccountNum;
import com.zenverio.goms.kmg.activity.ForgetPasswordActivity;
import com.zenverio.goms.kmg.activity.NotificationSettingActivity;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.SettingMenuAdapter;
import com.zenverio.goms.kmg.common.service.SoftConfigService;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.database.AppDatabase;
import com.zenverio.goms.kmg.database.dao.AirdromeAttentionDao;
import com.zenverio.goms.kmg.database.dao.ExtensionDao;
import com.zenverio.goms.kmg.database.dao.MsgDatabase;
import com.zenverio.goms.kmg.model.bean.ModelMenuItem;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager;
import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper;
import com.zenverio.goms.kmg.util.AppFileUtils;
import com.zenverio.goms.kmg.util.AppManager;
import com.zenverio.goms.kmg.util.FileSizeUtil;
import com.zenverio.goms.kmg.util.FileUtils;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SettingMainFragment extends SettingBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * These fields are filled by ButterKnife.bind through SettingMainFragment_ViewBinding and set
     * back to null by unbind.
     */
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.list_view)
    ListView listView;
    private SettingMenuAdapter adapter;
    /**
     * Cleared at the start of initView, so building the view again does not add duplicate rows.
     */
    private List<ModelMenuItem> menuItems = new ArrayList<>();

    private Unbinder mUnbinder;

    public SettingMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SettingMainFragment.
     */
    public static SettingMainFragment newInstance(String param1, String param2) {
        SettingMainFragment fragment = new SettingMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting_main, container, false);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, because initView uses titleName and listView.
        initView();
    }

    private void initView() {
        titleName.setText(R.string.setting);
        menuItems.clear();
        ModelMenuItem model1 = new ModelMenuItem();
        model1.setMenuTitle(getString(R.string.account_number_setting));
        menuItems.add(model1);
        ModelMenuItem model2 = new ModelMenuItem();
        model2.setMenuTitle(getString(R.string.modify_password));
        menuItems.add(model2);
        ModelMenuItem model3 = new ModelMenuItem();
        model3.setMenuTitle(getString(R.string.setting_message_title));
        menuItems.add(model3);
        ModelMenuItem model4 = new ModelMenuItem();
        // The cache row's secondary text is the size measured when the menu is built; clearCache
        // updates it later.
        model4.setOtherMsg(getCacheSize());
        model4.setMenuTitle(getString(R.string.clear_cache_2));
        menuItems.add(model4);
        ModelMenuItem model5 = new ModelMenuItem();
        model5.setMenuTitle(getResources().getString(R.string.about));
        menuItems.add(model5);

        // A new adapter is created on each view creation, filled from the rebuilt menuItems.
        adapter = new SettingMenuAdapter(getActivity());
        adapter.appendToList(menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // 与 menuItems 的顺序对应
                switch (position) {
                    case 0:
                        intent = new Intent(SettingMainFragment.this.getActivity(), ActivitySettingAccountNum.class);
                        startActivity(intent);
                        break;
                    case 1: {
                        // The logged-in user's mobile number goes to ForgetPasswordActivity, which
                        // is started with request code 100.
                        String mobile = UserDataStore.getInstance().getLoginModel().getMobile();
                        intent = ForgetPasswordActivity.getIntent(SettingMainFragment.this.getActivity(), mobile, false);
                        startActivityForResult(intent, 100);
                        break;
                    }
                    case 2: {
                        NotificationSettingActivity.Companion.start(SettingMainFragment.this.getContext());
                        break;
                    }
                    case 3:
                        // The position is passed so clearCache can update this row's size text
                        // afterwards.
                        clearCache(position);
                        break;
                    case 4:
                        intent = new Intent(SettingMainFragment.this.getActivity(), ActivitySettingAbout.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void clearCache(final int position) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // These defaults are read only in the later hasFlightModule branch, which also
                // sets the real values first.
                int arrivalSet = -1;
                int departureSet = -1;
                boolean guideShow = false;

                // 清除前先记下航班显示设置，清除后再写回
                if (AirportChecks.hasFlightModule()) {
                    arrivalSet = UserDataStore.getInstance().getIntValue("arrival_display_set");
                    departureSet = UserDataStore.getInstance().getIntValue("departure_display_set");
                    guideShow = FlightTabHelper.isShowFlightGuide();
                }

                // Glide clears its disk cache only off the main thread, so the clear runs on a
                // pool thread.
                Executors.newCachedThreadPool().execute(() -> clearDiskCache());

                // Logs out and empties the attention and message stores before the cache folders
                // are deleted.
                UserDataStore.getInstance().logout();
                AirdromeAttentionDao.clearAll();
                MsgDatabase.clearAll();

                FileUtils.delete(AppFileUtils.getExternalCacheDir(getActivity()));
                FileUtils.delete(AppFileUtils.getExternalFilesDir(getActivity()));
                FileUtils.delete(getContext().getCacheDir());

                // After deletion the row shows the Glide photo cache plus the external cache. For
                // example, 1 MB + 2 MB is formatted from a 3 MB total.
                long photoCacheSize = FileSizeUtil.getFolderSize(com.bumptech.glide.Glide.getPhotoCacheDir(GOMSApplication.appContext)
                        .getPath());

                // The external cache is counted only while external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    long cacheSize = FileSizeUtil.getFolderSize(AppFileUtils.getExternalCacheDir(getContext()).getPath());
                    long totalSize = photoCacheSize + cacheSize;

                    ((ModelMenuItem) adapter.getList().get(position)).setOtherMsg(FileSizeUtil.formatSize(totalSize));
                } else {
                    ((ModelMenuItem) adapter.getList().get(position)).setOtherMsg(FileSizeUtil.formatSize(photoCacheSize));
                }
                adapter.notifyDataSetChanged();

                // Extension data is cleared unless the airport configuration says to keep it.
                if (!AirportChecks.keepExtensionData()) {
                    ExtensionDao.clearAll();
                }
                if (AirportChecks.hasFlightModule()) {
                    // The arrival and departure tables are deleted on an io thread; the emitted 0
                    // only triggers the work.
                    Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            AppDatabase.getDatabase(getContext()).getArrivalDao().deleteAll();
                            AppDatabase.getDatabase(getContext()).getDepartureDao().deleteAll();
                        }
                    });
                    // Writes back the display settings saved before clearing. The guide flag is
                    // forced to false only when it was false before.
                    FlightListSettingManager.getInstance().saveDisplaySet(arrivalSet, departureSet);
                    if (!guideShow) {
                        FlightTabHelper.setShowFlightGuide(false);
                    }

                } else {
                    // Without the flight module, clearing ends by closing every activity and
                    // exiting the app.
                    AppManager.getInstance().clearActivities();
                    AppManager.getInstance().exitApp();
                }

                // Starts SoftConfigService again once the stored data has been cleared.
                getContext().startService(new Intent(getContext(), SoftConfigService.class));

                CacheManager.getInstance(getContext()).clear();
                Toast.makeText(getActivity(), getString(R.string.clear_cache_sucess), Toast.LENGTH_SHORT).show();
            }

            private void clearDiskCache() {
                Glide.get(getContext()).clearDiskCache();
            }
        };
        // Confirm runs the listener above; cancel has no listener and only closes the dialog.
        DialogHelper.getInstance().showDialogWithNeutral(getActivity(), null, getString(R.string.clear_cache),
                getString(R.string.confirm), listener, getString(R.string.cancel), null);
    }

    /**
     * Size shown on the cache row: the internal cache dir, plus the Glide photo cache when it lies
     * outside that dir, plus the
     * external cache when mounted. For example, 4 MB + 1 MB + 2 MB is formatted from a 7 MB total.
     */
    private String getCacheSize() {
        long photoCacheSize = FileSizeUtil.getFolderSize(com.bumptech.glide.Glide.getPhotoCacheDir(GOMSApplication.appContext).getPath());
        long cacheDirSize = FileSizeUtil.getFolderSize(getContext().getCacheDir().getPath());
        // The Glide photo cache sits inside the internal cache dir by default and is then already counted.
        long totalSize = getContext().getCacheDir().equals(Glide.getPhotoCacheDir(GOMSApplication.appContext).getParentFile())
                ? cacheDirSize : photoCacheSize + cacheDirSize;
        String sizeCache = "";

        // The external cache size is added before formatting, so a single formatted total is
        // returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            long size1 = FileSizeUtil.getFolderSize(AppFileUtils.getExternalCacheDir(getActivity()).getPath());
            sizeCache = FileSizeUtil.formatSize(totalSize + size1);
        } else {
            sizeCache = FileSizeUtil.formatSize(totalSize);
        }
        return sizeCache;
    }
}
