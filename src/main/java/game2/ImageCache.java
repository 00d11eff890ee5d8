package game2;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images from Strings.resourcePath()/FarmStrings.tag/, each loaded once and kept by file name.
 */
public final class ImageCache
{
    private static Hashtable imageCache;

    public static Image getImage(final String s) {
        Image image = null;
        if (ImageCache.imageCache.containsKey(s)) {
            image = (Image)ImageCache.imageCache.get(s);
        }
        if (image != null) {
            return image;
        }
        try {
            image = Image.createImage(new StringBuffer().append(Strings.resourcePath()).append("/").append(FarmStrings.tag).append("/").append(s).toString());
        }
        catch (IOException ex) {
            // A missing resource is cached as a 1x1 image, so the load is not tried again. Only
            // IOException is caught.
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
