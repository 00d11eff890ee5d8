/*
 * Tutorial overlay that draws a box of wrapped text pages near the top of the screen and blinks a
 * tap hint while active. Each flow has its own static step counter. Its method loads lines from
 * Strings once, may add a type -9 MapEntity arrow and lock the Camera, gives the text to
 * GameCore.tutorial.setLines, then increments the counter. stepForward turns pages and, on the
 * last one, picks what follows by GameMap.mapId. positionsX, positionsY and stepCodes are shared
 * statics that the flow run last overwrites.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class TutorialScreen extends Scale {
   /**
    * The box width is screenWidth minus twice this inset.
    */
   private int boxX;
   private int boxY;
   private int boxHeight;
   /**
    * Page of lines currently shown; stepForward advances it and showEnd resets it to 0.
    */
   private int lineIndex;
   private String[][] lines;
   public byte frameCounter = 0;
   /**
    * Screen the tutorial belongs to; boxes are drawn and keys blocked only while it is current
    * with no popup or dialog.
    */
   private static GameScreen currentState;
   public static int hintStep;
   private String[][] hintLines;
   private static int sequenceStep;
   private String[][] sequenceLines;
   /**
    * True while a page waits to be read; false lets the box blink and stops key blocking.
    */
   public static boolean active;
   private static int stepIndex;
   private String[][] stepLines;
   public static int menuStep;
   private static short[] positionsX;
   private static short[] positionsY;
   private String[][] menuLines;
   private String[][] tipLines;
   private static int tipStep;
   public static int optionStep;
   private static int pageStep;
   private String[][] optionLines;
   private String[][] pageLines;
   /**
    * Codes isStepAllowed accepts, indexed by the running flow's counter minus one.
    */
   private static byte[] stepCodes;
   private static int summaryStep;
   private String[][] summaryLines;
   /**
    * Set by showEnd; while true isStepAllowed lets every code through.
    */
   public static boolean finished;
   /**
    * The BoardScreen selection for each advance() step; its length also fixes when the board flow
    * ends.
    */
   private static byte[] keyCodes;

   static {
      Static.regClass(6);
      cinitclone();
   }

   public static void cinitclone() {
      hintStep = 0;
      sequenceStep = 0;
      active = false;
      stepIndex = 0;
      menuStep = 0;
      tipStep = 0;
      optionStep = 0;
      pageStep = 0;
      summaryStep = 0;
      finished = false;
      keyCodes = new byte[]{3, 7, 4, 1, 5};
   }

   public TutorialScreen() {
      // Both flags are static, so a new instance resets them for all instances.
      finished = false;
      active = true;
      this.boxX = 10;
      this.lineIndex = 0;
      // Left pages forward through ProxyAction; right exits.
      this.leftCommand = new MenuItem(Strings.nextLabel, new ProxyAction(this));
      // OK, where the "Bấm OK" hint is drawn, turns the page too.
      this.centerCommand = new MenuItem("", new ProxyAction(this));
      this.rightCommand = new MenuItem(Strings.exitLabel, new ExitAction());
   }

   public final void onUpdate() {
   }

   /**
    * Runs the base update only while active. While the tutorial's screen is current, keys 2, 4, 6
    * and 8 are cleared each frame, and HUD, chat and menu stay hidden until the last page
    * (ItemGridMenu excepted).
    */
   public final void update() {
      if (active) {
         super.update();
      }

      if (active && currentState == GameCore.currentScreen && GameCore.popup == null && GameCore.currentDialog == null) {
         if (this.lines != null) {
            GameCore.keys[8] = false;
            GameCore.keys[6] = false;
            GameCore.keys[4] = false;
            GameCore.keys[2] = false;
         }

         if (this.lines != null && this.lineIndex < this.lines.length - 1 && GameCore.currentScreen != ItemGridMenu.getInstance()) {
            GameCore.hudVisible = false;
            GameCore.chatVisible = false;
            GameCore.menuVisible = false;
         }
      }
   }

   /**
    * Height is the line count times lineHeight plus a margin above and below, never less than two
    * lines. Example: lineHeight 14, margin 4, one line gives 22, raised to 36.
    */
   private void layoutBox() {
      this.boxHeight = this.lines[this.lineIndex].length * lineHeight + (margin << 1);
      if (this.boxHeight < (lineHeight << 1) + (margin << 1)) {
         this.boxHeight = (lineHeight << 1) + (margin << 1);
      }

      this.boxY = 5;
   }

   public final void paint(Graphics g) {
      if (currentState == GameCore.currentScreen && GameCore.popup == null && GameCore.currentDialog == null) {
         GameCore.resetGraphics(g);
         g.translate(0, GameCore.topBarHeight);
         // When inactive the box still shows but drops out for 3 of every 20 frames.
         if (active || GameCore.frameCount % 20 > 2) {
            SpeechBubble.drawFrame(g, this.boxX, this.boxY, GameCore.screenWidth - (this.boxX << 1), this.boxHeight, 16777215, 1, (byte)0);
            if (this.lines != null && this.lines[this.lineIndex] != null) {
               // a single-line page is drawn slightly higher
               int offset = 0;
               if (this.lines[this.lineIndex].length == 1) {
                  offset = 2;
               }

               for(int line = 0; line < this.lines[this.lineIndex].length; ++line) {
                  // The text block is centred vertically. Example: boxY 5, boxHeight 36, two lines
                  // of 14 put them at y 9 and 23.
                  GameCore.textRenderer.drawString(g, this.lines[this.lineIndex][line], this.boxX + (GameCore.screenWidth - (this.boxX << 1)) / 2, this.boxY + this.boxHeight / 2 - this.lines[this.lineIndex].length * lineHeight / 2 + line * lineHeight - offset, 2);
               }

               ++this.frameCounter;
               if (this.frameCounter >= 8) {
                  this.frameCounter = 0;
               }

               // Shifts the origin by the board's or Camera's scroll, so later drawing lands in
               // map coordinates.
               if (GameCore.currentScreen == BoardScreen.instance) {
                  g.translate(-BoardScreen.scrollX + BoardScreen.getInstance().originX, -BoardScreen.scrollY + BoardScreen.getInstance().originY);
               } else {
                  g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
               }
            }
         }

         if (active) {
            super.paint(g);
            // The tap hint shows for 4 of every 10 frames, or every frame with highlightRenderer
            // while highlightTimer runs.
            if (GameCore.frameCount % 10 > 5 || GameCore.highlightTimer > 0) {
               TextRenderer renderer = GameCore.defaultRenderer;
               if (GameCore.highlightTimer > 0) {
                  renderer = GameCore.highlightRenderer;
               }

               renderer.drawString(g, Strings.tapHint, GameCore.commandBars[1].x + GameScreen.selected / 2, GameCore.commandBars[1].y + GameCore.footerHeight / 2 - fontHeight / 2, 2);
            }
         }

      }
   }

   /**
    * Each call selects keyCodes[stepIndex] on the board and shows stepLines[stepIndex]. With 5 key
    * codes, step 5 shows text without a selection, and the call at step 6 ends the tutorial.
    */
   public final void advance() {
      if (stepIndex == keyCodes.length + 1) {
         GameCore.tutorial = null;
         GameCore.tutorialEnabled = false;
         // The hub's own left command comes back, as BoardScreen.show gives it without the tutorial.
         BoardScreen.getInstance().leftCommand = BoardScreen.getInstance().homeItem;
      } else {
         if (this.stepLines == null) {
            this.stepLines = Strings.loadStepLines();
         }

         currentState = BoardScreen.instance;
         active = true;
         if (stepIndex < keyCodes.length) {
            BoardScreen.getInstance().selectedIndex = keyCodes[stepIndex];
         }

         GameCore.tutorial.setLines(this.stepLines[stepIndex]);
         ++stepIndex;
      }
   }

   /**
    * Wraps each page to the box width minus 35*factor; lineIndex is kept, so it must already fit
    * the new pages.
    */
   private void setLines(String[] pages) {
      this.lines = new String[pages.length][];

      for(int page = 0; page < this.lines.length; ++page) {
         this.lines[page] = GameCore.textRenderer.wrapText(pages[page], GameCore.screenWidth - (this.boxX << 1) - 35 * factor);
      }

      this.layoutBox();
      active = true;
   }

   /**
    * Menu flow on map 9. Step 0 only places the first arrow, later steps also lock the Camera on
    * it, and step 3 ends at (288, 150).
    */
   public final void showMenu() {
      if (this.menuLines == null) {
         this.menuLines = Strings.loadMenuLines();
      }

      // Rebuilt on each call, so this flow's arrays replace those of any other flow.
      currentState = Inventory.instance;
      positionsX = new short[3];
      positionsX[0] = 180;
      positionsX[1] = 312;
      positionsX[2] = 720;
      stepCodes = new byte[]{10, 100, 107};
      if (menuStep != 0) {
         if (menuStep == positionsX.length) {
            this.showEnd(288, 150);
            return;
         }

         Camera.getInstance().setPosition(positionsX[menuStep] * factor, 20 * factor);
         Camera.disabled = true;
      }

      MapEntity marker = new MapEntity(-9, positionsX[menuStep], 50, 20);
      GameMap.objects.addElement(marker);
      GameMap.sortObjects(GameMap.objects);
      GameCore.tutorial.setLines(this.menuLines[menuStep]);
      ++menuStep;
   }

   /**
    * The menu flow (map 9) waits, its page read, for the player to come within two tiles of the
    * arrow of the step shown.
    */
   public static boolean atArrow(DrawableBase player) {
      return !active && !finished && GameMap.mapId == 9 && currentState == Inventory.instance && menuStep > 0
            && GameUtil2.abs(player.posX - positionsX[menuStep - 1]) < 2 * GameMap.tileSize
            && GameUtil2.abs(player.posY - 50) < 2 * GameMap.tileSize;
   }

   /**
    * Tip flow on map 23. Step 0 shows text only, because stepForward adds its arrow at the last
    * page. Later steps mark and lock; step 3 ends at (640, 150).
    */
   public final void showTip() {
      if (this.tipLines == null) {
         this.tipLines = Strings.loadTipLines();
      }

      currentState = Inventory.instance;
      positionsX = new short[3];
      positionsX[0] = 865;
      positionsX[1] = 445;
      positionsX[2] = 95;
      stepCodes = new byte[]{57, 104, 58, 100, 107};
      if (tipStep != 0) {
         if (tipStep == positionsX.length) {
            this.showEnd(640, 150);
            return;
         }

         Camera.getInstance().setPosition(positionsX[tipStep] * factor, 20 * factor);
         Camera.disabled = true;
         MapEntity marker = new MapEntity(-9, positionsX[tipStep], 50, 20);
         GameMap.objects.addElement(marker);
         GameMap.sortObjects(GameMap.objects);
      }

      GameCore.tutorial.setLines(this.tipLines[tipStep]);
      ++tipStep;
   }

   /**
    * Checks code against the entry for the step last shown of the flow tied to the current map;
    * other maps refuse every code until finished. Example: on map 9 after the first showMenu, only
    * 10 passes.
    */
   public static boolean isStepAllowed(int code) {
      if (finished) {
         return true;
      } else {
         boolean allowed = false;
         switch(GameMap.mapId) {
            case 9:
               if (menuStep - 1 < stepCodes.length && code == stepCodes[menuStep - 1]) {
                  allowed = true;
               }
               break;
            case 23:
               if (tipStep - 1 < stepCodes.length && code == stepCodes[tipStep - 1]) {
                  allowed = true;
               }
               break;
            case 25:
               if (optionStep <= stepCodes.length && code == stepCodes[optionStep - 1]) {
                  allowed = true;
               }
               break;
            case 57:
               if (sequenceStep <= stepCodes.length && code == stepCodes[sequenceStep - 1]) {
                  allowed = true;
               }
         }

         return allowed;
      }
   }

   /**
    * Option flow. Step 0 builds four positions, step 1 first removes earlier arrows, and each step
    * marks and locks on its position; step optionLines.length ends at (170, 150).
    */
   public final void enterState(GameScreen gameScreen) {
      if (this.optionLines == null) {
         this.optionLines = Strings.loadOptionLines();
      }

      currentState = gameScreen;
      if (optionStep == 0) {
         positionsX = new short[]{372, -1, -1, 220};
         positionsY = new short[]{25, -1, -1, 25};
         stepCodes = new byte[]{52, -1, -1, 24};
      } else if (optionStep == this.optionLines.length) {
         this.showEnd(170, 150);
         return;
      }

      if (optionStep == 1) {
         clearFlowMarkers();
      }

      MapEntity mapEntity = new MapEntity(-9, positionsX[optionStep], positionsY[optionStep], 20);
      GameMap.objects.addElement(mapEntity);
      GameMap.sortObjects(GameMap.objects);
      Camera.getInstance().setPosition(positionsX[optionStep] * factor, 20 * factor);
      Camera.disabled = true;
      GameCore.tutorial.setLines(this.optionLines[optionStep]);
      ++optionStep;
   }

   /**
    * Shows the next page set with no arrow, camera or currentState change.
    */
   public final void showPage() {
      if (this.pageLines == null) {
         this.pageLines = Strings.loadPageLines();
      }

      GameCore.tutorial.setLines(this.pageLines[pageStep]);
      ++pageStep;
   }

   /**
    * Step 0 marks 12 to the right of x 192 and moves the Camera without locking it. Later steps
    * only lock it, and step sequenceLines.length ends at (180, 240).
    */
   public final void enterSequence(GameScreen gameScreen) {
      if (this.sequenceLines == null) {
         this.sequenceLines = Strings.loadSequenceLines();
      }

      currentState = gameScreen;
      if (sequenceStep == 0) {
         positionsX = new short[1];
         positionsX[0] = 192;
         stepCodes = new byte[]{56};
         MapEntity marker = new MapEntity(-9, positionsX[sequenceStep] + 12, 135, 20);
         GameMap.objects.addElement(marker);
         GameMap.sortObjects(GameMap.objects);
         Camera.getInstance().setPosition(positionsX[sequenceStep] + 12, 130 * factor);
      } else {
         if (sequenceStep == this.sequenceLines.length) {
            this.showEnd(180, 240);
            return;
         }

         Camera.disabled = true;
      }

      GameCore.tutorial.setLines(this.sequenceLines[sequenceStep]);
      ++sequenceStep;
   }

   /**
    * Hint flow, continued by stepForward on map 13. Steps 1–3 mark and lock position step−1, later
    * steps release the Camera, and step hintLines.length ends at (170, 170).
    */
   public final void showHint() {
      if (this.hintLines == null) {
         this.hintLines = Strings.loadHintLines();
      }

      currentState = Inventory.instance;
      if (hintStep == 0) {
         stepCodes = new byte[]{56};
      } else {
         if (hintStep == this.hintLines.length) {
            this.showEnd(170, 170);
            return;
         }

         if (hintStep < 4) {
            positionsX = new short[3];
            positionsX[0] = 12;
            positionsX[1] = 480;
            positionsX[2] = 230;
            positionsY = new short[3];
            positionsY[0] = 110;
            positionsY[1] = 110;
            positionsY[2] = 12;
            Camera.getInstance().setPosition(positionsX[hintStep - 1] * factor, positionsY[hintStep - 1] * factor);
            Camera.disabled = true;
            MapEntity marker = new MapEntity(-9, positionsX[hintStep - 1], positionsY[hintStep - 1], 20);
            GameMap.objects.addElement(marker);
            GameMap.sortObjects(GameMap.objects);
         } else {
            Camera.disabled = false;
         }
      }

      GameCore.tutorial.setLines(this.hintLines[hintStep]);
      ++hintStep;
   }

   // removes the tutorial's pointer markers (entities of type -9) from the map
   private static void clearFlowMarkers() {
      for(int index = 0; index < GameMap.objects.size(); ++index) {
         DrawableBase entity = (DrawableBase)GameMap.objects.elementAt(index);
         // The cast relies on drawFlags 1 entries being MapEntity objects.
         if (entity.drawFlags == 1 && ((MapEntity)entity).type == -9) {
            GameMap.objects.removeElement(entity);
            // Steps back so the element shifted into this slot is checked too.
            --index;
         }
      }

   }

   /**
    * Marks the tutorial finished, swaps every arrow for one at (x, y), locks the Camera there and
    * shows the end text from its first page.
    */
   private void showEnd(int x, int y) {
      this.lineIndex = 0;
      finished = true;
      clearFlowMarkers();
      MapEntity marker = new MapEntity(-9, x, y, 20);
      GameMap.objects.addElement(marker);
      GameMap.sortObjects(GameMap.objects);
      Camera.getInstance().setPosition(x * factor, y * factor);
      Camera.disabled = true;
      String[] endLines = Strings.loadEndLines();
      GameCore.tutorial.setLines(endLines);
   }

   /**
    * Steps 0–2 map to index 0, 3 to 1, 4 to 2, and larger steps keep their value. If that index is
    * within positionsX, a fresh tutorial shows step summaryStep.
    */
   public static void resetFlow() {
      int index = summaryStep;
      if (index < 3) {
         index = 0;
      } else if (index == 3) {
         index = 1;
      } else if (index == 4) {
         index = 2;
      }

      if (index < positionsX.length) {
         GameCore.tutorial = new TutorialScreen();
         GameCore.tutorial.showSummary();
      }

   }

   /**
    * Zeroes every counter and re-enables the tutorial; the arrays and currentState are left as
    * they are.
    */
   public static void resetAll() {
      GameCore.tutorialEnabled = true;
      summaryStep = 0;
      optionStep = 0;
      tipStep = 0;
      pageStep = 0;
      hintStep = 0;
      menuStep = 0;
      stepIndex = 0;
      sequenceStep = 0;
      finished = false;
      active = false;
   }

   /**
    * Step 0 builds five arrow positions from LandView's plots, stage anchor and city state. Steps
    * 0–2 share position 0 and steps 3–6 use 1–4; arrows appear only for steps 0–2, 4 and 5.
    * Example: step 5 points at cityState.posX.
    */
   private void showSummary() {
      if (this.summaryLines == null) {
         this.summaryLines = Strings.loadSummaryLines();
      }

      currentState = LandView.instance;
      if (summaryStep == 0) {
         positionsX = new short[5];
         positionsX[0] = (short)(LandView.getInstance().plotGrid[0].x * GameMap.tileSize + 12);
         positionsX[1] = (short)(LandView.plotBottomRight.x + 12);
         positionsX[2] = (short)LandView.stageAnchor.x;
         positionsX[3] = (short)LandView.cityState.posX;
         positionsX[4] = (short)(LandView.plotTopLeft.x + 12);
         positionsY = new short[5];
         positionsY[0] = 36;
         positionsY[1] = 36;
         positionsY[2] = (short)(LandView.stageAnchor.y + 15);
         positionsY[3] = 36;
         positionsY[4] = 36;
      }

      // maps the step number onto the position it points at
      int index = summaryStep;
      if (index < 3) {
         index = 0;
      } else if (index == 3) {
         index = 1;
      } else if (index == 4) {
         index = 2;
      } else if (index == 5) {
         index = 3;
      } else if (index == 6) {
         index = 4;
      }

      if (summaryStep < 3 || summaryStep == 4 || summaryStep == 5) {
         MapEntity marker = new MapEntity(-9, positionsX[index], positionsY[index], 20);
         GameMap.objects.addElement(marker);
         GameMap.sortObjects(GameMap.objects);
      }

      Camera.getInstance().setPosition(positionsX[index] * factor, 36 * factor);
      Camera.disabled = true;
      GameCore.tutorial.setLines(this.summaryLines[summaryStep]);
      ++summaryStep;
      LandView.getInstance().activeSprite = null;
   }

   /**
    * On the last page it chooses by map: 100 drops the tutorial, the board calls advance once
    * stepLines are used up, and 24 chains summary steps 3–6, ending at 7. Map 25 drops the
    * tutorial at the second-to-last option step, and 13 opens the next hint. Otherwise the box
    * goes inactive.
    */
   static void stepForward(TutorialScreen screen) {
      if (screen.lineIndex < screen.lines.length - 1) {
         ++screen.lineIndex;
         active = true;
         screen.layoutBox();
         // Here step 1's camera lock, and on map 23 its arrow, arrive with that step's last page.
         if (GameMap.mapId == 23) {
            if (tipStep == 1 && screen.lineIndex == screen.lines.length - 1) {
               Camera.getInstance().setPosition(positionsX[0], 20);
               Camera.disabled = true;
               MapEntity marker = new MapEntity(-9, positionsX[tipStep - 1], 50, 20);
               GameMap.objects.addElement(marker);
               GameMap.sortObjects(GameMap.objects);
            }
         } else if (GameMap.mapId == 9 && menuStep == 1 && screen.lineIndex == screen.lines.length - 1) {
            Camera.getInstance().setPosition(positionsX[0], 20);
            Camera.disabled = true;
         }
      } else if (screen.lineIndex == screen.lines.length - 1) {
         Camera.disabled = false;
         if (100 == GameMap.mapId) {
            GameCore.tutorial = null;
            return;
         }

         if (GameCore.currentScreen == BoardScreen.instance && screen.stepLines != null && stepIndex == screen.stepLines.length) {
            screen.advance();
            return;
         }

         if (GameMap.mapId == 24) {
            if (summaryStep == 3 || summaryStep == 4 || summaryStep == 5 || summaryStep == 6) {
               clearFlowMarkers();
               GameCore.tutorial = new TutorialScreen();
               GameCore.tutorial.showSummary();
               active = true;
               return;
            }

            // Step 7 ends once only, since showEnd sets finished.
            if (summaryStep == 7 && active && !finished) {
               screen.showEnd(470, 168);
               return;
            }
         } else if (GameMap.mapId == 25) {
            if (optionStep == screen.optionLines.length - 1) {
               GameCore.tutorial = null;
            }
         } else if (GameMap.mapId == 13) {
            screen.lineIndex = 0;
            if (!finished) {
               screen.showHint();
               return;
            }
         }

         screen.boxY = 5;
         active = false;
      }

   }

   public static void clears() {
      // Nulls all shared state; cinitclone() restores the counters and keyCodes, but the position
      // and code arrays stay null until a flow rebuilds them.
      currentState = null;
      hintStep = 0;
      sequenceStep = 0;
      active = false;
      stepIndex = 0;
      menuStep = 0;
      positionsX = null;
      positionsY = null;
      tipStep = 0;
      optionStep = 0;
      pageStep = 0;
      stepCodes = null;
      summaryStep = 0;
      finished = false;
      keyCodes = null;
   }
}
