/*
 * Shows the flight display legend as a web page inside WebViewActivity. The companion builds the
 * launch Intent with title, URL and title-colour extras, and onCreate then restyles the title text
 * and back button.
 */
package com.zenverio.goms.kmg.module.flight.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.zenverio.goms.kmg.activity.WebViewActivity
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.api.ApiUrls
import com.zenverio.goms.pvg.R
import java.util.Locale

class ActivityFlightDisplayTips : WebViewActivity() {

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent {
            // Logged-in users get the configured base URL and others a fixed server. The airport
            // prefix is upper-cased with Locale.ROOT, so the prefix "kmg" makes the query end in
            // iata=KMG.
            val url =
                (if (UserDataStore.getInstance().isLoggedIn) ApiUrls.baseUrl() else "https://app-server.example") + "/legend/fids?iata=" + UserDataStore.getInstance().airportSystemPrefix.uppercase(Locale.ROOT)
            val intent = Intent(context, ActivityFlightDisplayTips::class.java)
            intent.putExtra("key_title", context.getString(R.string.display_example))
            intent.putExtra("key_url", url)
            intent.putExtra("key_change_title_background_color", true)
            intent.putExtra(
                "key_title_text_color", context.resources
                    .getColor(R.color.bg_ff212727)
            )
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These lines run after super.onCreate, so they override any title colour or back icon the
        // base activity set there.
        mTvTitle.setTextColor(Color.WHITE)
        mIbBack.setImageDrawable(resources.getDrawable(R.drawable.flight_ic_close))
    }
}
