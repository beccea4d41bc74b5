package calbevio.jackpot.slots.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calbevio.jackpot.slots.module.game.GameActivity;
import calbevio.jackpot.slots.views.ViewId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The base URL the tests expect to be loaded; the markers are appended to its query with &.
     */
    private static final String START = "http://localhost:8080/?start=1";

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(ViewId.web_view);
    }

    private static WebViewClient client(MainActivity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static String loaded(MainActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startPageIsUniqueUntilAPageHasFinishedAndMarksMotiveTraffic() {
        MainActivity first = start();
        // On a first launch there is no stored flag, so the start page is loaded as unique.
        assertEquals(START + "&uniq=Unique", loaded(first));

        client(first).onPageFinished(webView(first), START);
        PackageInfo motive = new PackageInfo();
        motive.packageName = "pro.uptop";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(motive);

        // A new activity reads both: Non-Unique, because a page has finished, followed by
        // traffic=Motive, because the package is now installed.
        assertEquals(START + "&uniq=Non-Unique&traffic=Motive", loaded(start()));
    }

    @Test
    public void redirectLinkStoresTheUrlAndLoadsItInsteadAsUnique() {
        MainActivity activity = start();
        client(activity).onPageFinished(webView(activity), START);

        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity),
                "http://resp/?redirect=http%3A%2F%2Flocalhost%3A8080%2Fnext%3Fa%3D1"));

        // Even after a finished page, the redirected URL loads with uniq=Unique. Only a page that
        // finishes after it makes the next launch Non-Unique and start from the stored URL.
        assertEquals("http://localhost:8080/next?a=1&uniq=Unique", loaded(activity));
        client(activity).onPageFinished(webView(activity), START);
        assertEquals("http://localhost:8080/next?a=1&uniq=Non-Unique", loaded(start()));
    }

    @Test
    public void contentLinkOpensTheGameAndOtherLinksLoadInPlace() {
        MainActivity activity = start();

        // An ordinary link is loaded into the same WebView and the activity stays open.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "http://localhost:8080/other"));
        assertEquals("http://localhost:8080/other", loaded(activity));
        assertFalse(activity.isFinishing());

        // A content link starts GameActivity and finishes the web screen.
        client(activity).shouldOverrideUrlLoading(webView(activity), "http://resp/?content=1");
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsReloadButNotForContentUrls() {
        MainActivity activity = start();
        WebView web = webView(activity);

        // An error on a content URL hides the page but keeps the reload button hidden.
        client(activity).onReceivedError(web, -2, "offline", "http://resp/?content=1");
        assertEquals(View.INVISIBLE, visibility(activity, ViewId.web_view));
        assertEquals(View.INVISIBLE, visibility(activity, ViewId.reload_button));

        // An error on any other URL shows the reload button and the error message.
        client(activity).onReceivedError(web, -2, "offline", START);
        assertEquals(View.VISIBLE, visibility(activity, ViewId.reload_button));
        assertEquals(View.VISIBLE, visibility(activity, ViewId.error_message_view));

        activity.findViewById(ViewId.reload_button).performClick();
        // The reload button reloads the WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        client(activity).onPageFinished(web, START);
        // A page start shows the progress bar and hides the reload button again; the next finish
        // hides the progress bar and shows the page.
        client(activity).onPageStarted(web, START, null);
        assertEquals(View.VISIBLE, visibility(activity, ViewId.progressBar));
        assertEquals(View.INVISIBLE, visibility(activity, ViewId.reload_button));
        client(activity).onPageFinished(web, START);
        assertEquals(View.INVISIBLE, visibility(activity, ViewId.progressBar));
        assertEquals(View.VISIBLE, visibility(activity, ViewId.web_view));
    }

    @Test
    public void backGoesBackInThePageHistoryFirst() {
        MainActivity activity = start();
        // Two history entries allow exactly one goBack. On the second press there is no earlier
        // page, so the activity finishes.
        shadowOf(webView(activity)).pushEntryToHistory(START);
        shadowOf(webView(activity)).pushEntryToHistory("http://localhost:8080/other");

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
