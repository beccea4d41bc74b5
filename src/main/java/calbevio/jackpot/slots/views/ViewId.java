/*
 * Gathers the R.id values of the web and game layouts as public static final ints, so code can
 * refer to them through one class. Each field equals its R.id value. The private constructor keeps
 * the class from being created.
 */
package calbevio.jackpot.slots.views;

import calbevio.jackpot.slots.R;

/**
 * View ids of the layouts, for the web screen (activity_web) and the game screen (activity_game).
 */
public final class ViewId {
    /**
     * On the web screen, the reload button and error message show when a load fails, and the
     * progress bar shows while a page loads.
     */
    public static final int web_view = R.id.web_view;
    public static final int progressBar = R.id.progressBar;
    public static final int reload_button = R.id.reload_button;
    public static final int error_message_view = R.id.error_message_view;

    public static final int root_view = R.id.root_view;
    public static final int cells_background_layout = R.id.cells_background_layout;
    public static final int cells_layout = R.id.cells_layout;
    public static final int spin_button = R.id.spin_button;
    public static final int increase_bet_button = R.id.increase_bet_button;
    public static final int decrease_bet_button = R.id.decrease_bet_button;
    public static final int autoplay_button = R.id.autoplay_button;
    public static final int money_view = R.id.money_view;
    public static final int bet_view = R.id.bet_view;

    private ViewId() {
    }
}
