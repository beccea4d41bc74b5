/*
 * Wraps one PlayerStats and reports every balance or bet change to an optional SlotListener. The
 * controller owns the stats object it builds, so changes to money and bet go through its methods,
 * and each change that succeeds calls the matching listener method. With a null listener the stats
 * still change, but nothing is reported.
 */
package calbevio.jackpot.slots.module.game;

import kotlin.jvm.internal.DefaultConstructorMarker;
import calbevio.jackpot.slots.module.game.state.PlayerStats;

public final class SpinController {
    private final SlotListener listener;
    private final PlayerStats stats;

    /**
     * Pushes both current values to the listener, for example to show the starting 100 money and 5
     * bet.
     */
    public final void refresh() {
        SlotListener current = this.listener;
        if (current != null) {
            current.onMoneyChanged(this.stats.getMoney());
        }

        current = this.listener;
        if (current != null) {
            current.onBetChanged(this.stats.getBet());
        }

    }

    /**
     * True when the balance covers the bet, including an exact match such as 5 against 5.
     */
    public final boolean canAffordBet() {
        boolean affordable;
        if (stats.getMoney() >= stats.getBet()) {
            affordable = true;
        } else {
            affordable = false;
        }

        return affordable;
    }

    /**
     * Subtracts the bet from money with no affordability check of its own and then reports the new
     * balance.
     */
    public final void deductBet() {
        PlayerStats current = stats;
        current.setMoney(stats.getMoney() - stats.getBet());
        SlotListener target = listener;
        if (target != null) {
            target.onMoneyChanged(stats.getMoney());
        }

    }

    /**
     * Adds bet times multiplier to money, so a bet of 5 with the default multiplier 2 adds 10.
     */
    public final void addWinnings() {
        PlayerStats current = stats;
        current.setMoney(stats.getMoney() + stats.getWinnings());
        SlotListener target = listener;
        if (target != null) {
            target.onMoneyChanged(stats.getMoney());
        }

    }

    /**
     * The listener is called only when PlayerStats accepts the change, so a refused step sends no
     * bet update.
     */
    public final void onIncreaseBet() {
        if (stats.increaseBet()) {
            SlotListener target = listener;
            if (target != null) {
                target.onBetChanged(stats.getBet());
            }
        }

    }

    public final void onDecreaseBet() {
        if (stats.decreaseBet()) {
            SlotListener target = listener;
            if (target != null) {
                target.onBetChanged(stats.getBet());
            }
        }

    }

    public SpinController(SlotListener listener) {
        this.listener = listener;
        // Mask 15 sets all four bits, so each field takes its default: bet 5, step 5, multiplier 2
        // and money 100.
        this.stats = new PlayerStats(0, 0, 0, 0, 15, null);
    }

    public SpinController() {
        // Mask 1 selects the null listener, so this controller changes the stats but notifies no
        // one.
        this((SlotListener) null, 1, null);
    }

    // Bit 0 of mask set means no listener is used.
    public SpinController(SlotListener listener, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? (SlotListener) null : listener);
    }
}
