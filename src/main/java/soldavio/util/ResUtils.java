/*
 * Looks up resources by name at run time in the host application's package, so callers need no
 * generated R class.
 */
package soldavio.util;

import android.content.Context;

public class ResUtils {

    /**
     * Returns 0 when nothing matches. getString and getColor then throw
     * Resources.NotFoundException, while getId and getLayoutId simply return the 0.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static int getColor(Context context, String name) {
        return context.getColor(getIdentifier(context, name, "color"));
    }
}
