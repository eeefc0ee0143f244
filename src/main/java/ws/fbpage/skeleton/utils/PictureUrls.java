/*
 * Format pattern whose %1$s slot takes String.format's first argument.
 */
package ws.fbpage.skeleton.utils;

public class PictureUrls {
    public static String PICTURE_URL = "http://graph.facebook.com/%1$s/picture?type=square";
}
