/*
 * Screen showing a flight's process nodes under radio tabs for mine, all and, when enabled, key,
 * each backed by a ProcessFragment, plus a completed/total count header. onCreate takes the flight
 * id from saved state or the launch intent, builds the tabs in initView, then asks
 * ProcessViewModel for data. Each model update prepares the node lists, refreshes the header,
 * pushes the model to every ProcessFragment in the fragment manager, and may switch to the all tab
 * when the mine list is empty on first load. Most methods read mProcessViewModel, which
 * obtainViewModel stores, and throw if it is still unset.
 */
package com.zenverio.goms.kmg.module.process.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.android.ui.FragmentTabSwitcher;
import com.zenverio.goms.appfmk.base.BaseActivity;
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.model.json.FlightProcessModel;
import com.zenverio.goms.kmg.module.process.ProcessFragment;
import com.zenverio.goms.kmg.module.process.data.ProcessViewModel;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class FlightProcessNewActivity extends BaseActivity<ProcessViewModel> {
    public static final Companion Companion = new Companion();
    /**
     * Same key for the launch intent extra and the saved-state bundle, so the id survives
     * recreation.
     */
    private final static String KEY_FID = "key_fid";

    /**
     * Set once in onCreate and never null afterwards; a missing id becomes an empty string.
     */
    private String mFid;
    private FragmentTabSwitcher mRadioFragmentHandler;
    /**
     * Read once in initView; it decides whether the middle button shows, what the right button
     * opens and is labelled, and whether key nodes are prepared.
     */
    private boolean mKeyProcessTabEnable;
    private ProcessViewModel mProcessViewModel;

    private final void initView() {
        mKeyProcessTabEnable = AirportChecks.isKeyProcessTabEnabled();
        RadioButton middleRadioButton = (RadioButton) findViewById(R.id.middleRadioButton);
        Intrinsics.checkExpressionValueIsNotNull((Object) middleRadioButton, "middleRadioButton");
        // With the key tab enabled the layout is left mine, middle all, right key; disabled, the
        // middle button is hidden and the right button takes over the all tab.
        middleRadioButton.setVisibility(mKeyProcessTabEnable ? View.VISIBLE : View.GONE);
        if (!mKeyProcessTabEnable) {
            RadioButton rightRadioButton = (RadioButton) findViewById(R.id.rightRadioButton);
            Intrinsics.checkExpressionValueIsNotNull((Object) rightRadioButton, "rightRadioButton");
            // The right button now opens AllProcessFragment through the default branch below, so
            // its label is changed to match.
            rightRadioButton.setText(getString(R.string.place_all));
        }

        RadioGroup rgTab = (RadioGroup) findViewById(R.id.radioGroup);
        Intrinsics.checkExpressionValueIsNotNull((Object) rgTab, "radioGroup");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "supportFragmentManager");
        // The switcher asks this provider for a fragment class using the id of the radio button
        // concerned.
        mRadioFragmentHandler = new FragmentTabSwitcher(R.id.frameLayout, rgTab, supportFragmentManager, new FragmentTabSwitcher.FragmentProvider() {
            @Override
            public Class<?> getFragmentClass(int viewId) {
                // Refreshes the header whenever a tab's fragment is requested, so the counts
                // follow the tab; it does nothing before a model has loaded.
                setupProgressText();
                Class<?> cls;
                switch (viewId) {
                    case R.id.leftRadioButton: {
                        cls = MineProcessFragment.class;
                        break;
                    }
                    case R.id.middleRadioButton: {
                        cls = AllProcessFragment.class;
                        break;
                    }
                    default: {
                        // Covers the right button: KeyProcessFragment when the key tab is enabled,
                        // otherwise the all tab.
                        cls = mKeyProcessTabEnable ? KeyProcessFragment.class : AllProcessFragment.class;
                    }
                }
                return cls;
            }
        });


        ProcessViewModel processViewModel = this.mProcessViewModel;
        if (processViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
        }
        processViewModel.getMProcessModel().observe(this, new Observer<FlightProcessModel>() {
            @Override
            public void onChanged(FlightProcessModel it) {
                // A null value skips the list preparation but is still passed to the fragments
                // below.
                if (it != null) {
                    it.initMineNodeItems();
                }
                if (it != null) {
                    it.initAllNodeItems();
                }
                if (mKeyProcessTabEnable && it != null) {
                    // Key nodes are prepared only when the key tab exists, so key lists are never
                    // read otherwise.
                    it.initKeyNodeItems();
                }
                // Runs after the list preparation so the counts are taken from the prepared lists.
                setupProgressText();
                final FragmentManager fragmentManager = getSupportFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull((Object) fragmentManager, "supportFragmentManager");
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null) {
                    // Every ProcessFragment held by the manager gets the same model, not only the
                    // visible one, so switching tabs shows current data.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ProcessFragment) {
                            ((ProcessFragment) fragment).setupProcessData(it);
                        }
                    }
                }
                ProcessViewModel processViewModel = FlightProcessNewActivity.this.mProcessViewModel;
                if (processViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
                }
                // Checked after the fragments have data; on a first load with an empty mine list,
                // the screen jumps to the all tab.
                if (processViewModel.isSetAllTabForDefaultPage()){
                    setAllTabForDefaultPage();
                }
            }
        });
        ProcessViewModel processViewModel1 = this.mProcessViewModel;
        if (processViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
        }
        // Each dismiss-loading event ends the pull-to-refresh animation, whether the load
        // succeeded or failed.
        processViewModel1.getDismissLoadingEvent().observe(this, new Observer<DismissLoadingEvent>() {
            @Override
            public void onChanged(DismissLoadingEvent it) {
                PagerPtrLayout refreshLayout = (PagerPtrLayout) findViewById(R.id.refreshLayout);
                refreshLayout.refreshComplete();
            }
        });
        // Selects the mine tab as the starting page; this comes after the observers are
        // registered.
        findViewById(R.id.leftRadioButton).performClick();
    }

    private final void setAllTabForDefaultPage() {
        // The all tab is the middle button when the key tab is enabled, otherwise the right one.
        RadioButton defaultRadioButton = (RadioButton) findViewById(mKeyProcessTabEnable ? R.id.middleRadioButton : R.id.rightRadioButton);
        defaultRadioButton.performClick();
    }

    /**
     * 设置完成流程数与总流程数
     */
    private final void setupProgressText() {
        ProcessViewModel processViewModel = this.mProcessViewModel;
        if (processViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
        }
        // Before the first load there is no model, and the header views keep whatever text they
        // had.
        FlightProcessModel it = (FlightProcessModel) processViewModel.getMProcessModel().getValue();
        if (it != null) {
            String completeNodeCount;
            List<Object> currentNodeItems;
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            Intrinsics.checkExpressionValueIsNotNull((Object) radioGroup, "radioGroup");
            // The default branch covers the right button and also the case where no button is
            // checked yet.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.leftRadioButton:
                    completeNodeCount = it.getMineCompleteNodeCount();
                    currentNodeItems = it.getMineNodeItems();
                    break;
                case R.id.middleRadioButton:
                    completeNodeCount = it.getAllCompleteNodeCount();
                    currentNodeItems = it.getAllNodeItems();
                    break;
                default:
                    completeNodeCount = mKeyProcessTabEnable ? it.getKeyCompleteNodeCount() : it.getAllCompleteNodeCount();
                    currentNodeItems = mKeyProcessTabEnable ? it.getKeyNodeItems() : it.getAllNodeItems();
            }
            // The model derives the total from the list chosen for the current tab.
            String totalNodeCount = it.getTotalNodeCount(currentNodeItems);
            TextView tvCompleteProgress = (TextView) findViewById(R.id.tvCompleteCount);
            Intrinsics.checkExpressionValueIsNotNull((Object) tvCompleteProgress, "tvCompleteCount");
            // For example, complete "3" and total "10" give "3/" in tvCompleteCount and "10" in
            // tvTotalCount, shown as two separate views.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(completeNodeCount);
            stringBuilder.append("/");
            tvCompleteProgress.setText(stringBuilder.toString());
            TextView tvAllNodeCount = (TextView) findViewById(R.id.tvTotalCount);
            Intrinsics.checkExpressionValueIsNotNull((Object) tvAllNodeCount, "tvTotalCount");
            tvAllNodeCount.setText(totalNodeCount);
        }
    }


    /**
     * Throws if called before onCreate has set the id.
     */
    public final String getFid() {
        String str = this.mFid;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFid");
        }
        return str;
    }

    /**
     * Returns the latest stored model, or null before the first successful load.
     */
    public final FlightProcessModel getFlightProcessModel() {
        ProcessViewModel processViewModel = this.mProcessViewModel;
        if (processViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
        }
        return (FlightProcessModel) processViewModel.getMProcessModel().getValue();
    }

    /**
     * Reloads with silence true, unlike onCreate and onActivityResult, which pass false.
     */
    public final void getProcessList() {
        ProcessViewModel processViewModel = this.mProcessViewModel;
        if (processViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
        }
        String str = this.mFid;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFid");
        }
        processViewModel.getProcess(str, true);
    }

    @Override
    protected ProcessViewModel obtainViewModel() {

        // ViewModelProviders scopes the instance to this activity, so a configuration change
        // reuses the same ProcessViewModel and its stored model.
        ViewModel viewModel = ViewModelProviders.of(this).get(ProcessViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewModel, "ViewModelProviders.of(th…essViewModel::class.java)");
        ProcessViewModel processViewModel = (ProcessViewModel) viewModel;
        this.mProcessViewModel = processViewModel;
        ProcessViewModel processViewModel2 = this.mProcessViewModel;
        if (processViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
        }
        return processViewModel2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 triggers a non-silent reload.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ProcessViewModel processViewModel = this.mProcessViewModel;
            if (processViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
            }
            String str = this.mFid;
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFid");
            }
            processViewModel.getProcess(str, false);
        }
    }

    /**
     * Pushes the currently stored model to every ProcessFragment again without a network call;
     * unlike the observer, it neither re-prepares node lists nor refreshes the header.
     */
    public final void onAddOrDeleteResponse() {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "supportFragmentManager");
        List<Fragment> fragments = supportFragmentManager.getFragments();

        if (fragments != null) {
            Iterator i = fragments.iterator();
            while (i.hasNext()) {
                Object element = i.next();
                Fragment it = (Fragment) element;
                if (it instanceof ProcessFragment) {
                    ProcessFragment processFragment = (ProcessFragment) it;
                    ProcessViewModel processViewModel = this.mProcessViewModel;
                    if (processViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
                    }
                    processFragment.setupProcessData((FlightProcessModel) processViewModel.getMProcessModel().getValue());
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_process_new);
        String initialFid;
        // Saved state takes precedence over the intent; either way a missing id becomes an empty
        // string, and the request below is still sent with it.
        if (savedInstanceState != null) {
            initialFid = savedInstanceState.getString(KEY_FID);
            if (initialFid == null) {
                initialFid = "";
            }
        } else {
            initialFid = getIntent().getStringExtra(KEY_FID);
            if (initialFid == null) {
                initialFid = "";
            }
        }

        this.mFid = initialFid;
        // initView registers the observers before the first request is made.
        initView();
        ProcessViewModel processViewModel = this.mProcessViewModel;
        if (processViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProcessViewModel");
        }
        String fid = this.mFid;
        if (fid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFid");
        }
        processViewModel.getProcess(fid, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is written only when a bundle is supplied, and it throws if onCreate has not set
        // it.
        if (outState != null) {
            String fid = this.mFid;
            if (fid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFid");
            }
            outState.putString(KEY_FID, fid);
        }

    }

    /**
     * Same as {@code Companion.start}, for Kotlin callers that call it on the class.
     */
    public static void start(Context context, String fid) {
        Companion.start(context, fid);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Throws on null arguments; the id goes under KEY_FID, where onCreate reads it.
         */
        public final void start(Context context, String fid) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fid, "fid");
            Intent intent = new Intent(context, FlightProcessNewActivity.class);
            intent.putExtra(KEY_FID, fid);
            context.startActivity(intent);
        }
    }
}
