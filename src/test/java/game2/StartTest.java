/*
 * Starts the emulated program, then polls up to five seconds each for the splash screen to become
 * current and for more than five further frames to pass.
 */
package game2;

import static org.junit.Assert.assertTrue;

import game2.main.GameCore;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTheSplashScreenAndAdvancesItsFrames() {
        Emulator.start();
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == SplashScreen.instance;
            }
        }, 5000));
        // Read only after the splash is shown, so the next wait counts frames drawn after the
        // switch.
        final int frame = GameCore.frameCount;
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.frameCount > frame + 5;
            }
        }, 5000));
    }
}
