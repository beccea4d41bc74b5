/*
 * Three named phases, Idle, Spin and Stop, with no data.
 */
package calbevio.jackpot.slots.module.game.state;

public enum SpinState {
    Idle,
    Spin,
    Stop;

    SpinState() {
    }
}
