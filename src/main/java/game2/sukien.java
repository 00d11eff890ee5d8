package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

/**
 * Dispatcher of the Menu Vip entries: each id is one entry (toggles report their new state with
 * wapviphack1.ix and iz). Ids from 100 up are the second steps of the entries that ask for a number
 * first: the message box calls them back to read it. The automations that live in the
 * wapviphack1 loop start that thread when they are switched on.
 */
public final class sukien implements Callback, Runnable {
    private final int id;
    /** The overlay that draws the effects while they are on (case 116). */
    private static ParticleEffect effect;

    public sukien(int id) {
        this.id = id;
    }

    public final void run2() {
        switch (this.id) {
            case 6:
                wapviphack1.sanNPC = !wapviphack1.sanNPC;
                if (wapviphack1.sanNPC) {
                    wapviphack1.khu = wapviphack1.k_min;
                    start();
                }
                wapviphack1.iz(wapviphack1.ix(wapviphack1.sanNPC) + "auto tìm NPC.");
                return;
            case 9:
                wapviphack1.autoKill = !wapviphack1.autoKill;
                if (wapviphack1.autoKill) {
                    start();
                }
                wapviphack1.iz(wapviphack1.ix(wapviphack1.autoKill) + "auto đánh.");
                return;
            case 14:
                autoav.autoav = !autoav.autoav;
                wapviphack1.iz(wapviphack1.ix(autoav.autoav) + "auto Anh-Việt.");
                return;
            case 15:
                autoav.autoav2 = !autoav.autoav2;
                wapviphack1.iz(wapviphack1.ix(autoav.autoav2) + "auto hỗ trợ.");
                return;
            case 16: {
                Vector items = new Vector();
                items.addElement(new MenuItem((wapviphack1.sEffect ? "Tắt" : "Bật") + " hiệu ứng", new sukien(116)));
                items.addElement(new MenuItem("Lá bay", new hieuungx(0)));
                items.addElement(new MenuItem("Tuyết rơi", new hieuungx(1)));
                items.addElement(new MenuItem("Hoa rơi", new hieuungx(2)));
                items.addElement(new MenuItem("Thiên thạch rơi", new hieuungx(3)));
                items.addElement(new MenuItem("Mưa rơi", new hieuungx(4)));
                items.addElement(new MenuItem("Sấm chớp", new hieuungx(5)));
                items.addElement(new MenuItem("Pháo 7 màu", new hieuungx(6)));
                items.addElement(new MenuItem("Thú cưng", new sukien(117)));
                items.addElement(new MenuItem("Hiệu ứng sét", new hieuungx(15)));
                items.addElement(new MenuItem("Hiệu ứng xây dựng", new hieuungx(16)));
                ScrollList2.getInstance().showList(items, 1);
                return;
            }
            case 116:
                // The sprites and particles are built the first time the effects are switched on.
                if (!wapviphack1.sEffect && hieuung.getInstance().leaves == null) {
                    hieuung.getInstance().up();
                }
                wapviphack1.sEffect = !wapviphack1.sEffect;
                // The effects and the pet are drawn by the weather overlay (ParticleEffect.draw
                // paints hieuung), which runs while they are on.
                if (wapviphack1.sEffect) {
                    (effect = new ParticleEffect(0, 0)).register();
                } else if (effect != null) {
                    effect.unregister();
                }
                wapviphack1.iz(wapviphack1.ix(wapviphack1.sEffect) + "hiệu ứng.");
                return;
            case 117: {
                Vector items = new Vector();
                items.addElement(new MenuItem("Không", new hieuungx(7)));
                for (int i = 1; i <= 7; i++) {
                    items.addElement(new MenuItem("Pet " + i, new hieuungx(7 + i)));
                }
                ScrollList2.getInstance().showList(items, 1);
                return;
            }
            case 17:
                GameMidlet.midlet.notifyDestroyed();
                return;
            case 18:
                new ItemDiscardTask(58).run2();
                return;
            case 27:
                wapviphack1.autopet = !wapviphack1.autopet;
                if (wapviphack1.autopet) {
                    start();
                }
                wapviphack1.iz(wapviphack1.ix(wapviphack1.autopet) + "auto đua pet.");
                return;
            case 48:
                if (wapviphack1.atlo) {
                    wapviphack1.atlo = false;
                    wapviphack1.iz(wapviphack1.ix(false) + "auto đăng xuất.");
                    return;
                }
                bikenvnxuluongao.inputbox("Giờ đăng xuất (giờ:phút:giây):", new sukien(148), InputboxConstants.INPUTBOX_TEXT);
                return;
            case 148:
                try {
                    String time = bikenvnxuluongao.getInput().trim();
                    String[] parts = GameUtil.split(time, ":");
                    wapviphack1.o_h = Integer.parseInt(parts[0]);
                    wapviphack1.o_m = Integer.parseInt(parts[1]);
                    wapviphack1.o_s = Integer.parseInt(parts[2]);
                    wapviphack1.o_time = time;
                } catch (RuntimeException e) {
                    return;
                }
                wapviphack1.atlo = true;
                start();
                wapviphack1.iz(wapviphack1.ix(true) + "auto đăng xuất lúc " + wapviphack1.o_time + ".");
                return;
            case 56:
                Inventory.getInstance().openShop();
                return;
            case 57:
                wapviphack1.autobkc = !wapviphack1.autobkc;
                if (wapviphack1.autobkc) {
                    new Thread(this).start();
                }
                wapviphack1.iz(wapviphack1.ix(wapviphack1.autobkc) + "auto bán kim cương.");
                return;
            case 58:
                wapviphack1.wvh3.setting();
                return;
            case 59:
                // Confirms "Vào lại!": the seller goes back into the shopping zone.
                wapviphack1.tb = false;
                new Thread(this).start();
                return;
            case 68:
                if (wapviphack1.autoPhao1) {
                    wapviphack1.autoPhao1 = false;
                    wapviphack1.iz(wapviphack1.ix(false) + "auto thả pháo.");
                    return;
                }
                bikenvnxuluongao.inputbox("Số lần thả pháo:", new sukien(168), InputboxConstants.INPUTBOX_NUMBER);
                return;
            case 69:
                if (wapviphack1.autoPhao2) {
                    wapviphack1.autoPhao2 = false;
                    wapviphack1.iz(wapviphack1.ix(false) + "auto thả bóng.");
                    return;
                }
                bikenvnxuluongao.inputbox("Số lần thả bóng:", new sukien(169), InputboxConstants.INPUTBOX_NUMBER);
                return;
            case 70:
                if (wapviphack1.autoPhao3) {
                    wapviphack1.autoPhao3 = false;
                    wapviphack1.iz(wapviphack1.ix(false) + "auto đổi điểm.");
                    return;
                }
                bikenvnxuluongao.inputbox("Số lần đổi điểm:", new sukien(170), InputboxConstants.INPUTBOX_NUMBER);
                return;
            case 168:
                if ((wapviphack1.iphao1 = readCount()) > 0) {
                    wapviphack1.autoPhao1 = true;
                    start();
                    wapviphack1.iz(wapviphack1.ix(true) + "auto thả pháo.");
                }
                return;
            case 169:
                if ((wapviphack1.iphao2 = readCount()) > 0) {
                    wapviphack1.autoPhao2 = true;
                    start();
                    wapviphack1.iz(wapviphack1.ix(true) + "auto thả bóng.");
                }
                return;
            case 170:
                if ((wapviphack1.iphao3 = readCount()) > 0) {
                    wapviphack1.autoPhao3 = true;
                    start();
                    wapviphack1.iz(wapviphack1.ix(true) + "auto đổi điểm.");
                }
                return;
            case 78:
                wapviphack1.autoPT = !wapviphack1.autoPT;
                wapviphack1.runPT = false;
                if (wapviphack1.autoPT) {
                    start();
                }
                wapviphack1.iz(wapviphack1.ix(wapviphack1.autoPT) + "trả lời phù thủy.");
                return;
            case 79:
                wapviphack1.hientt = !wapviphack1.hientt;
                wapviphack1.iz(wapviphack1.ix(wapviphack1.hientt) + "hiện thông tin.");
                return;
            case 84:
                wapviphack1.autoAn = !wapviphack1.autoAn;
                if (wapviphack1.autoAn) {
                    start();
                }
                wapviphack1.iz(wapviphack1.ix(wapviphack1.autoAn) + "auto ăn bánh mì.");
                return;
            case 87:
                bikenvnxuluongao.inputbox("Tốc độ (ms mỗi khung hình):", new sukien(187), InputboxConstants.INPUTBOX_NUMBER);
                GameCore.messageBox.panel.setText(Long.toString(MenuBuilder2.timeoutMs));
                return;
            case 187:
                try {
                    SpeedLightForm.setSpeed(Long.parseLong(bikenvnxuluongao.getInput().trim()));
                } catch (NumberFormatException e) {
                    return;
                }
                wapviphack1.iz("Đã chỉnh tốc độ: " + MenuBuilder2.timeoutMs + " ms.");
                return;
        }
    }

    /**
     * Runs the diamond seller while autobkc is set (id 57), or takes the seller back into the
     * shopping zone (id 59).
     */
    public final void run() {
        if (this.id == 59) {
            wapviphack1.getInstance().chuyenMap(23);
            return;
        }
        while (wapviphack1.autobkc) {
            wapviphack2.auto();
            wapviphack1.Sleep(500L);
        }
    }

    /**
     * The number typed into the message box, or 0 when it is not a number.
     */
    private static int readCount() {
        try {
            return Integer.parseInt(bikenvnxuluongao.getInput().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Starts the wapviphack1 loop the first time an automation that runs in it is switched on.
     */
    private static void start() {
        if (!wapviphack1.getInstance().isAlive()) {
            wapviphack1.getInstance().start();
        }
    }
}
