package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import lib.Display;
import lib.Form;

public final class iT implements Callback, CommandListener {
   private int mode;
   public final Form f;
   public final Command save;
   public final Command cancel;
   public final ChoiceGroup cg1;
   public static int td;
   static {
      Static.regClass(18);
      cinitclone();
   }

   public static void cinitclone() {
      td = 100;
   }

   public iT(int mode) {
      super();
      this.f = new Form("Tốc độ Auto Jewel");
      this.mode = mode;
      this.f.addCommand(this.save = new Command("Lưu", 4, 1));
      this.f.addCommand(this.cancel = new Command("Hủy", 7, 1));
      this.f.append(this.cg1 = new ChoiceGroup("• Tốc độ:", 1, new String[]{"Gốc", "x1", "x1.5", "x2", "x2.5", "x3", "x3.5", "x4", "x4.5", "x5", "x5.5", "x6", "x6.5", "x7", "x7.5", "x8", "x8.5", "x9", "x9.5", "x10"}, new Image[20]));
      this.f.setCommandListener(this);
   }

   public final void run2() {
      switch(this.mode) {
      case 1:
         Vector items;
         (items = new Vector()).addElement(new MenuItem("Lựa Chọn", new AutoAction(true, -1)));
         items.addElement(new MenuItem("Chỉnh tốc độ", new iT(5)));
         ScrollList2.getInstance().showList(items, 1);
         return;
      case 2:
         ActionSender.getInstance().sendCode(2000000692);
         return;
      case 3:
         ActionSender.getInstance().sendCode(2000000053);
         return;
      case 4:
         ActionSender.getInstance().sendCode(2000000053);
         return;
      case 5:
         this.b();
         return;
      default:
         ActionSender.getInstance().sendSimple(10);
      }
   }

   public final void b() {
      if(td == 100) {
         this.cg1.setSelectedIndex(0, true);
      }

      if(td == 10000) {
         this.cg1.setSelectedIndex(1, true);
      }

      if(td == 15000) {
         this.cg1.setSelectedIndex(2, true);
      }

      if(td == 20000) {
         this.cg1.setSelectedIndex(3, true);
      }

      if(td == 25000) {
         this.cg1.setSelectedIndex(4, true);
      }

      if(td == 30000) {
         this.cg1.setSelectedIndex(5, true);
      }

      if(td == 35000) {
         this.cg1.setSelectedIndex(6, true);
      }

      if(td == 40000) {
         this.cg1.setSelectedIndex(7, true);
      }

      if(td == 45000) {
         this.cg1.setSelectedIndex(8, true);
      }

      if(td == 50000) {
         this.cg1.setSelectedIndex(9, true);
      }

      if(td == 55000) {
         this.cg1.setSelectedIndex(10, true);
      }

      if(td == 60000) {
         this.cg1.setSelectedIndex(11, true);
      }

      if(td == 65000) {
         this.cg1.setSelectedIndex(12, true);
      }

      if(td == 70000) {
         this.cg1.setSelectedIndex(13, true);
      }

      if(td == 75000) {
         this.cg1.setSelectedIndex(14, true);
      }

      if(td == 80000) {
         this.cg1.setSelectedIndex(15, true);
      }

      if(td == 85000) {
         this.cg1.setSelectedIndex(16, true);
      }

      if(td == 90000) {
         this.cg1.setSelectedIndex(17, true);
      }

      if(td == 95000) {
         this.cg1.setSelectedIndex(18, true);
      }

      if(td == 100000) {
         this.cg1.setSelectedIndex(19, true);
      }

      Display.getDisplay(GameMidlet.midlet).setCurrent(this.f);
   }

   public final void c() {
      if(this.cg1.isSelected(0)) {
         td = 100;
      }

      if(this.cg1.isSelected(1)) {
         td = 10000;
      }

      if(this.cg1.isSelected(2)) {
         td = 15000;
      }

      if(this.cg1.isSelected(3)) {
         td = 20000;
      }

      if(this.cg1.isSelected(4)) {
         td = 25000;
      }

      if(this.cg1.isSelected(5)) {
         td = 30000;
      }

      if(this.cg1.isSelected(6)) {
         td = 35000;
      }

      if(this.cg1.isSelected(7)) {
         td = 40000;
      }

      if(this.cg1.isSelected(8)) {
         td = 45000;
      }

      if(this.cg1.isSelected(9)) {
         td = 50000;
      }

      if(this.cg1.isSelected(10)) {
         td = 55000;
      }

      if(this.cg1.isSelected(11)) {
         td = 60000;
      }

      if(this.cg1.isSelected(12)) {
         td = 65000;
      }

      if(this.cg1.isSelected(13)) {
         td = 70000;
      }

      if(this.cg1.isSelected(14)) {
         td = 75000;
      }

      if(this.cg1.isSelected(15)) {
         td = 80000;
      }

      if(this.cg1.isSelected(16)) {
         td = 85000;
      }

      if(this.cg1.isSelected(17)) {
         td = 90000;
      }

      if(this.cg1.isSelected(18)) {
         td = 95000;
      }

      if(this.cg1.isSelected(19)) {
         td = 100000;
      }

      Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.save) {
         this.c();
      }

      if(command == this.cancel) {
         Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
      }

   }

   public static void clears() {
      td = 0;
   }

}
