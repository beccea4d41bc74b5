/*
 * A single shared holder for fixed reel settings: the column count, a height factor, cells per
 * section, speed limits, acceleration and deceleration factors, and a stop distance in dp. All
 * values are set once in the static initializer, and there are no setters, so the getters always
 * return those values. The two factory methods build fresh per-column lists sized by the column
 * count, one holding starting speeds and one holding empty cell lists.
 */
package calbevio.jackpot.slots.module.game.state;

import android.widget.FrameLayout;

import java.util.ArrayList;

public final class SlotConfig {
    /**
     * Shared instance created in the static initializer; the getters read static fields, so each
     * instance returns the same values.
     */
    public static final SlotConfig INSTANCE;
    /**
     * Sets how many entries createSpeeds and createCells make.
     */
    private static int columnCount;
    private static int heightFactor;
    private static int cellsPerSection;
    private static float maxSpeed;
    private static float minSpeed;
    private static float accelerationFactor;
    private static float decelerationFactor;
    private static int stopDistanceDp;

    private SlotConfig() {
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final int getHeightFactor() {
        return heightFactor;
    }

    public final int getCellsPerSection() {
        return cellsPerSection;
    }

    public final float getMaxSpeed() {
        return maxSpeed;
    }

    public final float getMinSpeed() {
        return minSpeed;
    }

    public final float getAccelerationFactor() {
        return accelerationFactor;
    }

    public final float getDecelerationFactor() {
        return decelerationFactor;
    }

    public final int getStopDistanceDp() {
        return stopDistanceDp;
    }

    /**
     * Returns a new list with one 0.0 per column, so the default of 4 columns gives [0.0, 0.0, 0.0,
     * 0.0].
     */
    public final ArrayList<Float> createSpeeds() {
        ArrayList<Float> list = new ArrayList<>();
        // Read once before the loop, so the list length matches the column count at the time of
        // the call.
        int count = columnCount;

        for (int i = 0; i < count; ++i) {
            list.add(Float.valueOf(0.0F));
        }

        return list;
    }

    /**
     * Returns a new list with one empty inner list per column, 4 by default, ready to be filled with
     * views.
     */
    public final ArrayList<ArrayList<FrameLayout>> createCells() {
        // Each column gets its own new inner list, so filling one column leaves the others
        // unchanged.
        ArrayList<ArrayList<FrameLayout>> list = new ArrayList<>();
        int count = columnCount;

        for (int i = 0; i < count; ++i) {
            list.add(new ArrayList<>());
        }

        return list;
    }

    static {
        // Runs once when the class is first initialized, before any getter can be called.
        SlotConfig instance = new SlotConfig();
        INSTANCE = instance;
        columnCount = 4;
        heightFactor = 3;
        cellsPerSection = 9;
        maxSpeed = 100.0F;
        minSpeed = 20.0F;
        accelerationFactor = 1.5F;
        decelerationFactor = 0.7F;
        stopDistanceDp = 8;
    }
}
