package lib;

/**
 * The MIDP AlertType, with its own ERROR and WARNING instances.
 */
public class AlertType extends javax.microedition.lcdui.AlertType {
    public static final AlertType ERROR = new AlertType();
    public static final AlertType WARNING = new AlertType();

    protected AlertType() {
    }
}
