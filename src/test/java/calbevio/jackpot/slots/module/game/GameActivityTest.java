/*
 * Robolectric tests of the slot screen on a fixed 411x891 dp xxhdpi screen. start() builds the
 * activity, gives it window focus and runs the looper briefly before the clock-driven frames
 * begin. The helpers advance time in 15 ms looper steps and read cells from cells_layout by child
 * index. They force outcomes by writing tag_slot_number on every cell before a spin. The tests
 * cover the grid layout, bet limits, the spin cycle, payouts, the no-cash toast, autoplay and the
 * music player's lifecycle.
 */
package calbevio.jackpot.slots.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import calbevio.jackpot.slots.R;
import calbevio.jackpot.slots.views.ViewId;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GameActivityTest {
    /**
     * Kept as a field so the music test can drive pause, resume and destroy after start() has
     * returned the activity.
     */
    private ActivityController<GameActivity> controller;

    private GameActivity start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.windowFocusChanged(true);
        // This lets posted work such as the first layout run before frame timing changes, so cell
        // sizes and positions are set when tests read them.
        idle(100);
        // From here animation frames follow the clock, so an animation takes its real time.
        ShadowChoreographer.setPaused(true);
        return controller.get();
    }

    /** Runs the main looper for that time, a 15 ms frame at a time. */
    private static void idle(long millis) {
        // Time rounds up to whole 15 ms steps. idle(30) is two steps, and idle(100) is seven steps
        // (0, 15, …, 90), or 105 ms.
        for (long time = 0; time < millis; time += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    private static List<View> cells(GameActivity activity) {
        ViewGroup layout = activity.findViewById(ViewId.cells_layout);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            cells.add(layout.getChildAt(i));
        }
        return cells;
    }

    private static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(GameActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static boolean spinButtonShows(GameActivity activity) {
        return activity.findViewById(ViewId.spin_button).getVisibility() == View.VISIBLE;
    }

    /** Runs the 30 ms spin loop until the spin button shows again; fails after 10 s. */
    private static void spinUntilButtonShows(GameActivity activity) {
        // 333 steps of 30 ms make 9990 ms. The loop leaves early as soon as the button is visible.
        for (int step = 0; step < 333 && !spinButtonShows(activity); step++) {
            idle(30);
        }
        assertTrue(spinButtonShows(activity));
    }

    /** A full spin: tap, wait for full speed, tap to stop, wait for the end. */
    private static void spin(GameActivity activity) {
        tap(activity, ViewId.spin_button);
        spinUntilButtonShows(activity);
        tap(activity, ViewId.spin_button);
        spinUntilButtonShows(activity);
    }

    private static void setSymbols(GameActivity activity, boolean equal) {
        for (View cell : cells(activity)) {
            // When equal is true, every cell gets tag 7. Otherwise each cell gets its column
            // index, x divided by the cell width, so a cell at x = 2 × width gets 2. Row
            // neighbours then always differ, and no pair can win.
            cell.setTag(R.id.tag_slot_number, equal ? 7 : (int) (cell.getX() / cell.getLayoutParams().width));
        }
    }

    @Test
    public void screenShowsMoneyBetAndAFullGrid() {
        GameActivity activity = start();
        // Starting money is $100 and the bet is $5.
        assertEquals("$100", text(activity, ViewId.money_view));
        assertEquals("$5", text(activity, ViewId.bet_view));

        List<View> cells = cells(activity);
        // 36 cells form 4 columns of 9, and each column must hold all 9 symbols exactly once.
        assertEquals(36, cells.size());
        int cellSize = cells.get(0).getLayoutParams().width;
        int padding = 2 * activity.getResources().getDimensionPixelSize(R.dimen.slots_padding);
        // Integer division: the background width less padding on both sides, split into 4 equal
        // columns.
        assertEquals((activity.findViewById(ViewId.cells_background_layout).getWidth() - padding) / 4, cellSize);
        for (int column = 0; column < 4; column++) {
            Set<Object> symbols = new HashSet<>();
            for (View cell : cells) {
                // Cells are matched to a column by exact x, so this relies on columns sitting at
                // whole multiples of the cell size.
                if (cell.getX() == column * cellSize) {
                    symbols.add(cell.getTag(R.id.tag_slot_number));
                }
            }
            assertEquals(9, symbols.size());
        }
        // Glide decodes the images off the main thread and sets them on it.
        for (int i = 0; i < 50 && ((ImageView) ((ViewGroup) cells.get(35)).getChildAt(1)).getDrawable() == null; i++) {
            idle(50);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        for (View cell : cells) {
            for (int child = 0; child < 2; child++) {
                // Both child images of every cell must have a drawable.
                assertNotNull(((ImageView) ((ViewGroup) cell).getChildAt(child)).getDrawable());
            }
        }
    }

    @Test
    public void betButtonsStepByFiveWithinMoneyAndAboveZero() {
        GameActivity activity = start();
        for (int i = 0; i < 20; i++) {
            // 20 steps of 5 from $5 would reach $105, but the bet stops at the $100 the player
            // has.
            tap(activity, ViewId.increase_bet_button);
        }
        assertEquals("$100", text(activity, ViewId.bet_view));
        tap(activity, ViewId.decrease_bet_button);
        assertEquals("$95", text(activity, ViewId.bet_view));
        for (int i = 0; i < 20; i++) {
            // 20 steps down from $95 would pass zero, but the bet stops at $5.
            tap(activity, ViewId.decrease_bet_button);
        }
        assertEquals("$5", text(activity, ViewId.bet_view));
    }

    @Test
    public void spinScrollsThenStopsTheColumnsLeftToRightOnTheGrid() {
        GameActivity activity = start();
        // Column-indexed symbols make this a losing spin, so only reel movement is checked.
        setSymbols(activity, false);
        List<View> cells = cells(activity);
        int cellSize = cells.get(0).getLayoutParams().width;
        float before = cells.get(0).getY();

        tap(activity, ViewId.spin_button);
        // The bet is taken at the tap, before any reel moves: $100 − $5.
        assertEquals("$95", text(activity, ViewId.money_view));
        idle(300);
        assertTrue(cells.get(0).getY() != before);
        spinUntilButtonShows(activity);

        tap(activity, ViewId.spin_button);
        List<Integer> stopOrder = new ArrayList<>();
        // Every 30 ms, each column is recorded the first time any of its cells shows child 0. The
        // order [0, 1, 2, 3] means the columns stop left to right.
        for (int step = 0; step < 333 && stopOrder.size() < 4; step++) {
            idle(30);
            for (View cell : cells) {
                int column = (int) (cell.getX() / cellSize);
                if (((ViewGroup) cell).getChildAt(0).getVisibility() == View.VISIBLE && !stopOrder.contains(column)) {
                    stopOrder.add(column);
                }
            }
        }
        assertEquals(List.of(0, 1, 2, 3), stopOrder);
        idle(500);
        List<Float> stopped = new ArrayList<>();
        for (View cell : cells) {
            // A zero remainder with zero delta means every cell rests exactly on a whole cell
            // position.
            assertEquals(0f, cell.getY() % cellSize, 0f);
            stopped.add(cell.getY());
        }
        // Positions must not change over another second, so nothing keeps moving after the stop.
        idle(1000);
        for (int i = 0; i < cells.size(); i++) {
            assertEquals(stopped.get(i), cells.get(i).getY(), 0f);
        }
    }

    @Test
    public void equalNeighboursInTheMiddleRowPayEachPairAfterwardsTheButtonReturns() {
        GameActivity activity = start();
        setSymbols(activity, true);
        tap(activity, ViewId.spin_button);
        spinUntilButtonShows(activity);
        tap(activity, ViewId.spin_button);
        // Polls while the money still shows the $95 left after the bet, for at most about 10 s.
        for (int step = 0; step < 333 && text(activity, ViewId.money_view).equals("$95"); step++) {
            idle(30);
        }
        // Four equal symbols in the middle row are three pairs of bet * 2.
        assertEquals("$125", text(activity, ViewId.money_view));
        // The spin button stays hidden right after the payout and returns within 700 ms.
        assertFalse(spinButtonShows(activity));
        idle(700);
        assertTrue(spinButtonShows(activity));

        setSymbols(activity, false);
        spin(activity);
        // A losing spin costs the $5 bet: $125 → $120.
        assertEquals("$120", text(activity, ViewId.money_view));
    }

    @Test
    public void spinWithoutEnoughCashShowsAToastAndStartsNothing() {
        GameActivity activity = start();
        // 19 taps raise the bet from $5 to $100, so one losing spin takes all $100.
        for (int i = 0; i < 19; i++) {
            tap(activity, ViewId.increase_bet_button);
        }
        setSymbols(activity, false);
        spin(activity);
        assertEquals("$0", text(activity, ViewId.money_view));

        // With $0 the tap only shows the toast. The spin button stays, autoplay stays enabled and
        // the money is unchanged.
        tap(activity, ViewId.spin_button);
        assertEquals(activity.getString(R.string.error_not_enough_cash), ShadowToast.getTextOfLatestToast());
        assertTrue(spinButtonShows(activity));
        assertTrue(activity.findViewById(ViewId.autoplay_button).isEnabled());
        assertEquals("$0", text(activity, ViewId.money_view));
    }

    @Test
    public void autoplayStopsTheSpinAfterTwoSeconds() {
        GameActivity activity = start();
        CheckBox autoplay = activity.findViewById(ViewId.autoplay_button);
        autoplay.performClick();

        tap(activity, ViewId.spin_button);
        // At 1.9 s the spin still runs with autoplay disabled. By 2.1 s autoplay is enabled again
        // and the spin is stopping on its own.
        idle(1900);
        assertFalse(autoplay.isEnabled());
        assertFalse(spinButtonShows(activity));
        idle(200);
        assertTrue(autoplay.isEnabled());
        spinUntilButtonShows(activity);
    }

    @Test
    public void musicLoopsFromTheAssetsMutedWhilePausedAndEndsAtDestroy() {
        List<MediaPlayer> players = new ArrayList<>();
        // Gives every data source default media info, so the shadow player can prepare whatever
        // the game loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Records each created player, so the first one can be read once start() returns.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        start();
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The player starts at volume 0.2. Pausing mutes it to 0, resuming restores 0.2, and
        // destroying releases it into the END state.
        assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0f);

        controller.pause();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        controller.resume();
        assertEquals(0.2f, shadowOf(player).getRightVolume(), 0f);

        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
