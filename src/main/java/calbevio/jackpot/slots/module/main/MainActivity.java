/*
 * Hosts a WebView that loads a start URL built by UrlBuilder from stored preferences, and routes
 * every navigation through RedirectLinkParser. onCreate configures the settings, the page and
 * console clients and the cookies, and wires the reload button. It loads the start URL only on a
 * fresh launch; otherwise the WebView state comes back in onRestoreInstanceState. Each link the
 * WebView offers goes through handleUrl. A redirect value marks the session unique and reloads the
 * start URL, a content flag opens GameActivity and closes this screen, and anything else is
 * reported and loaded in place. The loading and hasError flags, shared by the page callbacks,
 * decide whether a finished page or the error views are shown.
 */
package calbevio.jackpot.slots.module.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import com.app.popups.TrafficReporter;

import java.util.HashMap;

import calbevio.jackpot.slots.R;
import calbevio.jackpot.slots.core.Preferences;
import calbevio.jackpot.slots.module.game.GameActivity;
import calbevio.jackpot.slots.views.ViewId;

public final class MainActivity extends AppCompatActivity {

    /**
     * Built on the first loadPreferences call by the function set up in the constructor, then
     * reused for the life of the activity.
     */
    private final Lazy preferencesLazy;

    /**
     * Set in onPageStarted and cleared in onPageFinished; together with hasError it decides
     * whether a finished page is revealed.
     */
    private boolean loading;
    /**
     * Set by onReceivedError so the following onPageFinished leaves the error views in place;
     * reset at every page finish.
     */
    private boolean hasError;
    /**
     * Maps a view id to its view; created on the first findCachedView call.
     */
    private HashMap viewCache;

    private final Preferences loadPreferences() {
        Lazy lazy = this.preferencesLazy;
        return (Preferences)lazy.getValue();
    }
    /**
     * Case-sensitive substring test on the raw link that matches both the plain and the
     * percent-encoded form, so a link ending in "content%3D1" counts. A failing content link hides
     * the page without showing the error views.
     */
    private boolean isContentUrl(String link){
        return StringsKt.contains(link, "content=1", false) ||
                StringsKt.contains(link, "content%3D1", false);
    }
    /**
     * A fresh UrlBuilder each time, so the uniq fragment reflects the unique flag as stored right
     * now; runs on a fresh launch and after a redirect link.
     */
    private final void loadStartUrl(){
        UrlBuilder urlBuilder = new UrlBuilder(this);
        // Both fragments must be set before buildUrl; the traffic fragment stays empty when none
        // of the listed packages is installed.
        urlBuilder.updateUniqueParam();
        urlBuilder.updateTrafficParam();
        WebView webView = (WebView)this.findCachedView(ViewId.web_view);
        webView.loadUrl(urlBuilder.buildUrl());
    }
    private void setupWebView() {
        configureWebSettings();
        WebView webView = (WebView)findCachedView(ViewId.web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(this.createWebViewClient());
        // Console output from pages goes to logcat; returning true marks each message as handled.
        webView.setWebChromeClient((WebChromeClient) (new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("MyApplication", (consoleMessage != null ? consoleMessage.message() : null) + " -- From line " + (consoleMessage != null ? consoleMessage.lineNumber() : null) + " of " + (consoleMessage != null ? consoleMessage.sourceId() : null));
                return true;
            }
        }));
        ((WebView)findCachedView(ViewId.web_view)).clearCache(true);
        ((WebView)findCachedView(ViewId.web_view)).clearHistory();
    }

    /**
     * Configure webview settings for proper work.
     */
    private void configureWebSettings() {
        WebView webView = (WebView) findCachedView(ViewId.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        // Pages get DOM storage and JavaScript, and may open windows from script, although
        // multiple windows are turned off.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * On API 21 and above, third-party cookies are accepted for this WebView and every stored
     * cookie is removed. Below that, cookies are only accepted and nothing is cleared.
     */
    private void setupCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies((WebView) findCachedView(ViewId.web_view), true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null callback means removal finishes asynchronously; flush then writes the cookie
            // store to disk.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            // Always returns true, so the WebView never follows a link on its own. Every path
            // either reloads the start URL, opens the game, or loads the URL explicitly. The
            // extract calls also save any value they find to Preferences, which is why the popup
            // report can read the value straight back from there.
            private boolean handleUrl(String url){
                RedirectLinkParser redirectLinkParser = new RedirectLinkParser(MainActivity.this);
                String redirect = redirectLinkParser.extractRedirect(url);
                if(!StringsKt.isBlank(redirect)){
                    loadPreferences().setUnique(true);
                    loadStartUrl();
                    return true;
                }else {
                    String popup = redirectLinkParser.extractPopup(url);
                    if(!StringsKt.isBlank(popup)){
                        TrafficReporter trafficReporter = new TrafficReporter(MainActivity.this);
                        trafficReporter.report(loadPreferences().getPopup());
                    }else {
                       TrafficReporter trafficReporter = new TrafficReporter(MainActivity.this);
                       trafficReporter.report();
                    }
                    // The content check also covers links on other hosts, so any http(s) link
                    // carrying content=1 opens the game.
                    if(redirectLinkParser.hasContentFlag(url)){
                       loadPreferences().setUnique(false);
                       openGame();
                    }else {
                      ((WebView)findCachedView(ViewId.web_view)).loadUrl(url);
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the unique mark after every page, so the next start URL reads Non-Unique
                // unless a redirect link sets it again first.
                loadPreferences().setUnique(false);
                ProgressBar progressBar = (ProgressBar)findCachedView(ViewId.progressBar);
                progressBar.setVisibility(View.INVISIBLE);
                // Example trace for a failed load: onPageStarted sets loading, onReceivedError
                // sets hasError, and here the page stays hidden behind the error views. Both flags
                // are then reset for the next load.
                if (loading && !hasError) {
                    WebView webView = (WebView)findCachedView(ViewId.web_view);
                    webView.setVisibility(View.VISIBLE);
                    Button button = (Button)findCachedView(ViewId.reload_button);
                    button.setVisibility(View.INVISIBLE);
                    TextView textView = (TextView)findCachedView(ViewId.error_message_view);
                    textView.setVisibility(View.INVISIBLE);
                }
                hasError = false;
                loading = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Button button = (Button)findCachedView(ViewId.reload_button);
                button.setVisibility(View.INVISIBLE);
                TextView textView = (TextView)findCachedView(ViewId.error_message_view);
                textView.setVisibility(View.INVISIBLE);
                WebView webView = (WebView)findCachedView(ViewId.web_view);
                // The progress bar appears only while the page is hidden, such as on the first
                // load or after an error; navigation within a visible page shows no bar.
                if (webView.getVisibility() != View.VISIBLE) {
                    ProgressBar progressBar = (ProgressBar)findCachedView(ViewId.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                }
                loading = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ProgressBar progressBar = (ProgressBar)findCachedView(ViewId.progressBar);
                progressBar.setVisibility(View.INVISIBLE);
                WebView webView = (WebView)findCachedView(ViewId.web_view);
                webView.setVisibility(View.INVISIBLE);
                // A null failing URL is treated as "", which is not a content link, so the reload
                // button and message are shown.
                if (!isContentUrl(failingUrl != null ? failingUrl : "")) {
                    Button button = (Button)findCachedView(ViewId.reload_button);
                    button.setVisibility(View.VISIBLE);
                    TextView textView = (TextView)findCachedView(ViewId.error_message_view);
                    textView.setVisibility(View.VISIBLE);
                }
                hasError = true;
            }

            // The request-based overload is the one used from API 24; the string overload serves
            // older versions. A missing request or URI reaches handleUrl as "".
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = "";
                if(request != null){
                    Uri uri = request.getUrl();
                    if(uri != null)
                        url = uri.toString();
                }
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        };
    }

    private void openGame(){
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }

    /**
     * Caches each lookup so repeated calls skip the view-tree search. A null result is stored but
     * looked up again next time, because get also returns null for it.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when there is
        // nothing to go back to.
        if (((WebView)findCachedView(ViewId.web_view)).canGoBack()) {
            ((WebView)findCachedView(ViewId.web_view)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web);
        setupWebView();
        setupCookies();
        ((Button)findCachedView(ViewId.reload_button)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                ((WebView)findCachedView(ViewId.web_view)).reload();
            }
        }));
        // With saved state the previous page comes from the bundle instead of a new start URL
        // request.
        if (savedInstanceState == null)
            loadStartUrl();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WebView webView = (WebView) findCachedView(ViewId.web_view);
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WebView webView = (WebView) findCachedView(ViewId.web_view);
        webView.saveState(outState);
    }

    /**
     * The lazy wrapper creates Preferences with this activity as context only on first use, after
     * construction has finished.
     */
    public MainActivity() {
        this.preferencesLazy = LazyKt.lazy((Function0) (new Function0() {
            @Override
            public Object invoke() {
                return this.create();
            }

            public final Preferences create() {
                return new Preferences(MainActivity.this);
            }
        }));
    }
}
