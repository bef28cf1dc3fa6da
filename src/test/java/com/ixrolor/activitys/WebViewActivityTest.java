/*
 * Robolectric tests of the web page screen. The first test passes the address and heading as the
 * "url" and "title" intent extras. The second builds VenueWebViewActivity with no extras, so its
 * address and heading can only come from the activity itself. Each test reads the WebView's last
 * loaded URL from its Robolectric shadow and the text of the title TextView.
 */
package com.ixrolor.activitys;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://app.service-host.example:90//Agreement.aspx?id=3")
                .putExtra("title", "服务协议");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // getLastLoadedUrl reports the exact string handed to loadUrl, so the doubled slash in the
        // extra must reach the WebView unchanged.
        assertEquals("http://app.service-host.example:90//Agreement.aspx?id=3", shadowOf(webView).getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aTilePageLoadsItsOwnAddressUnderItsTileTitle() {
        // No intent is given here, so the address must come from the venue_web_url string resource
        // and the heading from the activity.
        VenueWebViewActivity activity = Robolectric.buildActivity(VenueWebViewActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(activity.getString(R.string.venue_web_url), shadowOf(webView).getLastLoadedUrl());
        assertEquals("体育场馆", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
