/*
 * Keeps one JSON-serialized PayOrderInfo per key in the private preferences file
 * "soldavio_orders". Edits use apply, so later reads see them at once while the disk write
 * finishes in the background.
 */
package soldavio.payment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import soldavio.order.PayOrderInfo;

public class OrderCacheManager {

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("soldavio_orders", Context.MODE_PRIVATE);
    }

    public static void save(Context context, PayOrderInfo orderInfo) {
        preferences(context).edit().putString(orderInfo.getCacheKey(), new Gson().toJson(orderInfo)).apply();
    }

    public static PayOrderInfo get(Context context, String key) {
        // For an unknown key, getString returns null and Gson returns null for null input, so get
        // returns null.
        return new Gson().fromJson(preferences(context).getString(key, null), PayOrderInfo.class);
    }

    public static void delete(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * Does nothing when the key is absent; otherwise it rewrites the whole entry with the new
     * count.
     */
    public static void updateRetryCount(Context context, String key, int retryCount) {
        PayOrderInfo orderInfo = get(context, key);
        if (orderInfo != null) {
            orderInfo.setRetryCount(retryCount);
            save(context, orderInfo);
        }
    }
}
