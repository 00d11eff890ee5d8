package lib;

import javax.microedition.lcdui.Image;

/**
 * The MIDP Alert, typed by lib.AlertType.
 */
public class Alert extends javax.microedition.lcdui.Alert {
    public Alert(String title, String text, Image image, AlertType type) {
        super(title, text, image, type);
    }
}
