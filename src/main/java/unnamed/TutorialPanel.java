/*
 * Shows a paged, boxed text overlay that walks the player through scripted steps, drawn over the
 * world only while its recorded screen is current. Each advance or set method loads its own text
 * table on first use. It then picks marker coordinates and accepted action ids for its sequence,
 * places a marker sprite, scrolls the camera and hands the step's text to layoutPages, which wraps
 * each page and sizes the box. onPageDone either turns to the next page or, on the last page, uses
 * GameState.levelId to chain the next step, show the closing banner, drop the panel or leave it
 * inactive. Progress counters, markers and thresholds are static, so they outlive replacing
 * MainCanvas.tutorialPanel; resetProgress, clears and cinitclone reset them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class TutorialPanel extends Metrics {
    /**
     * Screen this overlay belongs to; onUpdate and onPaint do nothing unless
     * MainCanvas.currentScreen is this screen.
     */
    private static BaseScreen2 state;
    /**
     * Wrapped lines per page, one page per entry of the text passed to layoutPages; pageIndex
     * selects the page drawn.
     */
    private String[][] pages;
    private int originX;
    private int originY;
    private int pageIndex;
    private int boxHeight;
    /**
     * Marker map coordinates for whichever sequence ran last; each sequence method replaces them.
     */
    private static short[] markerX;
    private static short[] markerY;
    public static int helpIndex;
    private String[][] helpTexts;
    private static int hintIndex;
    private String[][] hintTexts;
    public static boolean active;
    private static int tutorialStep;
    private String[][] tutorialTexts;
    public static int introIndex;
    private String[][] introTexts;
    private static int scoreIndex;
    private String[][] scoreTexts;
    public static int phaseIndex;
    private String[][] phaseTexts;
    private static int endIndex;
    private String[][] endTexts;
    private static int levelCounter;
    private String[][] levelTexts;
    public static boolean finished;
    /**
     * Action ids canAdvance accepts, indexed by the running sequence's counter minus one.
     */
    private static byte[] thresholds;
    /**
     * Controller selectedIndex value applied at each tutorial step, in order.
     */
    private static byte[] tutorialSteps;
    /**
     * Counts up once per painted page and wraps from 8 back to 0.
     */
    public byte frame = 0;

    /**
     * Only tutorialSteps is built here; markers and thresholds stay unset until a sequence method
     * fills them.
     */
    public static void cinitclone() {
        helpIndex = 0;
        hintIndex = 0;
        active = false;
        tutorialStep = 0;
        introIndex = 0;
        scoreIndex = 0;
        phaseIndex = 0;
        endIndex = 0;
        levelCounter = 0;
        finished = false;
        tutorialSteps = new byte[]{3, 7, 4, 1, 5};
    }

    /**
     * Clearing the static finished flag here affects every later canAdvance call, not just this
     * panel.
     */
    public TutorialPanel() {
        originX = 10;
        finished = false;
        active = true;
        pageIndex = 0;
        leftItem = new MenuItem("", new ExitHandler(this));
        rightItem = new MenuItem(ConfigStore.continueLabel, new ContinueHandler());
    }

    public final void onExit() {
    }

    public final void onUpdate() {
        if (active) {
            super.onUpdate();
        }
        if (active && state == MainCanvas.currentScreen) {
            if (MainCanvas.dialog == null && MainCanvas.alert == null) {
                if (pages != null) {
                    // While text is loaded, menu entries 6, 8, 4 and 2 are disabled again on every
                    // update.
                    MainCanvas.menuEnabled[6] = false;
                    MainCanvas.menuEnabled[8] = false;
                    MainCanvas.menuEnabled[4] = false;
                    MainCanvas.menuEnabled[2] = false;
                }
                // Menu, HUD and chat are hidden only while more pages remain and the screen is not
                // Scene.activeScreen(); on the last page they are left as other code set them.
                if (pages != null && pageIndex < pages.length - 1 && MainCanvas.currentScreen != Scene.activeScreen()) {
                    MainCanvas.menuVisible = false;
                    MainCanvas.hudVisible = false;
                    MainCanvas.chatVisible = false;
                }
            }
        }
    }

    private void computeLayout() {
        // One row per line plus a margin above and below, raised to at least two rows; e.g.
        // rowHeight 12, margin 4 and one line gives 20, raised to 32.
        boxHeight = pages[pageIndex].length * rowHeight + (margin << 1);
        if (boxHeight < (rowHeight << 1) + (margin << 1)) {
            boxHeight = (rowHeight << 1) + (margin << 1);
        }
        originY = 5;
    }

    public final void onPaint(Graphics g) {
        if (state == MainCanvas.currentScreen) {
            if (MainCanvas.dialog == null && MainCanvas.alert == null) {
                MainCanvas.drawWorld(g);
                // Shifts drawing below the navigation bar.
                g.translate(0, MainCanvas.navHeight);
                // When inactive the box still shows, but only when idleTick % 20 is above 2, so it
                // blinks off for 3 of every 20 ticks.
                if (active || MainCanvas.idleTick % 20 > 2) {
                    SpeechBubble.drawFrame(g, originX, originY, MainCanvas.screenWidth - (originX << 1), boxHeight, 16777215, 1, (byte) 0);

                    if (pages != null) {
                        if (pages[pageIndex] != null) {
                            int yOffset = 0;
                            // A single-line page is lifted 2 pixels.
                            if (pages[pageIndex].length == 1) {
                                yOffset = 2;
                            }

                            for (int i = 0; i < pages[pageIndex].length; i++) {
                                // Centres the lines in the box: with originY 5, boxHeight 32,
                                // rowHeight 12 and two lines, they start at y 9 and 21.
                                MainCanvas.textRenderer.drawText(g, pages[pageIndex][i], originX + (MainCanvas.screenWidth - (originX << 1)) / 2, originY + boxHeight / 2 - rowHeight * pages[pageIndex].length / 2 + i * rowHeight - yOffset, 2);
                            }

                            frame++;
                            if (frame >= 8) {
                                frame = 0;
                            }

                            // Moves the origin into world coordinates of whichever screen is
                            // current, and later drawing in this call uses that translated origin.
                            if (MainCanvas.currentScreen == Controller.instance) {
                                g.translate(-Controller.cameraX + Controller.getInstance().offsetX, -Controller.cameraY + Controller.getInstance().offsetY);
                            } else {
                                g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
                            }
                        }
                    }
                }

                if (active) {
                    super.onPaint(g);
                    // The hint icon blinks, shown when idleTick % 10 is above 5, but stays on and
                    // switches to iconAlt while pendingHint is positive.
                    if (MainCanvas.idleTick % 10 > 5 || MainCanvas.pendingHint > 0) {
                        Icon icon = MainCanvas.iconPlain;
                        if (MainCanvas.pendingHint > 0) {
                            icon = MainCanvas.iconAlt;
                        }
                        icon.drawIcon(g, ConfigStore.hintLabel, MainCanvas.positions[1].x + BaseScreen2.iconWidth / 2, MainCanvas.positions[1].y + MainCanvas.lineHeight / 2 - iconHeight / 2, 2);
                    }
                }
            }
        }
    }

    public final void advanceTutorial() {
        // Once the counter passes the step table by one, the panel is dropped and input unlocked.
        if (tutorialStep == tutorialSteps.length + 1) {
            MainCanvas.tutorialPanel = null;
            MainCanvas.inputLocked = false;
        } else {
            if (tutorialTexts == null) {
                tutorialTexts = ConfigStore.loadTutorialTexts();
            }

            state = Controller.instance;
            active = true;
            // Steps beyond tutorialSteps show text without changing the Controller selection.
            if (tutorialStep < tutorialSteps.length) {
                Controller.getInstance().selectedIndex = tutorialSteps[tutorialStep];
            }

            // Lays out on the panel held by MainCanvas, then moves the counter so the next call
            // shows the following step.
            MainCanvas.tutorialPanel.layoutPages(tutorialTexts[tutorialStep]);
            ++tutorialStep;
        }
    }

    private void layoutPages(String[] texts) {
        pages = new String[texts.length][];

        for (int i = 0; i < pages.length; i++) {
            // Each text entry becomes one page, wrapped to the box's inner width less 35 units
            // times scale.
            pages[i] = MainCanvas.textRenderer.wrapText(texts[i], MainCanvas.screenWidth - (originX << 1) - 35 * scale);
        }

        // computeLayout reads pages[pageIndex], so pageIndex must already be within the new page
        // count.
        computeLayout();
        active = true;
    }

    public final void advanceIntro() {
        if (introTexts == null) {
            introTexts = ConfigStore.loadIntroTexts();
        }

        state = Events.instance;
        // Markers and thresholds are rebuilt to the same values on every call; markers are map
        // units, multiplied by scale for the camera.
        markerX = new short[3];
        markerX[0] = 180;
        markerX[1] = 312;
        markerX[2] = 720;

        thresholds = new byte[]{10, 100, 107};

        // The first intro step does not move the camera; later steps scroll to their marker and
        // stop camera following.
        if (introIndex != 0) {
            // After the three marker steps, the banner is shown instead and introIndex stops
            // advancing.
            if (introIndex == markerX.length) {
                showBanner(288, 150);
                return;
            }

            Camera.getInstance().scrollTo(markerX[introIndex] * scale, 20 * scale);
            Camera.followPaused = true;
        }

        MapSprite2 marker = new MapSprite2(-9, markerX[introIndex], 50, 20);
        GameState.sprites.addElement(marker);
        GameState.setSprites(GameState.sprites);
        MainCanvas.tutorialPanel.layoutPages(introTexts[introIndex]);
        ++introIndex;
    }

    public final void advanceScore() {
        if (scoreTexts == null) {
            scoreTexts = ConfigStore.loadScoreTexts();
        }

        state = Events.instance;
        markerX = new short[3];
        markerX[0] = 865;
        markerX[1] = 445;
        markerX[2] = 95;

        thresholds = new byte[]{57, 104, 58, 100, 107};

        // The first score step adds no marker and no scroll here; onPageDone adds that marker when
        // its last page is reached.
        if (scoreIndex != 0) {
            if (scoreIndex == markerX.length) {
                showBanner(640, 150);
                return;
            }

            Camera.getInstance().scrollTo(markerX[scoreIndex] * scale, 20 * scale);
            Camera.followPaused = true;
            MapSprite2 marker = new MapSprite2(-9, markerX[scoreIndex], 50, 20);
            GameState.sprites.addElement(marker);
            GameState.setSprites(GameState.sprites);
        }

        MainCanvas.tutorialPanel.layoutPages(scoreTexts[scoreIndex]);
        ++scoreIndex;
    }

    public static boolean canAdvance(int id) {
        // After the banner every id passes.
        if (finished) {
            return true;
        }

        // Otherwise the id must match the threshold of the step last shown in this level's
        // sequence; counters are incremented after each step, hence the minus one. E.g. after
        // intro step 0 introIndex is 1, so id 10 passes. Other levels return false.
        switch (GameState.levelId) {
            case 9:
                if (introIndex - 1 < thresholds.length && id == thresholds[introIndex - 1]) {
                    return true;
                }
                break;
            case 23:
                if (scoreIndex - 1 < thresholds.length && id == thresholds[scoreIndex - 1]) {
                    return true;
                }
                break;
            case 25:
                if (phaseIndex <= thresholds.length && id == thresholds[phaseIndex - 1]) {
                    return true;
                }
                break;
            case 57:
                if (hintIndex <= thresholds.length && id == thresholds[hintIndex - 1]) {
                    return true;
                }
        }

        return false;
    }

    public final void setPhaseState(BaseScreen2 state) {
        if (phaseTexts == null) {
            phaseTexts = ConfigStore.loadPhaseTexts();
        }

        TutorialPanel.state = state;
        // Marker and threshold arrays are set only at phase 0; later phases reuse them.
        if (phaseIndex == 0) {
            markerX = new short[]{372, -1, -1, 220};
            markerY = new short[]{25, -1, -1, 25};
            thresholds = new byte[]{52, -1, -1, 24};
        } else if (phaseIndex == phaseTexts.length) {
            showBanner(170, 150);
            return;
        }

        // Entering phase 1 clears earlier markers before the next is placed.
        if (phaseIndex == 1) {
            removeMarkers();
        }

        MapSprite2 marker = new MapSprite2(-9, markerX[phaseIndex], markerY[phaseIndex], 20);
        GameState.sprites.addElement(marker);
        GameState.setSprites(GameState.sprites);
        // Camera y is fixed at 20 * scale whatever markerY holds.
        Camera.getInstance().scrollTo(markerX[phaseIndex] * scale, 20 * scale);
        Camera.followPaused = true;
        MainCanvas.tutorialPanel.layoutPages(phaseTexts[phaseIndex]);
        ++phaseIndex;
    }

    public final void advanceEnd() {
        if (endTexts == null) {
            endTexts = ConfigStore.loadEndTexts();
        }

        // Steps through endTexts in order with no marker, camera or screen change.
        MainCanvas.tutorialPanel.layoutPages(endTexts[endIndex]);
        ++endIndex;
    }

    public final void setHintState(BaseScreen2 state) {
        if (hintTexts == null) {
            hintTexts = ConfigStore.loadHintTexts();
        }

        TutorialPanel.state = state;
        // The single hint marker is placed 12 units right of markerX[0], and the camera goes there
        // at the same time.
        if (hintIndex == 0) {
            markerX = new short[]{192};
            thresholds = new byte[]{56};
            MapSprite2 marker = new MapSprite2(-9, markerX[hintIndex] + 12, 135, 20);
            GameState.sprites.addElement(marker);
            GameState.setSprites(GameState.sprites);
            Camera.getInstance().scrollTo(markerX[hintIndex] + 12, 130 * scale);
        } else {
            if (hintIndex == hintTexts.length) {
                showBanner(180, 240);
                return;
            }

            // Later hint steps only stop camera following.
            Camera.followPaused = true;
        }

        MainCanvas.tutorialPanel.layoutPages(hintTexts[hintIndex]);
        ++hintIndex;
    }

    public final void advanceHelp() {
        if (helpTexts == null) {
            helpTexts = ConfigStore.loadHelpTexts();
        }

        state = Events.instance;
        // Help step 0 only sets the accepted id; it adds no marker.
        if (helpIndex == 0) {
            thresholds = new byte[]{56};
        } else {
            if (helpIndex == helpTexts.length) {
                showBanner(170, 170);
                return;
            }

            // Steps 1 to 3 show marker helpIndex - 1; from step 4 on, camera following resumes.
            if (helpIndex < 4) {
                markerX = new short[]{12, 480, 230};
                markerY = new short[]{110, 110, 12};
                Camera.getInstance().scrollTo(markerX[helpIndex - 1] * scale, markerY[helpIndex - 1] * scale);
                Camera.followPaused = true;
                MapSprite2 marker = new MapSprite2(-9, markerX[helpIndex - 1], markerY[helpIndex - 1], 20);
                GameState.sprites.addElement(marker);
                GameState.setSprites(GameState.sprites);
            } else {
                Camera.followPaused = false;
            }
        }

        MainCanvas.tutorialPanel.layoutPages(helpTexts[helpIndex]);
        ++helpIndex;
    }

    private static void removeMarkers() {
        for (int i = 0; i < GameState.sprites.size(); i++) {
            Widget sprite;
            // Only sprites with state 1 are cast and checked for kind -9.
            if ((sprite = (Widget) GameState.sprites.elementAt(i)).state == 1 && ((MapSprite2) sprite).kind == -9) {
                GameState.sprites.removeElement(sprite);
                // Steps back after removal so the element shifted into slot i is still checked.
                --i;
            }
        }
    }

    private void showBanner(int x, int y) {
        // Starts the banner on its first page and sets finished so canAdvance then accepts every
        // id.
        pageIndex = 0;
        finished = true;
        // Clears step markers before the single banner marker is added.
        removeMarkers();
        MapSprite2 banner = new MapSprite2(-9, x, y, 20);
        GameState.sprites.addElement(banner);
        GameState.setSprites(GameState.sprites);
        Camera.getInstance().scrollTo(x * scale, y * scale);
        Camera.followPaused = true;
        String[] bannerText = ConfigStore.loadBannerTexts();
        MainCanvas.tutorialPanel.layoutPages(bannerText);
    }

    public static void startNextLevel() {
        // map the level counter to its marker slot
        int arrayIndex;
        // Counters 0 to 2 share slot 0, 3 maps to 1, 4 to 2, and higher counters pass through
        // unchanged; markerX must already be set.
        if ((arrayIndex = levelCounter) < 3) {
            arrayIndex = 0;
        } else if (arrayIndex == 3) {
            arrayIndex = 1;
        } else if (arrayIndex == 4) {
            arrayIndex = 2;
        }

        if (arrayIndex < markerX.length) {
            MainCanvas.tutorialPanel = new TutorialPanel();
            MainCanvas.tutorialPanel.advanceLevel();
        }
    }

    public static void resetProgress() {
        // Locks input and rewinds most sequences; scoreIndex, endIndex, markers and thresholds
        // keep their values.
        MainCanvas.inputLocked = true;
        levelCounter = 0;
        phaseIndex = 0;
        helpIndex = 0;
        introIndex = 0;
        tutorialStep = 0;
        hintIndex = 0;
        finished = false;
        active = false;
    }

    private void advanceLevel() {
        if (levelTexts == null) {
            levelTexts = ConfigStore.loadLevelTexts();
        }

        state = Farm.instance;
        if (levelCounter == 0) {
            // Level markers are built once, on the first step, from the farm layout: the plot x is
            // scaled by tileScale and several entries are offset by 12.
            markerX = new short[]{(short) (Farm.getInstance().plots[0].x * GameState.tileScale + 12), (short) (Farm.coop.x + 12), (short) (Farm.barnX), (short) (Farm.feeder.height), (short) (Farm.pen.x + 12)};
            markerY = new short[]{36, 36, (short) (Farm.barnY + 15), 36, 36};
        }

        // map the level counter to its marker slot
        int level;
        // Counters 0 to 2 share slot 0, then 3 to 6 map to slots 1 to 4; e.g. counter 4 uses slot
        // 2.
        if ((level = levelCounter) < 3) {
            level = 0;
        } else if (level == 3) {
            level = 1;
        } else if (level == 4) {
            level = 2;
        } else if (level == 5) {
            level = 3;
        } else if (level == 6) {
            level = 4;
        }

        // Only counters 0, 1, 2, 4 and 5 place a marker; 3 and 6 just scroll.
        if (levelCounter < 3 || levelCounter == 4 || levelCounter == 5) {
            MapSprite2 marker = new MapSprite2(-9, markerX[level], markerY[level], 20);
            GameState.sprites.addElement(marker);
            GameState.setSprites(GameState.sprites);
        }

        Camera.getInstance().scrollTo(markerX[level] * scale, 36 * scale);
        Camera.followPaused = true;
        // The text is chosen by the raw counter, not the slot, and the counter advances only
        // afterwards.
        MainCanvas.tutorialPanel.layoutPages(levelTexts[levelCounter]);
        ++levelCounter;
        ((Metrics) Farm.getInstance()).rightItem = null;
    }

    static void onPageDone(TutorialPanel self) {
        TutorialPanel panel = self;
        // More pages remain: turn the page, reactivate and resize the box for its line count.
        if (self.pageIndex < panel.pages.length - 1) {
            ++panel.pageIndex;
            active = true;
            panel.computeLayout();
            if (GameState.levelId == 23) {
                // On level 23, the last page of the first score step adds the marker advanceScore
                // skipped and scrolls to markerX[0] unscaled.
                if (scoreIndex == 1 && panel.pageIndex == panel.pages.length - 1) {
                    Camera.getInstance().scrollTo(markerX[0], 20);
                    Camera.followPaused = true;
                    MapSprite2 marker = new MapSprite2(-9, markerX[scoreIndex - 1], 50, 20);
                    GameState.sprites.addElement(marker);
                    GameState.setSprites(GameState.sprites);
                }
            } else if (GameState.levelId == 9 && introIndex == 1 && panel.pageIndex == panel.pages.length - 1) {
                Camera.getInstance().scrollTo(markerX[0], 20);
                Camera.followPaused = true;
            }
        } else if (panel.pageIndex == panel.pages.length - 1) {
            // Last page: camera following resumes before the level decides what comes next.
            Camera.followPaused = false;
            // Level 100 just drops the panel.
            if (100 == GameState.levelId) {
                MainCanvas.tutorialPanel = null;
                return;
            }

            // On the Controller screen, once every tutorial text has been used, advanceTutorial
            // decides whether to end the tutorial.
            if (MainCanvas.currentScreen == Controller.instance && panel.tutorialTexts != null && tutorialStep == panel.tutorialTexts.length) {
                panel.advanceTutorial();
                return;
            }

            if (GameState.levelId == 24) {
                // On level 24, counters 3 to 6 chain the next level step in a fresh panel after
                // clearing markers; counter 7 shows the banner once, since showBanner sets
                // finished.
                if (levelCounter != 3 && levelCounter != 4 && levelCounter != 5 && levelCounter != 6) {
                    if (levelCounter == 7 && active && !finished) {
                        panel.showBanner(470, 168);
                        return;
                    }
                } else {
                    removeMarkers();
                    MainCanvas.tutorialPanel = new TutorialPanel();
                    MainCanvas.tutorialPanel.advanceLevel();
                    active = true;
                    return;
                }
            } else if (GameState.levelId == 25) {
                // On level 25 the panel is dropped when phaseIndex equals the phase text count
                // minus one.
                if (phaseIndex == panel.phaseTexts.length - 1) {
                    MainCanvas.tutorialPanel = null;
                }
            } else if (GameState.levelId == 13) {
                // On level 13 help steps chain from page 0 until the banner sets finished.
                panel.pageIndex = 0;
                if (!finished) {
                    panel.advanceHelp();
                    return;
                }
            }

            // Any other case keeps the panel but inactive, so onUpdate skips it and onPaint blinks
            // it.
            panel.originY = 5;
            active = false;
        }
    }

    public static void clears() {
        state = null;
        helpIndex = 0;
        hintIndex = 0;
        active = false;
        tutorialStep = 0;
        introIndex = 0;
        markerX = null;
        markerY = null;
        scoreIndex = 0;
        phaseIndex = 0;
        endIndex = 0;
        thresholds = null;
        levelCounter = 0;
        finished = false;
        // tutorialSteps is nulled as well, so cinitclone must run before advanceTutorial can be
        // used again.
        tutorialSteps = null;
    }

    static {
        // Registers under 6 with Static before the defaults are set.
        Static.regClass(6);
        cinitclone();
    }
}
