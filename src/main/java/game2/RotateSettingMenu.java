/*
 * Runs a chain of rotation-setup steps, each a RotateSettingMenu whose mode number picks what run2
 * does. The default mode offers five choices. Modes 1 to 4 ask for a number in the shared message
 * box and pass it to a new instance with mode 5 to 8, and mode 7 chains on to mode 9. Results land
 * in SequenceRunner's static angle or angles, after which WheelScreen or a SequenceRunner is
 * started. Mode 6 instead opens a form of angle fields, whose commands come back through
 * commandAction. The count and the last accepted form angles live in static fields shared across
 * instances.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class RotateSettingMenu implements Callback, CommandListener
{
   private final short targetId;
   private final int modeType;
   /**
    * Number of rotations entered in mode 6 or 7, capped at 45. It is static so the mode 9 instance
    * created afterwards can read it.
    */
   private static int count;
   
   public RotateSettingMenu(short targetId, int modeType)
   {
      this.targetId = targetId;
      this.modeType = modeType;
   }
   
   /**
    * A fresh instance is built for each step, so run2 reads only this instance's targetId and
    * modeType plus the static count and savedAngles.
    */
   public final void run2()
   {
      // The box whose number a mode reads closes before the mode shows the wheel, the form or the
      // next box, as the other boxes' actions close theirs (ClaimRewardTask).
      GameCore.closeDialog();
      switch (modeType)
      {
         case 1:
            // Modes 1 to 4 only ask for a number; the box runs the paired mode 5 to 8 on the same
            // target once the player answers.
            GameCore.messageBox.showWithAction("Nhập góc quay:", new RotateSettingMenu(targetId, 5), 1);
            break;
         case 2:
            GameCore.messageBox.showWithAction("Số lần quay:", new RotateSettingMenu(targetId, 6), 1);
            break;
         case 3:
            GameCore.messageBox.showWithAction("Số lần quay:", new RotateSettingMenu(targetId, 7), 1);
            break;
         case 4:
            GameCore.messageBox.showWithAction("Số lần quay:", new RotateSettingMenu(targetId, 8), 1);
            break;
         case 5:
            try
            {
               final MessageBox messageBox = GameCore.messageBox;
               // A non-number is dropped by the catch below and a negative number by the check, so
               // neither starts the wheel.
               final int angle = Integer.parseInt(messageBox.panel.getText());
               if (angle >= 0)
               {
                  // The wheel gets the typed angle plus 90, so 30 becomes 120.
                  SequenceRunner.angle = angle + 90;
                  ItemGridMenu.getInstance().hide();
                  WheelScreen.getInstance().start(GameCore.currentScreen, targetId);
               }
            }
            catch (NumberFormatException ex) {}
            break;
         case 6:
            try
            {
               final MessageBox messageBox = GameCore.messageBox;
               final int times = Integer.parseInt(messageBox.panel.getText());
               if (times > 0)
               {
                  // Counts above 45 are capped: 100 gives 45 fields, 3 gives 3.
                  if (times > 45)
                  {
                     RotateSettingMenu.count = 45;
                  }
                  else
                  {
                     RotateSettingMenu.count = times;
                  }
                  this.angleFields = new TextField[RotateSettingMenu.count];
                  for (int i = 0; i < RotateSettingMenu.count; i++)
                  {
                     // In MIDP, constraint 2 is NUMERIC, so each field takes digits only, at most
                     // 3 characters.
                     this.angleFields[i] = new TextField("Góc quay " + (i + 1) + ": ", "", 3, 2);
                     this.form.append(this.angleFields[i]);
                  }
                  // Angles last accepted through Done refill the first fields in order. With 2
                  // saved and 5 fields, fields 3 to 5 stay blank.
                  if (RotateSettingMenu.savedAngles.length > 0)
                  {
                     for (int j = 0; j < RotateSettingMenu.savedAngles.length && j < this.angleFields.length; j++)
                     {
                        this.angleFields[j].setString(Integer.toString(RotateSettingMenu.savedAngles[j]));
                     }
                  }
                  this.form.addCommand(this.doneCommand);
                  this.form.addCommand(this.resetCommand);
                  this.form.addCommand(this.cancelCommand);
                  this.form.setCommandListener(this);
                  // The form replaces the game screen, and commandAction handles everything from
                  // here.
                  this.display.setCurrent(this.form);
               }
            }
            catch (NumberFormatException ex) {}
            break;
         case 7:
            try
            {
               final MessageBox messageBox = GameCore.messageBox;
               final int times = Integer.parseInt(messageBox.panel.getText());
               if (times > 0)
               {
                  if (times > 45)
                  {
                     RotateSettingMenu.count = 45;
                  }
                  else
                  {
                     RotateSettingMenu.count = times;
                  }
                  // Mode 9 runs in a new instance and reads the count just stored in the static
                  // field.
                  GameCore.messageBox.showWithAction("Nhập góc quay:", new RotateSettingMenu(targetId, 9), 1);
               }
            }
            catch (NumberFormatException ex) {}
            break;
         case 8:
            try
            {
               final MessageBox messageBox = GameCore.messageBox;
               int times = Integer.parseInt(messageBox.panel.getText());
               if (times > 0)
               {
                  if (times > 45)
                  {
                     times = 45;
                  }
                  // all multiples of 3 from 3 to 180
                  final int[] stepAngles = new int[60];
                  // value runs 3, 6, ..., 180, which is 60 values, so k fills every slot of the
                  // array.
                  for (int k = 0, value = 3; value <= 180; value += 3)
                  {
                     stepAngles[k] = value;
                     k++;
                  }
                  SequenceRunner.angles = new int[times];
                  for (int l = 0; l < times; l++)
                  {
                     // Each rotation takes the entry at the index returned by
                     // GameUtil2.randomInt(60), so every angle is a multiple of 3.
                     final int index = GameUtil2.randomInt(60);
                     SequenceRunner.angles[l] = stepAngles[index];
                  }
                  new SequenceRunner(targetId).run2();
               }
            }
            catch (NumberFormatException ex) {}
            break;
         case 9:
            try
            {
               final MessageBox messageBox = GameCore.messageBox;
               final int angle = Integer.parseInt(messageBox.panel.getText());
               if (angle >= 0)
               {
                  int clampedAngle = angle;
                  // One angle is used for every rotation, capped at 180: a count of 5 and an angle
                  // of 200 give five angles of 180.
                  if (clampedAngle > 180)
                  {
                     clampedAngle = 180;
                  }
                  SequenceRunner.angles = new int[RotateSettingMenu.count];
                  for (int i = 0; i < RotateSettingMenu.count; i++)
                  {
                     SequenceRunner.angles[i] = clampedAngle;
                  }
                  new SequenceRunner(targetId).run2();
               }
            }
            catch (NumberFormatException ex) {}
            break;
         case 10:
            // The plain choice sets a full turn of 360 and skips any prompt.
            SequenceRunner.angle = 360;
            ItemGridMenu.getInstance().hide();
            WheelScreen.getInstance().start(GameCore.currentScreen, targetId);
            break;
         default:
            final Vector menuItems = new Vector();
            // The first four items lead to prompts through modes 1 to 4; the last goes straight to
            // mode 10.
            menuItems.addElement(new MenuItem("Quay nhập góc", new RotateSettingMenu(targetId, 1)));
            menuItems.addElement(new MenuItem("Quay tùy chọn", new RotateSettingMenu(targetId, 2)));
            menuItems.addElement(new MenuItem("Quay một góc", new RotateSettingMenu(targetId, 3)));
            menuItems.addElement(new MenuItem("Quay ngẫu nhiên", new RotateSettingMenu(targetId, 4)));
            menuItems.addElement(new MenuItem("Quay thông thường", new RotateSettingMenu(targetId, 10)));
            ScrollList2.getInstance().showList(menuItems, 2);
            break;
      }
   }
   
   /**
    * Angles accepted by the form's Done command, kept in field order with blank and invalid
    * entries removed. It is empty after class init and null after clears().
    */
   private static int[] savedAngles;
   private final Form form = new Form("Tùy chọn quay số");
   private final Command doneCommand = new Command("Xong", 4, 1);
   private final Command resetCommand = new Command("Làm mới", 1, 1);
   private final Command cancelCommand = new Command("Hủy bỏ", 3, 2);
   private final Display display = Display.getDisplay(GameMidlet.midlet);
   /**
    * Built by mode 6 with one field per rotation; commandAction reads these same fields.
    */
   private TextField[] angleFields;
   
   /**
    * Done and Reset act only on this instance's form. Any other command, or an event from another
    * screen, returns to the main screen and reruns SpinMenuAction for the target.
    */
   public final void commandAction(final Command command, final Displayable displayable)
   {
      if (displayable == this.form)
      {
         if (command == this.doneCommand)
         {
            final int[] flushedAngles = new int[this.angleFields.length];
            int validCount = 0;
            int k = 0;
            for (int i = 0; i < this.angleFields.length; i++)
            {
               // Blank or non-numeric text becomes -1, which marks the field as skipped; only
               // values of 0 or more count as valid.
               final String trim = this.angleFields[i].getString().trim();
               try
               {
                  if (trim.length() > 0)
                  {
                     flushedAngles[i] = Integer.parseInt(trim);
                  }
                  else
                  {
                     flushedAngles[i] = -1;
                  }
               }
               catch (NumberFormatException ex)
               {
                  flushedAngles[i] = -1;
               }
               if (flushedAngles[i] >= 0)
               {
                  ++validCount;
               }
            }
            if (validCount > 0)
            {
               // Valid values are copied in order into an array sized to their count. For example,
               // fields 30, blank, abc and 90 give 30 and 90, with k ending at 2.
               RotateSettingMenu.savedAngles = new int[validCount];
               for (int j = 0; j < flushedAngles.length; j++)
               {
                  if (flushedAngles[j] >= 0)
                  {
                     RotateSettingMenu.savedAngles[k] = flushedAngles[j];
                     k++;
                  }
               }
            }
            // k equals validCount here, so this branch runs only when at least one angle was
            // accepted, and that same array becomes the sequence to run.
            if (k != 0)
            {
               SequenceRunner.angles = RotateSettingMenu.savedAngles;
               this.display.setCurrent(GameCore.mainScreen);
               new SequenceRunner(this.targetId).run2();
            }
            else
            {
               // With nothing valid, the saved angles are emptied so the next form opens blank,
               // and an error alert is shown.
               RotateSettingMenu.savedAngles = new int[0];
               final Alert alert = new Alert("Lỗi!", "Bạn chưa nhập bất kỳ góc quay nào hoặc góc quay nhập vào không hợp lệ!", null, AlertType.ERROR);
               alert.setTimeout(-2);
               this.display.setCurrent(alert);
            }
            return;
         }
         if (command == this.resetCommand)
         {
            // Reset only blanks the fields; the form stays up and savedAngles keeps its last
            // value.
            for (int i = 0; i < this.angleFields.length; i++)
            {
               this.angleFields[i].setString("");
            }
            return;
         }
      }
      this.display.setCurrent(GameCore.mainScreen);
      new SpinMenuAction(this.targetId).run2();
   }
   
   public static void cinitclone()
   {
      savedAngles = new int[0];
   }
   
   public static void clears()
   {
      RotateSettingMenu.count = 0;
      RotateSettingMenu.savedAngles = null;
   }
   
   /**
    * Registers the class with Static under 26, then sets savedAngles to an empty array so mode 6
    * can read its length before any Done.
    */
   static
   {
      Static.regClass(26);
      cinitclone();
   }
}
