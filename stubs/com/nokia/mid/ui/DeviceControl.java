/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. The emulator has no
 * backlight: this keeps the level last set for each light so that the program can run.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    private static final int[] levels = new int[8];

    private DeviceControl() {
    }

    /**
     * Unlike Nokia's, which throws IllegalArgumentException on a bad light or level, this stub
     * only stores the level.
     */
    public static void setLights(int light, int level) {
        levels[light] = level;
    }
}
