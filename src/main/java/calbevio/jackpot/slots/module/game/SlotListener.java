/*
 * Callbacks that receive the new money balance or the new bet value.
 */
package calbevio.jackpot.slots.module.game;

public interface SlotListener {
    void onMoneyChanged(int money);

    void onBetChanged(int value);
}
