/*
 * Resolves an image setting to either a drawable id or a Uri, and hands the result to one of two
 * callback methods.
 */
package soldavio.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import soldavio.util.ResUtils;

public class ImageLoader {

    public interface ImageLoadCallback {
        void onLoadResource(int resId);

        void onLoadUri(Uri uri);
    }

    /**
     * A drawable's name loads that drawable, any other value is taken as a Uri; an empty value
     * loads nothing.
     */
    public static void load(Context context, String image, ImageLoadCallback callback) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        int resId = ResUtils.getIdentifier(context, image, "drawable");
        // getIdentifier returns 0 when no drawable has that name. For example, "bg_login" becomes
        // a resource if such a drawable exists, and is otherwise parsed as a Uri.
        if (resId != 0) {
            callback.onLoadResource(resId);
        } else {
            callback.onLoadUri(Uri.parse(image));
        }
    }
}
