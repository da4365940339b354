/*
 * Shows the user's wallet screen: a red title bar with a withdraw action, today's earnings, the
 * cumulative red-envelope and available-balance figures, an optional scrolling notice, and a
 * four-entry menu. onCreate binds the views, resolves colours and pixel sizes, builds the title
 * bar and pull-to-refresh handler, fills the menu, and then requests the wallet overview with load
 * type 1, which shows a loading dialog. Pull-to-refresh repeats the request with type 2, and a
 * successful return from the withdraw screen repeats it with type 1. Each non-null response
 * rewrites the figures and stores the rule and tax URLs that two menu entries read. It also
 * replaces the placeholder withdraw handler from initView with one that carries the fetched
 * balance and account.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.SpanTextBuilder;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.common.adapter.MenuItemAdapter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelWallet;
import com.zenverio.goms.kmg.model.bean.ModelMenuItem;
import com.zenverio.goms.kmg.view.custom.MarqueeTextView;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */
public class WalletActivity extends ActivityBase {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;
    @BindView(R.id.today_earnings_tip_text)
    TextView todayEarningsTipText;
    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;
    @BindView(R.id.today_earnings_value_text)
    TextView todayEarningsValueText;
    @BindView(R.id.total_redenvelope_text)
    TextView totalRedenvelopeText;
    @BindView(R.id.total_amount_text)
    TextView totalAmountText;
    @BindView(R.id.menu_list_view)
    ListView menuListView;
    @BindView(R.id.title_layout)
    View viewLayoutTitleRoot;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_marquee)
    MarqueeTextView tvMarquee;

    private MenuItemAdapter walletMenuAdapter;
    /**
     * Read once, when the activity object is constructed, so a login change while this screen is
     * open is not seen here; when it is null, initView skips loading the avatar.
     */
    private AcdmLoginModel acdmLoginModel =
            UserDataStore.getInstance().getLoginModel();
    private List<ModelMenuItem> menuList = new ArrayList<>();
    /**
     * Both URLs stay empty until a response arrives, and the matching menu entries do nothing
     * while their URL is empty.
     */
    private String reward_rules_url = "";// 奖励规则url
    private String tax_explain_url = "";// 计税说明url

    /**
     * These four values are filled by initColorSize and are 0 before it runs, so it must run
     * before initView and updateTotal read them.
     */
    int mainColor;// 主色调  红色
    int color_5b5d5f;
    int size_15dp;
    int size_19dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        // The order matters: initView uses mainColor and size_15dp, so colours come first, and
        // initView assigns mPtrFrameLayout before any refresh can begin.
        initColorSize();
        initView();
        initListView();
        // Load type 1 is the initial load; getHttpData shows a blocking loading dialog only for
        // this type.
        getHttpData(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initColorSize() {
        mainColor = getResources().getColor(R.color.bg_dd594d);
        color_5b5d5f = getResources().getColor(R.color.bg_5b5d5f);
        // These pixel sizes are passed to SpanTextBuilder as text sizes: 15dp for labels and 19dp
        // for the money values.
        size_15dp = DensityUtil.dp2px(this, 15);
        size_19dp = DensityUtil.dp2px(this, 19);
    }

    // 获取网络数据
    private void getHttpData(final int loadType) {
        Map<String, Object> mPostParams = new HashMap<>();
        // The uid travels in the params map, while the body map is sent empty.
        mPostParams.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> mPostBody = new HashMap<>();

        // The request runs on the IO scheduler and is observed on the main thread, so the callback
        // can touch views directly; the disposable is kept so the loading dialog below can be tied
        // to it.
        mDisposable = HttpClient.request(ApiUrls.getWalletOverview(),
                mPostParams, mPostBody, ModelWallet.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(loadType,
                        true) {

                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        // A null result leaves the figures, URLs and click handlers from any
                        // earlier response as they were.
                        if (result != null) {
                            final ModelWallet wallet = (ModelWallet) result;
                            // The value is shown exactly as String.valueOf renders it, with no
                            // currency formatting.
                            todayEarningsValueText
                                    .setText(String.valueOf(wallet
                                            .getToday_earnings()));
                            updateTotal(
                                    String.valueOf(wallet
                                            .getAggregate_amount()),
                                    String.valueOf(wallet.getBalance()));
                            // These are stored for the ROLE and TAX menu entries, which read them
                            // at click time, not at build time.
                            reward_rules_url = StringUtil.safeUrl(wallet.getReward_rules());
                            tax_explain_url = StringUtil.safeUrl(wallet.getTax_explain());

                            // This replaces the Toast listener set in initView, so withdrawing is
                            // possible only after data has loaded. Request code 100 is matched in
                            // onActivityResult, and every later response installs a fresh listener
                            // holding that response's wallet.
                            titleTextRight
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // 渲染成功，数据存在情况下，点击可进入
                                            startActivityForResult(
                                                    ActivityExtractMoney.getIntent(WalletActivity.this,
                                                            wallet.getBalance(), wallet.getAccount(),
                                                            wallet.getType()), 100);
                                        }
                                    });

                            // The notice bar is shown only for a non-empty notice and hidden
                            // otherwise; it becomes clickable only when a notice URL is also
                            // present.
                            if (!TextUtils.isEmpty(wallet.getRed_envelope_notice())) {
                                tvMarquee.setVisibility(View.VISIBLE);
                                tvMarquee.setText(wallet.getRed_envelope_notice());
                                final String red_envelope_notice_url = wallet.getRed_envelope_notice_url();
                                if (!TextUtils.isEmpty(red_envelope_notice_url)) {
                                    tvMarquee.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(WebViewActivity.getIntent(WalletActivity.this,
                                                    getString(R.string.red_envelope_notice),
                                                    red_envelope_notice_url,
                                                    true, getResources().getColor(R.color.bg_dd594d)));
                                        }
                                    });
                                }
                            } else {
                                tvMarquee.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        // Only type 1 blocks the screen with a dialog; a pull-to-refresh (type 2) relies on the
        // refresh header instead.
        if (loadType == 1) {
            showLoadingDialog(mDisposable);
        }
    }

    /**
     * Builds the four fixed entries in display order. The list is cleared first so that repeated
     * calls do not duplicate entries. Clicks are dispatched on each item's type, not its position.
     */
    private void initListView() {

        menuList.clear();
        // 列表的一些初始化
        // 收入明细、提现记录、奖励规则、计税说明
        ModelMenuItem modelMenuItem01 = new ModelMenuItem();
        modelMenuItem01.setMenuIconRes(R.mipmap.ic_wallet_menu_detail);
        modelMenuItem01.setMenuTitle("收入明细");
        modelMenuItem01.setType(ModelMenuItem.Action.IN_DETAIL);
        menuList.add(modelMenuItem01);

        ModelMenuItem modelMenuItem02 = new ModelMenuItem();
        modelMenuItem02.setMenuIconRes(R.mipmap.ic_wallet_menu_record);
        modelMenuItem02.setMenuTitle(getString(R.string.extract_record));
        modelMenuItem02.setType(ModelMenuItem.Action.OUT_RECORD);
        menuList.add(modelMenuItem02);

        ModelMenuItem modelMenuItem03 = new ModelMenuItem();
        modelMenuItem03
                .setMenuIconRes(R.mipmap.ic_wallet_menu_role);
        modelMenuItem03.setMenuTitle("奖励规则");
        modelMenuItem03.setType(ModelMenuItem.Action.ROLE);
        menuList.add(modelMenuItem03);

        ModelMenuItem modelMenuItem04 = new ModelMenuItem();
        modelMenuItem04
                .setMenuIconRes(R.mipmap.ic_wallet_menu_tax);
        modelMenuItem04.setMenuTitle("计税说明");
        modelMenuItem04.setType(ModelMenuItem.Action.TAX);
        menuList.add(modelMenuItem04);

        walletMenuAdapter = new MenuItemAdapter(this);
        walletMenuAdapter.appendToList(menuList);
        menuListView.setAdapter(walletMenuAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is looked up through the adapter, so the switch below depends only on
                // the type set when the list was built.
                ModelMenuItem item = (ModelMenuItem) adapterView.getAdapter().getItem(position);

                Intent intent;
                switch (item.getType()) {
                    case IN_DETAIL:// 收入明细
                        intent = new Intent(WalletActivity.this, InDetailActivity.class);
                        startActivity(intent);
                        break;
                    case OUT_RECORD:// 提现记录
                        intent = ActivityExtractMoneyRecord.getIntent(WalletActivity.this);
                        startActivity(intent);
                        break;
                    case ROLE:// 奖励规则
                        // Tapping before the first response, or when the server sent no rule URL,
                        // does nothing.
                        if (reward_rules_url.length() > 0) {
                            intent = WebViewActivity.getIntent(WalletActivity.this,
                                    "奖励规则", reward_rules_url, true, getResources().getColor(R.color.bg_dd594d));
                            startActivity(intent);
                        }
                        break;
                    case TAX:// 计税说明
                        if (tax_explain_url.length() > 0) {
                            intent = WebViewActivity.getIntent(WalletActivity.this,
                                    "计税说明", tax_explain_url, true, getResources().getColor(R.color.bg_dd594d));
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        // mPtrFrameLayout is an inherited field; it is assigned here before its handler is
        // installed below.
        mPtrFrameLayout = findViewById(R.id.ptr_layout);

        titleTextRight.setVisibility(View.VISIBLE);
        titleTextRight.setText("提现");
        // mainColor is already set, because initColorSize runs before initView.
        viewLayoutTitleRoot.setBackgroundColor(mainColor);
        setStatusBarColor(mainColor);

        // Combines two spans: a grey "今日收益 " label and a red " (元)" unit, both 15dp.
        todayEarningsTipText.setText(SpanTextBuilder.styledText(
                SpanTextBuilder.styledText("今日收益 ", getResources().getColor(R.color.bg_959595), size_15dp),
                SpanTextBuilder.styledText(" (元)", getResources().getColor(R.color.bg_df6d64), size_15dp)));

        if (acdmLoginModel != null) {
            ImageLoader.display(this, ivPhoto,
                    acdmLoginModel.getHeadImage());
        }

        // A pull-down starts a type-2 request, so no loading dialog appears.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, scrollView, null);
                getHttpData(2);
            }
        });

        titleName.setText("我的钱包");
        // This is a placeholder: until a response installs the real listener, tapping "提现" only
        // shows a message.
        titleTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WalletActivity.this, getString(R.string.no_extract_money_info), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each figure is rendered as a grey 15dp label, then a line break, then the value in the main
     * colour at 19dp; for example, a balance of "12.5" shows as "可用金额" above "12.5".
     */
    private void updateTotal(String totalRedEnvelope, String balance) {
        // 刷新红包等数据的显示
        totalRedenvelopeText.setText(SpanTextBuilder.styledText(
                SpanTextBuilder.styledText("累计红包", color_5b5d5f, size_15dp),
                SpanTextBuilder.styledText("\n" + totalRedEnvelope, mainColor, size_19dp)));

        totalAmountText.setText(SpanTextBuilder.styledText(
                SpanTextBuilder.styledText("可用金额", color_5b5d5f, size_15dp),
                SpanTextBuilder.styledText("\n" + balance, mainColor, size_19dp)
        ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the withdraw screen (request 100) reloads the wallet with a
        // dialog; a cancelled return leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getHttpData(1);
                    break;
                default:
                    break;
            }
        }
    }
}
