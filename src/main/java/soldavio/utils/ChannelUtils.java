/*
 * Reads the channel id from the application's manifest meta-data under SOLDAVIO_CHANNEL_ID.
 */
package soldavio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    public static final String CHANNEL_KEY = "SOLDAVIO_CHANNEL_ID";

    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channelId = info.metaData == null ? null : info.metaData.get(CHANNEL_KEY);
            // String.valueOf accepts any value type, so an integer 91 becomes "91". A missing
            // bundle or key gives an empty string.
            return channelId == null ? "" : String.valueOf(channelId);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
