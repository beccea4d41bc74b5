package calbevio.jackpot.slots.module.game.state;

import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Process-wide singleton of fixed slot settings. Values are set once in the static block and have
 * no setters.
 */
public final class SlotConfig {
    public static final SlotConfig INSTANCE;
    private static int reelCount;
    private static int rowCount;
    private static int symbolCount;
    private static float startMoney;
    private static float startBet;
    private static float winMultiplier;
    private static float spinSpeed;
    private static int stopDelay;

    private SlotConfig() {
    }

    public final int getReelCount() {
        return reelCount;
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final int getSymbolCount() {
        return symbolCount;
    }

    public final float getStartMoney() {
        return startMoney;
    }

    public final float getStartBet() {
        return startBet;
    }

    public final float getWinMultiplier() {
        return winMultiplier;
    }

    public final float getSpinSpeed() {
        return spinSpeed;
    }

    public final int getStopDelay() {
        return stopDelay;
    }

    /**
     * Returns a new list with one 0.0 per reel, so the default of 4 reels gives [0.0, 0.0, 0.0,
     * 0.0].
     */
    public final ArrayList<Float> createSymbolList() {
        ArrayList<Float> list = new ArrayList<>();
        int count = reelCount;

        for (int i = 0; i < count; ++i) {
            list.add(Float.valueOf(0.0F));
        }

        return list;
    }

    /**
     * Returns a new list with one empty inner list per reel, 4 by default, ready to be filled with
     * views.
     */
    public final ArrayList<ArrayList<FrameLayout>> createReelViews() {
        ArrayList<ArrayList<FrameLayout>> list = new ArrayList<>();
        int i = reelCount;

        for (int i1 = 0; i1 < i; ++i1) {
            list.add(new ArrayList<>());
        }

        return list;
    }

    static {
        SlotConfig instance = new SlotConfig();
        INSTANCE = instance;
        // PlayerStats does not read these values. It keeps its own integer defaults.
        reelCount = 4;
        rowCount = 3;
        symbolCount = 9;
        startMoney = 100.0F;
        startBet = 20.0F;
        winMultiplier = 1.5F;
        spinSpeed = 0.7F;
        stopDelay = 8;
    }
}
