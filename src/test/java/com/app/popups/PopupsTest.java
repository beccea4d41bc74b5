/*
 * Tests the popup path from end to end. JSON built by the helpers is URL-encoded into a popup=
 * link and followed in a fresh web screen. The game activity that the link starts shows a dialog
 * one second after setup. Stored popups outlast each activity, so successive openGame calls step
 * through them. Further tests check package filtering, inactive popups, the button's link, and
 * what PopupPreferences keeps from incomplete packages or unparsable input.
 */
package com.app.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import calbevio.jackpot.slots.R;
import calbevio.jackpot.slots.module.game.GameActivity;
import calbevio.jackpot.slots.module.main.MainActivity;
import calbevio.jackpot.slots.views.ViewId;
import com.app.popups.model.PackagePopups;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * The app's own package, which the test package manager knows as installed, so its popups pass
     * the install check.
     */
    private static final String OWN = "calbevio.jackpot.slots";

    private static String popup(int active, String text) {
        // The link and the text both come from text, so a dialog's text tells which link its
        // button opens.
        return "{\"is_active\":" + active + ",\"link\":\"http://localhost:8080/" + text
                + "\",\"form\":\"default\",\"text\":\"" + text + "\"}";
    }

    private static String pkg(String name, String... popups) {
        return "{\"package_name\":\"" + name + "\",\"popups\":[" + String.join(",", popups) + "]}";
    }

    private static String packages(String... packages) {
        return "{\"packages\":[" + String.join(",", packages) + "]}";
    }

    private static String popupLink(String json) {
        // The whole JSON becomes a single form-encoded query value.
        return "http://resp/?popup=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
    }

    /** Follows the link in the web screen and returns the activity that it starts, if any. */
    private static Intent follow(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(ViewId.web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // Null when the link started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the game and returns the popup it shows one second later. */
    private static Dialog openGame(Intent intent) {
        Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Runs one second of looper time, so a popup posted within that delay is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.popup_text)).getText().toString();
    }

    @Test
    public void steeringLinkStoresPopupsThatTheGameShowsInTurn() {
        // &content=1 follows the popup value, so one link both stores the popups and starts the
        // game.
        Intent game = follow(popupLink(packages(pkg(OWN, popup(1, "First"), popup(1, "Second")))) + "&content=1");

        // The stored position goes -1 → 0 → 1 → 0, giving First, Second, First.
        assertEquals("First", text(openGame(game)));
        assertEquals("Second", text(openGame(game)));
        assertEquals("First", text(openGame(game)));
    }

    @Test
    public void steeringLinkWithoutPopupsClearsThem() {
        follow(popupLink(packages(pkg(OWN, popup(1, "First")))));
        // The second link carries no popup value, so it clears the stored one and the game shows
        // no dialog.
        Intent game = follow("http://resp/?content=1");

        assertNull(openGame(game));
    }

    @Test
    public void popupsOfAbsentPackagesAndInactivePopupsAreNotShown() {
        // The absent package comes first but is skipped as not installed. Hidden is inactive and
        // is dropped when stored, so OWN's list holds only Shown.
        Intent game = follow(popupLink(packages(pkg("com.example.absent", popup(1, "Absent")),
                pkg(OWN, popup(0, "Hidden"), popup(1, "Shown")))) + "&content=1");

        assertEquals("Shown", text(openGame(game)));
        // With a single popup, the position wraps to 0 on every opening.
        assertEquals("Shown", text(openGame(game)));
    }

    @Test
    public void popupButtonOpensItsLink() {
        Intent game = follow(popupLink(packages(pkg(OWN, popup(1, "First")))) + "&content=1");
        Dialog dialog = openGame(game);

        // The click opens the popup's link with ACTION_VIEW and dismisses the dialog.
        dialog.findViewById(R.id.popup_button).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://localhost:8080/First"), view.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storageDropsIncompletePackagesAndKeepsOnesWithoutActivePopups() {
        Context context = RuntimeEnvironment.getApplication();
        PopupPreferences preferences = new PopupPreferences(context);
        // Before anything has been shown, the stored position is -1.
        assertEquals(-1, preferences.loadLastPosition());

        // The first package has no package_name, the second has no popups, and the third has only
        // an inactive popup. Only the third is kept, with an empty list.
        new TrafficReporter(context).report("{\"packages\":[{\"popups\":[" + popup(1, "Nameless") + "]},"
                + "{\"package_name\":\"com.example.empty\"}," + pkg(OWN, popup(0, "Hidden")) + "]}");
        List<PackagePopups> stored = preferences.loadPackages();
        assertEquals(List.of(new PackagePopups(OWN, Collections.emptyList())), stored);

        // Text that is not JSON clears every stored package.
        new TrafficReporter(context).report("not json");
        assertEquals(List.of(), preferences.loadPackages());
    }
}
