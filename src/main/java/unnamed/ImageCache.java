package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
    private static Hashtable imageCache;

    public static Image loadImage(final String s) {
        Image image = null;
        if (ImageCache.imageCache.containsKey(s)) {
            image = (Image)ImageCache.imageCache.get(s);
        }
        if (image != null) {
            return image;
        }
        try {
            image = Image.createImage(new StringBuffer().append(ConfigStore.getBasePath()).append("/").append(Strings.imageFolder).append("/").append(s).toString());
        }
        catch (IOException ex) {
            image = Image.createImage(1, 1);
        }
        ImageCache.imageCache.put(s, image);
        return image;
    }

    static {
        Static.regClass(32);
        cinitclone();
    }

    public static void cinitclone() {
        ImageCache.imageCache = new Hashtable();
    }

    public static void clears() {
        ImageCache.imageCache = null;
    }
}
