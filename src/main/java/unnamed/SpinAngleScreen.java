/*
 * Runs the spin options for one slot as a chain of actions. Each instance carries a slot and a
 * mode, and advance() either shows a menu or prompt whose follow-up is a new instance with the
 * next mode, or reads the prompt text and starts a spin. The angles for a run go into
 * SequenceRunner's static fields: angle for a single SpinView spin, or angles for a SequenceRunner
 * sequence. Mode 6 instead builds a form of angle fields, and commandAction handles that form's
 * commands. Valid entries are kept in the static savedAngles so the next form starts prefilled
 * with them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

import main.GameMidlet;
import main.MainCanvas;

public final class SpinAngleScreen implements Action, CommandListener {
   /**
    * The slot is passed unchanged to every chained screen and to the spin it finally starts.
    */
   private final short slot;
   /**
    * Modes 1 to 10 select a branch in advance(); any other value shows the top menu.
    */
   private final int mode;
   /**
    * This is static so the count parsed by a mode 7 instance reaches the mode 9 instance created
    * for the next prompt. It is capped at 45.
    */
   private static int maxAngles;
   private final Form spinForm = new Form("T\u00f9y ch\u1ecdn quay s\u1ed1");
   private final Command doneCommand = new Command("Xong", 4, 1);
   private final Command resetCommand = new Command("L\u00e0m m\u1edbi", 1, 1);
   private final Command cancelCommand = new Command("H\u1ee7y b\u1ecf", 3, 2);
   private final Display display = Display.getDisplay(GameMidlet.midlet);
   /**
    * Holds only the non-negative angles from the last submitted form, in field order, or an empty
    * array when none were valid.
    */
   private static int[] savedAngles;
   /**
    * This is set only in mode 6; commandAction reads it for the form that mode builds.
    */
   private TextField[] angleFields;

   public SpinAngleScreen(short slot, int mode) {
      this.slot = slot;
      this.mode = mode;
   }

   public final void advance() {
      switch(this.mode) {
      default:
         Vector items = new Vector();
         // Each menu item chains to a new instance whose mode picks the next prompt; mode 10 spins
         // at once.
         items.addElement(new MenuItem("Quay nh\u1eadp g\u00f3c", new SpinAngleScreen(this.slot, 1)));
         items.addElement(new MenuItem("Quay t\u00f9y ch\u1ecdn", new SpinAngleScreen(this.slot, 2)));
         items.addElement(new MenuItem("Quay m\u1ed9t g\u00f3c", new SpinAngleScreen(this.slot, 3)));
         items.addElement(new MenuItem("Quay ng\u1eabu nhi\u00ean", new SpinAngleScreen(this.slot, 4)));
         items.addElement(new MenuItem("Quay th\u00f4ng th\u01b0\u1eddng", new SpinAngleScreen(this.slot, 10)));
         ScrollMenu.getInstance().showList(items, 2);
         break;
      case 1:
         MainCanvas.prompt.show("Nh\u1eadp g\u00f3c quay:", new SpinAngleScreen(this.slot, 5), 1);
         break;
      case 2:
         MainCanvas.prompt.show("S\u1ed1 l\u1ea7n quay:", new SpinAngleScreen(this.slot, 6), 1);
         break;
      case 3:
         MainCanvas.prompt.show("S\u1ed1 l\u1ea7n quay:", new SpinAngleScreen(this.slot, 7), 1);
         break;
      case 4:
         MainCanvas.prompt.show("S\u1ed1 l\u1ea7n quay:", new SpinAngleScreen(this.slot, 8), 1);
         break;
      case 5:
         try {
            int angle;
            // Negative angles are ignored without a message, and non-numeric text ends in the
            // catch below.
            if ((angle = Integer.parseInt(MainCanvas.prompt.inputField.text())) >= 0) {
               // the entered angle is offset by 90
               SequenceRunner.angle = angle + 90;
               Scene.instance().refresh();
               SpinView.instance().show(MainCanvas.display, this.slot);
            }
            break;
         } catch (NumberFormatException e) {
            break;
         }
      case 6:
         try {
            int count;
            if ((count = Integer.parseInt(MainCanvas.prompt.inputField.text())) > 0) {
               // Example: an entry of 60 is capped to 45 fields, while 12 gives 12 fields.
               if (count > 45) {
                  maxAngles = 45;
               } else {
                  maxAngles = count;
               }

               this.angleFields = new TextField[maxAngles];

               for(int i = 0; i < maxAngles; ++i) {
                  // Each field takes at most 3 characters, and constraint 2 is the MIDP numeric
                  // input mode.
                  this.angleFields[i] = new TextField("G\u00f3c quay " + (i + 1) + ": ", "", 3, 2);
                  this.spinForm.append(this.angleFields[i]);
               }

               if (savedAngles.length > 0) {
                  // prefill with the angles entered last time, as far as the fields reach
                  for(int i = 0; i < savedAngles.length && i < maxAngles; ++i) {
                     this.angleFields[i].setString(Integer.toString(savedAngles[i]));
                  }
               }

               this.spinForm.addCommand(this.doneCommand);
               this.spinForm.addCommand(this.resetCommand);
               this.spinForm.addCommand(this.cancelCommand);
               this.spinForm.setCommandListener(this);
               this.display.setCurrent(this.spinForm);
            }
            break;
         } catch (NumberFormatException e) {
            break;
         }
      case 7:
         try {
            int count;
            if ((count = Integer.parseInt(MainCanvas.prompt.inputField.text())) > 0) {
               if (count > 45) {
                  maxAngles = 45;
               } else {
                  maxAngles = count;
               }

               MainCanvas.prompt.show("Nh\u1eadp g\u00f3c quay:", new SpinAngleScreen(this.slot, 9), 1);
            }
            break;
         } catch (NumberFormatException e) {
            break;
         }
      case 8:
         try {
            int count;
            if ((count = Integer.parseInt(MainCanvas.prompt.inputField.text())) > 0) {
               if (count > 45) {
                  count = 45;
               }

               // candidate angles 3, 6, ..., 180
               int[] angleTable = new int[60];
               int index = 0;

               // This loop fills all 60 slots with 3 to 180 in steps of 3, matching the bound
               // passed to MathUtil.nextInt.
               for(int value = 3; value <= 180; value += 3) {
                  angleTable[index] = value;
                  ++index;
               }

               SequenceRunner.angles = new int[count];

               for(int i = 0; i < count; ++i) {
                  int pick = MathUtil.nextInt(60);
                  SequenceRunner.angles[i] = angleTable[pick];
               }

               (new SequenceRunner(this.slot)).start11();
            }
            break;
         } catch (NumberFormatException e) {
            break;
         }
      case 9:
         try {
            int angle;
            if ((angle = Integer.parseInt(MainCanvas.prompt.inputField.text())) >= 0) {
               // An angle above 180 is clamped to 180, and that one angle is repeated maxAngles
               // times.
               if (angle > 180) {
                  angle = 180;
               }

               SequenceRunner.angles = new int[maxAngles];

               for(int i = 0; i < maxAngles; ++i) {
                  SequenceRunner.angles[i] = angle;
               }

               (new SequenceRunner(this.slot)).start11();
            }
            break;
         } catch (NumberFormatException e) {
            break;
         }
      case 10:
         // A plain spin uses a fixed full turn of 360.
         SequenceRunner.angle = 360;
         Scene.instance().refresh();
         SpinView.instance().show(MainCanvas.display, this.slot);
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      // Commands from any other screen, and the cancel command, fall through to the return at the
      // bottom.
      if (displayable == this.spinForm) {
         int index;
         if (command == this.doneCommand) {
            int[] values = new int[this.angleFields.length];
            index = 0;
            int validCount = 0;

            int i;
            String text;
            // Empty or non-numeric fields become -1, and like negative numbers they are not
            // counted as valid.
            for(i = 0; i < this.angleFields.length; ++i) {
               text = this.angleFields[i].getString().trim();

               try {
                  if (text.length() > 0) {
                     values[i] = Integer.parseInt(text);
                  } else {
                     values[i] = -1;
                  }
               } catch (NumberFormatException e) {
                  values[i] = -1;
               }

               if (values[i] >= 0) {
                  ++validCount;
               }
            }

            // Example: fields "15", "", "x" and "40" give values 15, -1, -1, 40, so savedAngles
            // becomes {15, 40}.
            if (validCount > 0) {
               savedAngles = new int[validCount];

               for(i = 0; i < values.length; ++i) {
                  if (values[i] >= 0) {
                     savedAngles[index] = values[i];
                     ++index;
                  }
               }
            }

            // The index stays 0 only when no field was valid, so the saved angles are emptied and
            // an error alert replaces the form.
            if (index == 0) {
               savedAngles = new int[0];
               Alert alert = new Alert("L\u1ed7i!", "B\u1ea1n ch\u01b0a nh\u1eadp b\u1ea5t k\u1ef3 g\u00f3c quay n\u00e0o ho\u1eb7c g\u00f3c quay nh\u1eadp v\u00e0o kh\u00f4ng h\u1ee3p l\u1ec7!", null, AlertType.ERROR);
               alert.setTimeout(-2);
               this.display.setCurrent(alert);
               return;
            }

            // The runner shares the same array object as savedAngles.
            SequenceRunner.angles = savedAngles;
            this.display.setCurrent(MainCanvas.canvas);
            (new SequenceRunner(this.slot)).start11();
            return;
         }

         // Reset clears only the visible fields and leaves savedAngles unchanged.
         if (command == this.resetCommand) {
            for(index = 0; index < this.angleFields.length; ++index) {
               this.angleFields[index].setString("");
            }

            return;
         }
      }

      // Cancel returns to the canvas and starts the slot screen again.
      this.display.setCurrent(MainCanvas.canvas);
      (new SlotScreen(this.slot)).start();
   }

   public static void cinitclone() {
      // An empty array, not null, is what lets the length check in mode 6 run before any angles
      // have been saved.
      savedAngles = new int[0];
   }

   public static void clears() {
      maxAngles = 0;
      savedAngles = null;
   }

   static {
      Static.regClass(26);
      cinitclone();
   }
}
