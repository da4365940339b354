/*
 * Sets up the common web page screen: it inflates the layout, looks up the title, web view,
 * progress bar and back button, and configures the web view before any subclass loads a page. The
 * fields are protected so that subclasses can fill in the title and call loadUrl after
 * super.onCreate returns. The inner client hides the progress bar when loading ends or fails,
 * stops loading on certificate errors, and keeps link navigation inside the same web view.
 */
package com.zenverio.goms.kmg.activity;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.pvg.R;

public class WebViewActivityBase extends ActivityBase {

    protected TextView mTvTitle;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected ImageButton mIbBack;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        
        mTvTitle = (TextView) findViewById(R.id.title_name);
        mWebView = (WebView) findViewById(R.id.weather_web);
        mProgressBar = (ProgressBar) findViewById(R.id.web_view_pro);
        mIbBack = (ImageButton) findViewById(R.id.btn_title_back);
        
        // This must run after the findViewById calls, since it dereferences mWebView.
        initWebView();
    }
    
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The WebView is fully transparent until the page paints.
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 先设置webview全透明
        mWebView.getSettings().setSupportZoom(true); // 支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置是否出现缩放工具
        mWebView.getSettings().setUseWideViewPort(false); // Viewport一般不会用到可自行百度
        mWebView.getSettings().setLoadWithOverviewMode(true); // 自适应网页大小
        mWebView.setWebViewClient(new MyWebViewClient());
        // A plain WebChromeClient is set, and the progress bar is never updated with progress;
        // only the two client callbacks below hide it.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView
                .getSettings()
                .setDomStorageEnabled(true);
        // The app cache limit is 1024 * 1024 * 8 bytes, that is 8 MiB, stored under the app's
        // cache directory.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
    }
    
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel(); // 证书校验失败时取消加载
        }

        /**
         * Every URL the page navigates to is loaded into this same web view, and returning true
         * tells WebView the app has handled it, so no other app is asked to open the link.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
