/*
 * Acts both as a menu action whose behaviour is fixed by the constructor's mode and as the command
 * listener of a form that edits the shared static speed. Mode 1 opens a two-entry menu whose
 * second entry is a new instance in mode 5. Modes 2 to 4 send server requests. Mode 5 shows the
 * form with the current speed preselected, and other modes send code 10. Save maps the chosen
 * index back into speed and returns to MainCanvas.canvas, while cancel returns without changing
 * it. cinitclone sets speed to 100 and clears sets it to 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import lib.Display;
import lib.Form;

import main.GameMidlet;
import main.MainCanvas;

public final class SpeedSettingsForm implements Action, CommandListener {
    /**
     * Fixed at construction and read only by performAction to pick its branch.
     */
    private int mode;
    public final Form form = new Form("Tốc độ Auto Jewel");
    public final Command save;
    public final Command cancel;
    public final ChoiceGroup speedChoice;
    /**
     * Shared by every instance. Index 0 maps to 100, and each index k from 1 to 19 maps to 5000 *
     * (k + 1). For example, index 3 maps to 20000 and index 19 to 100000.
     */
    public static int speed;

    @Override
    public final void performAction() {
        switch (mode) {
            case 1: {
                Vector menu = new Vector();
                menu.addElement(new MenuItem("Lựa Chọn", new TaskRunner(true, -1)));
                // The second entry builds a fresh instance in mode 5, whose performAction opens
                // the form.
                menu.addElement(new MenuItem("Chỉnh tốc độ", new SpeedSettingsForm(5)));
                ScrollMenu.getInstance().showList(menu, 1);
                break;
            }
            case 2: {
                // Request ids are passed as written. Modes 3 and 4 send the same id.
                ServerRequests.getInstance().request(2000000692);
                break;
            }
            case 3:
            case 4: {
                ServerRequests.getInstance().request(2000000053);
                break;
            }
            case 5:
                this.showSpeed();
                break;
            default:
                // Mode 0 and any mode outside 1 to 5 end here.
                ServerRequests.getInstance().sendCode(10);
        }
    }

    public SpeedSettingsForm(int mode) {
        // Save is a Command of type 4 (OK) and cancel of type 7 (EXIT), both with priority 1.
        this.save = new Command("Lưu", 4, 1);
        this.cancel = new Command("Hủy", 7, 1);
        // Choice type 1 is EXCLUSIVE, so only one entry can be selected at a time. The twenty
        // labels line up with the twenty values in showSpeed and saveSpeed. Every slot of the
        // image array is null, so entries show text only.
        this.speedChoice = new ChoiceGroup("• Tốc độ:", 1, new String[]{"Gốc", "x1", "x1.5", "x2", "x2.5", "x3", "x3.5", "x4", "x4.5", "x5", "x5.5", "x6", "x6.5", "x7", "x7.5", "x8", "x8.5", "x9", "x9.5", "x10"}, new Image[20]);

        this.mode = mode;
        this.form.addCommand(this.save);
        this.form.addCommand(this.cancel);
        this.form.append(this.speedChoice);
        // Each instance listens to its own form, so commandAction compares against this instance's
        // save and cancel commands.
        this.form.setCommandListener((CommandListener)this);
    }

    public final void showSpeed() {
        // A speed not in the table, such as 0 after clears, selects nothing here, and the group
        // keeps its existing selection.
        if (speed == 100) {
            this.speedChoice.setSelectedIndex(0, true);
        }
        if (speed == 10000) {
            this.speedChoice.setSelectedIndex(1, true);
        }
        if (speed == 15000) {
            this.speedChoice.setSelectedIndex(2, true);
        }
        if (speed == 20000) {
            this.speedChoice.setSelectedIndex(3, true);
        }
        if (speed == 25000) {
            this.speedChoice.setSelectedIndex(4, true);
        }
        if (speed == 30000) {
            this.speedChoice.setSelectedIndex(5, true);
        }
        if (speed == 35000) {
            this.speedChoice.setSelectedIndex(6, true);
        }
        if (speed == 40000) {
            this.speedChoice.setSelectedIndex(7, true);
        }
        if (speed == 45000) {
            this.speedChoice.setSelectedIndex(8, true);
        }
        if (speed == 50000) {
            this.speedChoice.setSelectedIndex(9, true);
        }
        if (speed == 55000) {
            this.speedChoice.setSelectedIndex(10, true);
        }
        if (speed == 60000) {
            this.speedChoice.setSelectedIndex(11, true);
        }
        if (speed == 65000) {
            this.speedChoice.setSelectedIndex(12, true);
        }
        if (speed == 70000) {
            this.speedChoice.setSelectedIndex(13, true);
        }
        if (speed == 75000) {
            this.speedChoice.setSelectedIndex(14, true);
        }
        if (speed == 80000) {
            this.speedChoice.setSelectedIndex(15, true);
        }
        if (speed == 85000) {
            this.speedChoice.setSelectedIndex(16, true);
        }
        if (speed == 90000) {
            this.speedChoice.setSelectedIndex(17, true);
        }
        if (speed == 95000) {
            this.speedChoice.setSelectedIndex(18, true);
        }
        if (speed == 100000) {
            this.speedChoice.setSelectedIndex(19, true);
        }
        // The form replaces the canvas on the display until save or cancel puts the canvas back.
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.form);
    }

    public final void saveSpeed() {
        // In an exclusive group only one check succeeds. For example, a selection at index 4 sets
        // speed to 25000.
        if (this.speedChoice.isSelected(0)) {
            speed = 100;
        }
        if (this.speedChoice.isSelected(1)) {
            speed = 10000;
        }
        if (this.speedChoice.isSelected(2)) {
            speed = 15000;
        }
        if (this.speedChoice.isSelected(3)) {
            speed = 20000;
        }
        if (this.speedChoice.isSelected(4)) {
            speed = 25000;
        }
        if (this.speedChoice.isSelected(5)) {
            speed = 30000;
        }
        if (this.speedChoice.isSelected(6)) {
            speed = 35000;
        }
        if (this.speedChoice.isSelected(7)) {
            speed = 40000;
        }
        if (this.speedChoice.isSelected(8)) {
            speed = 45000;
        }
        if (this.speedChoice.isSelected(9)) {
            speed = 50000;
        }
        if (this.speedChoice.isSelected(10)) {
            speed = 55000;
        }
        if (this.speedChoice.isSelected(11)) {
            speed = 60000;
        }
        if (this.speedChoice.isSelected(12)) {
            speed = 65000;
        }
        if (this.speedChoice.isSelected(13)) {
            speed = 70000;
        }
        if (this.speedChoice.isSelected(14)) {
            speed = 75000;
        }
        if (this.speedChoice.isSelected(15)) {
            speed = 80000;
        }
        if (this.speedChoice.isSelected(16)) {
            speed = 85000;
        }
        if (this.speedChoice.isSelected(17)) {
            speed = 90000;
        }
        if (this.speedChoice.isSelected(18)) {
            speed = 95000;
        }
        if (this.speedChoice.isSelected(19)) {
            speed = 100000;
        }
        // The canvas comes back only after speed has been stored.
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.canvas);
    }

    /**
     * Commands other than save and cancel are ignored.
     */
    public final void commandAction(Command cm, Displayable da) {
        if (cm == this.save) {
            this.saveSpeed();
        }
        if (cm == this.cancel) {
            Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.canvas);
        }
    }

    public static void clears() {
        // Zero matches no entry in showSpeed.
        speed = 0;
    }

    static {
        Static.regClass(18);
        SpeedSettingsForm.cinitclone();
    }

    public static void cinitclone() {
        // 100 is the value that selects index 0 in the form.
        speed = 100;
    }
}
