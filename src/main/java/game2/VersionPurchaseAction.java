package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

/**
 * Meaning of the id: -1 opens a page, -2 sends 263 without asking, 263 asks for confirmation
 * first, and any other value is sent at once.
 */
public final class VersionPurchaseAction implements Callback {
    private final int version;

    VersionPurchaseAction(int id) {
        this.version = id;
    }

    public final void run2() {
        if (this.version == -1) {
            this.input("http://downloads.example/avatar.htm");
        } else if (this.version == -2) {
            Client.getInstance().send((short) 263);
            GameCore.closeAll();
        } else if (this.version != 263) {
            Client.getInstance().send((short) this.version);
            GameCore.closeAll();
        } else {
            // The dialog's two choices map back to ids -1 and -2.
            MenuBuilder2.add2("Sai giá bán. Bạn muốn tải bản Đúng Giá không?",
                    "Có", new VersionPurchaseAction(-1), "Vẫn bán",
                    new VersionPurchaseAction(-2));
        }
    }

    /**
     * A failed platform request is swallowed, so nothing is shown.
     */
    public void input(String url) {
        try {
            GameMidlet.midlet.platformRequest(url);
        } catch (Exception e) {
            return;
        }
    }
}
