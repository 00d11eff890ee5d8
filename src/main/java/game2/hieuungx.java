/*
 * Menu callback whose code picks one change. Codes 0–6 flip a weather flag in hieuung and report
 * the new state. Codes 7–14 set the pet number, and 15–16 flip the player effects silently. Any
 * other code does nothing.
 */
package game2;

public final class hieuungx implements Callback {
    /**
     * Action code chosen at construction, mapped to a change in run2.
     */
    public int sl;

    public hieuungx(int actionId) {
        this.sl = actionId;
    }

    public final void run2() {
        switch(sl) {
            case 0:
                // The assignment inside the call flips the flag and passes on its new value, so
                // the status reads as turned on exactly when the effect was just enabled.
                game2.main.GameCore.showStatus(statusText(hieuung.getInstance().showLeaves = !hieuung.getInstance().showLeaves) + "lá bay.");
                return;
            case 1:
                game2.main.GameCore.showStatus(statusText(hieuung.getInstance().showSnow = !hieuung.getInstance().showSnow) + "tuyết rơi.");
                return;
            case 2:
                game2.main.GameCore.showStatus(statusText(hieuung.getInstance().showFlowers = !hieuung.getInstance().showFlowers) + "hoa rơi.");
                return;
            case 3:
                game2.main.GameCore.showStatus(statusText(hieuung.getInstance().showMeteors = !hieuung.getInstance().showMeteors) + "thiên thạch rơi.");
                return;
            case 4:
                game2.main.GameCore.showStatus(statusText(hieuung.getInstance().showRain = !hieuung.getInstance().showRain) + "mưa rơi.");
                return;
            case 5:
                game2.main.GameCore.showStatus(statusText(hieuung.getInstance().showFlash = !hieuung.getInstance().showFlash) + "sấm chớp.");
                return;
            case 6:
                game2.main.GameCore.showStatus(statusText(hieuung.getInstance().showFireworks = !hieuung.getInstance().showFireworks) + "pháo 7 màu.");
                return;
            case 7:
                // Codes 7..14 set the pet to code - 7, so 0..7. Pet 0 hides it, because hieuung
                // draws the pet only when pet != 0.
                wapviphack1.pet = 0;
                break;
            case 8:
                wapviphack1.pet = 1;
                break;
            case 9:
                wapviphack1.pet = 2;
                break;
            case 10:
                wapviphack1.pet = 3;
                break;
            case 11:
                wapviphack1.pet = 4;
                break;
            case 12:
                wapviphack1.pet = 5;
                break;
            case 13:
                wapviphack1.pet = 6;
                break;
            case 14:
                wapviphack1.pet = 7;
                break;
            case 15:
                // Codes 15 and 16 flip the player effects without any status message.
                hieuung.getInstance().showSetEffect = !(hieuung.getInstance()).showSetEffect;
                break;
            case 16:
                hieuung.getInstance().showBuildEffect = !(hieuung.getInstance()).showBuildEffect;
        }
    }

    /**
     * Returns the "turned on" or "turned off" prefix, to which the caller appends the effect name.
     */
    public String statusText(boolean showEffect) {
        return showEffect ? "Đã bật hiệu ứng " : "Đã tắt hiệu ứng ";
    }
}
