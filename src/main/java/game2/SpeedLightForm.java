/*
 * Shows a form with a game-speed gauge and two linked backlight gauges. Speed is kept as
 * MenuBuilder2.timeoutMs = 100 - percent, so a timeoutMs of 30 shows as 70%. Moving a gauge
 * updates state at once through itemStateChanged. The backlight changes straight away on devices
 * that have Nokia's DeviceControl class. The save command writes the speed only under the
 * condition checked in commandAction, and every command returns to the main screen.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SpeedLightForm implements Callback, CommandListener, ItemStateListener {
    private final Form settingsForm = new Form(FarmStrings.speedModStrings[1]);
    private final Command saveCommand = new Command(FarmStrings.dialogButtons[1], 4, 1);
    private final Command backCommand = new Command(FarmStrings.dialogButtons[4], 2, 1);
    private Gauge speedGauge;
    private Gauge coarseLightGauge;
    private Gauge fineLightGauge;
    private int speedPercent;
    /**
     * Static, so the backlight level is shared by every form instance and carries over to the next
     * one. It is 50 after class initialisation and 0 after clears().
     */
    private static int lightLevel;

    static {
        Static.regClass(163);
        cinitclone();
    }

    public SpeedLightForm() {
        this.speedPercent = (int)(100L - MenuBuilder2.timeoutMs);
        // The percentage in the label is fixed when the form is built and is not refreshed as the
        // gauge moves.
        this.speedGauge = new Gauge(new StringBuffer().append(FarmStrings.speedModStrings[2]).append(" (").append(this.speedPercent).append("%)").toString(), true, 100, this.speedPercent);
        // The coarse gauge runs from 0 to 10 in tens of the 0 to 100 level. For example, a
        // lightLevel of 57 starts it at 5 and the fine gauge at 57.
        this.coarseLightGauge = new Gauge(new StringBuffer().append(FarmStrings.speedModStrings[3]).append(" level 1").toString(), true, 10, lightLevel / 10);
        this.fineLightGauge = new Gauge(new StringBuffer().append(FarmStrings.speedModStrings[3]).append(" level 2").toString(), true, 100, lightLevel);
        this.settingsForm.append( speedGauge);
        this.settingsForm.append( coarseLightGauge);
        this.settingsForm.append( fineLightGauge);
        this.settingsForm.addCommand(saveCommand);
        this.settingsForm.addCommand(backCommand);
        this.settingsForm.setCommandListener(this);
        this.settingsForm.setItemStateListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == settingsForm && command == saveCommand) {
            int newSpeed = speedGauge.getValue();
            String platform = System.getProperty("microedition.platform");
            // speedPercent is updated by itemStateChanged whenever the speed gauge moves, so it
            // normally equals the gauge value. On the MicroEmulator or j2me_SUN platforms, saving
            // happens regardless of that check.
            if (speedPercent == newSpeed || platform.equals("MicroEmulator")
                    || platform.equals("j2me_SUN")) {
                // For example, a gauge at 80 stores a timeoutMs of 20, which is persisted as the
                // text "20" under speedModStrings[0].
                MenuBuilder2.timeoutMs = 100 - newSpeed;
                GameUtil2.saveString(FarmStrings.speedModStrings[0], Long.toString(MenuBuilder2.timeoutMs));
            }
        }
        // Runs for both commands, so back returns to the main screen without saving.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
    }

    public final void run2() {
        Display.getDisplay(GameMidlet.midlet).setCurrent(settingsForm);
    }

    public final void itemStateChanged(Item item) {
        if (item == speedGauge) {
            speedPercent = speedGauge.getValue();
        } else if (item == coarseLightGauge || item == fineLightGauge) {
            try {
                // Probes for the Nokia UI API before using it, so devices without DeviceControl
                // get an alert instead of failing on the setLights call.
                Class.forName("com.nokia.mid.ui.DeviceControl");
            } catch (ClassNotFoundException ex) {
                Alert errorAlert = new Alert("Lỗi!", "Chức năng chỉnh ánh sáng màn hình chỉ áp dụng cho điện thoại Nokia!", null, AlertType.ERROR);
                errorAlert.setTimeout(-2);
                Display.getDisplay(GameMidlet.midlet).setCurrent(errorAlert);
                return;
            }
            if (item == coarseLightGauge) {
                // Coarse step 7 gives level 70, and the fine gauge is moved to match.
                lightLevel = coarseLightGauge.getValue() * 10;
                fineLightGauge.setValue(lightLevel);
            }
            if (item == fineLightGauge) {
                lightLevel = fineLightGauge.getValue();
                // Fine value 43 moves the coarse gauge to 4 by integer division, while the level
                // itself stays 43.
                coarseLightGauge.setValue(lightLevel / 10);
            }
            // Light 0 is the display backlight in the Nokia UI API, and the level ranges from 0 to
            // 100.
            DeviceControl.setLights(0, lightLevel);
        }
    }

    public static void cinitclone() {
        lightLevel = 50;
    }

    /**
     * Sets and persists the speed value directly, without the form or the platform check in
     * commandAction.
     */
    public static void setSpeed(long speed) {
        game2.MenuBuilder2.timeoutMs = speed;
        game2.GameUtil2.saveString(FarmStrings.speedModStrings[0], Long.toString(game2.MenuBuilder2.timeoutMs));
    }

    public static void clears() {
        lightLevel = 0;
    }
}
