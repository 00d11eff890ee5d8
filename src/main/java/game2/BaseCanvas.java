package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import javax.microedition.lcdui.Canvas;

public abstract class BaseCanvas extends Canvas
{
    public static boolean overlayOpen;
    public static int menuKey;

    static
    {
        Static.regClass(24);
        cinitclone();
    }

    public int getWidth()
    {
        return super.getWidth();
    }

    public int getHeight()
    {
        return super.getHeight();
    }

    protected final void paint(Graphics graphics)
    {
        this.paintContent(graphics);
    }

    protected final void pointerDragged(int touchX, int touchY)
    {
        this.onDrag(touchX, touchY);
    }

    protected final void pointerPressed(int touchX, int touchY)
    {
        this.onPress(touchX, touchY);
    }

    protected final void pointerReleased(int touchX, int touchY)
    {
        this.onRelease(touchX, touchY);
    }

    protected void onDrag(int touchX, int touchY)
    {
    }

    protected void onPress(int touchX, int touchY)
    {
    }

    protected void onRelease(int touchX, int touchY)
    {
    }

    protected abstract void paintContent(Graphics graphics);

    protected final void keyPressed(int keyCode)
    {
        if (keyCode == BaseCanvas.menuKey)
        {
            BaseCanvas.overlayOpen = !BaseCanvas.overlayOpen;
            new NickRotationTask(BaseCanvas.overlayOpen).run2();
            return;
        }
        this.pressKey(keyCode);
    }

    protected final void keyReleased(int keyCode)
    {
        this.releaseKey(keyCode);
    }

    protected final void keyRepeated(int keyCode)
    {
        if (keyCode == BaseCanvas.menuKey || (BaseCanvas.menuKey == 0 && keyCode == -10))
        {
            new ConfigScreen().run2();
            return;
        }
    }

    protected void pressKey(int keyCode)
    {
    }

    protected void releaseKey(int keyCode)
    {
    }

    public static void cinitclone() {
        BaseCanvas.overlayOpen = false;
        BaseCanvas.menuKey = 0;
        try {
            RecordStore rs;
            if ((rs = RecordStore.openRecordStore(FarmStrings.autoClickStrings[16], false)) != null && rs.getNumRecords() == 3) {
                BaseCanvas.menuKey = Integer.parseInt(new String(rs.getRecord(3)));
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        }
        catch (NumberFormatException ex) {}
        catch (RecordStoreException ex2) {}
    }

    public static void clears() {
        BaseCanvas.overlayOpen = false;
        BaseCanvas.menuKey = 0;
    }
}
