/*
 * Shows a three-day country forecast as HTML in a WebView. postData fetches a WeatherThreeDayBean
 * with no parameters, turns its text into HTML by trimming the last character and turning each '|'
 * into a line break, fills the dataModel template and loads the result. MyWebViewClient keeps
 * followed links inside the same view and closes the loading dialog when a page finishes.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.bean.WeatherThreeDayBean;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.pvg.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WeatherWebViewActivity extends ActivityBase {

    private TextView title_name;
    private WebView weather_web;
    private String title = "";
    private String url = "";

    /**
     * %1$s receives the forecast body. %% yields a literal % after String.format, so images render
     * at 100% width. The viewport meta keeps the page at device width.
     */
    private String dataModel = "<html><head><meta charset='utf-8' name=\"viewport\" content=\"width=device-width, initial-scale=1.0 \" /><style type=\"text/css\">  img {width:100%%} </style></head><body >%1$s</body></html>";

    /**
     * Packs title and url under the same keys onSaveInstanceState writes.
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WeatherWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    private void initView(){
        title_name = (TextView) findViewById(R.id.title_name);
        weather_web = (WebView) findViewById(R.id.weather_web);

        // The background is made transparent (color 0), zoom is allowed with the built-in
        // controls, and SINGLE_COLUMN layout is used.
        weather_web.getSettings().setJavaScriptEnabled(true);
        weather_web.getSettings().setDefaultTextEncodingName("utf-8");
        weather_web.setBackgroundColor(0);
        weather_web.getSettings().setSupportZoom(true);
        weather_web.getSettings().setBuiltInZoomControls(true);
        weather_web.getSettings().setUseWideViewPort(false);
        weather_web.getSettings().setLoadWithOverviewMode(false);
        weather_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        weather_web.setVisibility(View.VISIBLE);
    }

    private void postData(){
        mDisposable = HttpClient.request(ApiUrls.getCountryWeather(), null,null, WeatherThreeDayBean.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                @Override
                public void onResult(Object o) {
                    super.onResult(o);
                    // A null response or null content leaves the WebView empty.
                    if(o != null){
                        WeatherThreeDayBean weatherThreeDayBean = (WeatherThreeDayBean)o;
                        if(weatherThreeDayBean.getContent() != null){
                            // The last character of non-empty content is dropped before formatting.
                            String content = weatherThreeDayBean.getContent();
                            if(content.length() > 0){
                                content = content.substring(0, content.length() - 1);
                            }
                            // For example, "A|B|" is trimmed to "A|B" and becomes "A<br>B". The
                            // content is passed as a format argument, not as the format string, so
                            // a % inside it is not read as a format specifier.
                            content = String.format(dataModel, content.replace("|", "<br>"));
                            // The charset is given in the MIME type itself; the encoding argument
                            // is null.
                            weather_web.loadData(content, "text/html; charset=UTF-8",null);
                        }
                    }
                }
            });

        showLoadingDialog(mDisposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_web_view);

        initView();
        title_name.setText(getResources().getString(R.string.coming_weather));

        // The client is installed before postData, so the page load below already goes through
        // onPageFinished.
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        weather_web.setWebViewClient(myWebViewClient);

        postData();
    }

    /**
     * Stores the current url and title fields under the same keys getIntent uses.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("title", title);
    }

    /**
     * Returning true after loadUrl keeps every followed link in this WebView instead of handing it
     * to another app. Load errors are ignored.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Closes the shared LoadingDialog instance when any page finishes, including the
            // forecast page built from loadData.
            LoadingDialog.getInstance().dismiss();
        }
    }
}
