/*
 * Holds a player's bet, bet step, win multiplier and money balance, and applies the rules for
 * changing them. Bet changes move by the fixed step and return whether they were applied, so
 * callers can skip notifications when nothing changed. Money is set from outside, and winnings are
 * worked out from the bet rather than stored. Equality and hashing cover all four fields.
 */
package calbevio.jackpot.slots.module.game.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlayerStats {
    private int bet;
    /**
     * Amount that each bet increase or decrease adds or removes.
     */
    private int betIncreaseValue;
    /**
     * Factor that getWinnings applies to the bet.
     */
    private int winMultiplier;
    private int money;

    public final int getWinnings() {
        // Worked out on each call, so it follows the current bet: bet 15 with multiplier 2 gives
        // 30.
        return bet * winMultiplier;
    }

    public final void setMoney(int money) {
        this.money = money;
    }

    public final boolean increaseBet() {
        boolean changed;
        // The raised bet may equal the balance but not exceed it: with money 100, a bet of 95
        // rises to 100, while a bet of 100 stays.
        if (bet + betIncreaseValue <= money) {
            bet += betIncreaseValue;
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    public final boolean decreaseBet() {
        boolean changed;
        // The lowered bet must stay above zero, so with step 5 a bet of 5 cannot drop to 0 and is
        // kept.
        if (bet - betIncreaseValue > 0) {
            bet -= betIncreaseValue;
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    public final int getBet() {
        return bet;
    }

    public final int getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "PlayerStats(bet=" + bet + ", betIncreaseValue=" + betIncreaseValue + ", winMultiplier=" + winMultiplier + ", money=" + money + ")";
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public PlayerStats(int bet, int betIncreaseValue, int winMultiplier, int money, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // The defaults are bet 5, bet step 5, multiplier 2 and money 100, and bits 1, 2, 4 and 8
        // select them in argument order.
        this((mask & 1) != 0 ? 5 : bet, (mask & 2) != 0 ? 5 : betIncreaseValue, (mask & 4) != 0 ? 2 : winMultiplier, (mask & 8) != 0 ? 100 : money);
    }

    public PlayerStats(int bet, int betIncreaseValue, int winMultiplier, int money) {
        this.bet = bet;
        this.betIncreaseValue = betIncreaseValue;
        this.winMultiplier = winMultiplier;
        this.money = money;
    }

    public PlayerStats() {
        // Mask 15 applies all four defaults.
        this(0, 0, 0, 0, 15, null);
    }

    @Override
    public int hashCode() {
        // Folds the fields in with factor 31 in the same order that equals compares them, so equal
        // objects give equal hashes.
        return ((bet * 31 + betIncreaseValue) * 31 + winMultiplier) * 31 + money;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // The same instance is equal at once; otherwise every field must match, and the first
        // difference returns false.
        if (this != o) {
            if (!(o instanceof PlayerStats)) {
                return result;
            }

            PlayerStats other = (PlayerStats) o;
            if ((bet != other.bet)) {
                return result;
            }

            if ((betIncreaseValue != other.betIncreaseValue)) {
                return result;
            }

            if ((winMultiplier != other.winMultiplier)) {
                return result;
            }

            if ((money != other.money)) {
                return result;
            }
        }

        return true;
    }
}
