/*
 * Shows a web page from the main activity's configuration, under a title bar whose tap toggles a
 * panel for switching to production statistics. onCreateView binds the views through ButterKnife,
 * and onViewCreated then sets up the title, WebView settings and listeners, and loads the start
 * URL. onDestroyView destroys the WebView before unbinding. The title back button and the hardware
 * back key both step back through WebView history. The title back button is shown only while the
 * page being loaded differs from the start URL.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.kmg.activity.ActivityMain;
import com.zenverio.goms.pvg.R;

public class WebViewFragment extends FragmentBase {

    /**
     * Made visible only when the configured start URL is empty; it is never hidden again in this
     * class.
     */
    @BindView(R.id.layout_no_data) FrameLayout layoutNoData;

    @BindView(R.id.titleLayout) View titleLayout;
    @BindView(R.id.btn_title_back) ImageButton btnTitleBack;
    @BindView(R.id.title_name) TextView titleName;

    @BindView(R.id.webView) WebView webView;

    /**
     * Panel toggled by tapping the title bar and hidden by tapping the panel itself or its switch
     * option.
     */
    @BindView(R.id.switchLayout) View switchLayout;
    @BindView(R.id.tvSwitch) TextView tvSwitch;

    private Unbinder unbinder;

    /**
     * Start URL read from the activity's configuration; onPageStarted compares each new page URL
     * to it by exact string equality.
     */
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the status bar colour to the title background colour
        if (getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).setStatusBarColor(getResources().getColor(R.color.bg_title));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        // Kept so onDestroyView can clear the bound fields; onDestroyView calls unbind without a
        // null check, so it needs a matching onCreateView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The WebView is cleared, destroyed and its field nulled before unbind, which also nulls
        // the field; the title back listener checks for null.
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden at first; onPageStarted shows it once the user leaves the start page.
        btnTitleBack.setVisibility(View.GONE);                              //Do not display the return Button

        titleName.setText(getString(R.string.tab_data_analysis));

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down_bold_white);
        // setCompoundDrawables draws nothing without explicit bounds, so the bounds are set to the
        // drawable's minimum size; the arrow goes on the right of the title.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleName.setCompoundDrawables(null, null, drawable, null);
        titleName.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 5));

        tvSwitch.setText(getString(R.string.production_statistics));

        webView.canGoForward();
        webView.canGoBack();
        // The page is laid out to its own viewport width and then zoomed out to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the panel and all its ancestors are visible, so each
                // title tap flips the panel.
                switchLayout.setVisibility(switchLayout.isShown() ? View.GONE : View.VISIBLE);
            }
        });

        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLayout.setVisibility(View.GONE);
            }
        });
        // Switch from data analysis to production statistics
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).switchStatisticsMode(false);
                switchLayout.setVisibility(View.GONE);
            }
        });

        mUrl = ((ActivityMain) getActivity()).mDataConfigTemp.getCount().getMode_style();       // Store the start URL
        // With an empty start URL, nothing is loaded and neither the WebViewClient nor the title
        // back listener is installed.
        if (mUrl.equals("")) {
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            webView.loadUrl(((ActivityMain) getActivity()).mDataConfigTemp.getCount().getMode_style());

            btnTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Example: with start URL ".../home", opening ".../detail" shows the back
                    // button and going back to ".../home" hides it; a redirect to any other
                    // spelling of the start URL also shows it.
                    if (!url.equals(mUrl)) {
                        btnTitleBack.setVisibility(View.VISIBLE);
                    } else {
                        btnTitleBack.setVisibility(View.GONE);
                    }
                }

                // Keep navigation inside this WebView
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    // Returning true marks the URL as handled after it has been loaded into this
                    // same view.
                    return true;
                }

            });
        }
        // Installed even when no page was loaded. Only a key-down of Back is consumed, and only
        // when history exists; otherwise the key goes on to the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View earView, int keiCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keiCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }
}
