package tv.huan.ad.util;

import java.util.Locale;

/**
 * Tells image material from other files.
 */
public class ImageUtils {

    /** Whether the file name ends in an image type's extension. */
    public static boolean isImageType(String path) {
        // Locale.US makes "PHOTO.JPG" match whatever the device language. A null path throws.
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }
}
