/*
 * Opens a web page in the shared web page screen, with the title and URL passed as Intent extras
 * built by the two static factories. The longer factory also sets a flag and a color. onCreate
 * runs the base setup first, so the title view and web view exist, then optionally recolors the
 * status bar and title bar, then shows the title and loads the URL.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenverio.goms.pvg.R;

public class WebViewActivity extends WebViewActivityBase {
    
    protected final static String KEY_TITLE = "key_title";
    protected final static String KEY_URL = "key_url";
    protected final static String KEY_CHANGE_TITLE_BACKGROUND_COLOR = "key_change_title_background_color";
    protected final static String KEY_TITLE_BACKGROUND_COLOR = "key_title_text_color";
    
    public static Intent getIntent(Context context, String title, String link) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, link);
        return intent;
    }
    
    public static Intent getIntent(Context context, String title, String link, boolean changeTitleBackgroundColor, int titleTextColor) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, link);
        intent.putExtra(KEY_CHANGE_TITLE_BACKGROUND_COLOR, changeTitleBackgroundColor);
        intent.putExtra(KEY_TITLE_BACKGROUND_COLOR, titleTextColor);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The color is applied only when the flag is true, and the short factory never sets it, so
        // those screens keep the layout's own colors.
        if(getIntent().getBooleanExtra(KEY_CHANGE_TITLE_BACKGROUND_COLOR, false)){
            // If the flag is set but no color extra exists, the bg_title resource color is used
            // for both the status bar and the title bar background.
            final int  titleTextColor = getIntent().getIntExtra(KEY_TITLE_BACKGROUND_COLOR, getResources().getColor(R.color.bg_title));
            setStatusBarColor(titleTextColor);
            findViewById(R.id.title_layout).setBackgroundColor(titleTextColor);
        }
    
        String title = getIntent().getStringExtra(KEY_TITLE);
        String link = getIntent().getStringExtra(KEY_URL);
        
        mTvTitle.setText(title);
        mWebView.loadUrl(link);
    }
}
