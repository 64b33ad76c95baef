/*
 * Mirrors the press-shuffle preference in a static flag that is set at construction. turnOff and
 * applyOrder change only the stored preference, and applyOrder also saves an index order.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

public class SoundSettings {
    public static boolean enabled;
    public SoundSettings() {
        enabled = GamePrefs.isPressShuffle();
    }

    public static void turnOff() {
        GamePrefs.setPressShuffle(false);
    }

    public static void applyOrder(int[] order) {
        GamePrefs.setPressShuffle(true);
        GamePrefs.setFireIndexes(order);
    }

    public void clearEnabled() {
        if (enabled) {
            enabled = false;
        }
    }
}
