package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
    public static int lineHeight;
    public byte kind = 0;
    public short tick = 0;
    public int dx;
    public int dy;
   
    static {
        Static.regClass(111);
        Widget.cinitclone();
    }
   
    public static void cinitclone() {
        Widget.lineHeight = BaseScreen.lineHeight;
    }
   
    public void update() {
        
    }
   
    public void paint(final Graphics graphics) {
        
    }
    
    public static void clears() {
    	Widget.lineHeight = 0;
    }
    
}
