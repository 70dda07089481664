/*
 * Builds the relative storage paths and key names for a cached device id file and for per-package,
 * per-device flags; every path starts from rootFolder and uses the platform file separator.
 */
package soldavio.cache;

import android.content.Context;

import java.io.File;

import soldavio.util.SignUtils;

public class CachePaths {

    /**
     * Mutable static that every path method reads at call time, so changing it moves all paths
     * built afterwards.
     */
    public static String rootFolder = "soldavio";

    public static String deviceIdFileName() {
        // The name is whatever SignUtils.getCacheName returns for this literal, not the literal
        // itself.
        return SignUtils.getCacheName("okjoysdkdeviceidsavename");
    }

    public static String deviceIdFilePath() {
        return rootFolder + File.separator + deviceIdFileName();
    }

    /**
     * String.format writes a null did as "null", giving "activenull".
     */
    public static String activeKey(Context context, String did) {
        return String.format("active%s", did);
    }

    /**
     * With package "com.example.game" and did "42": "soldavio/com.example.game/active42".
     */
    public static String activeFilePath(Context context, String did) {
        return rootFolder + File.separator + context.getPackageName() + File.separator + activeKey(context, did);
    }

    /**
     * Account and did are joined by an underscore: account "u1" with did "42" gives
     * "registerReportu1_42".
     */
    public static String registerReportKey(Context context, String account, String did) {
        return String.format("registerReport%s_%s", account, did);
    }

    /**
     * The package name becomes its own path segment, so each package gets a separate folder under
     * rootFolder.
     */
    public static String registerReportFilePath(Context context, String account, String did) {
        return rootFolder + File.separator + context.getPackageName() + File.separator + registerReportKey(context, account, did);
    }

    public static String loginActiveKey(Context context, String did) {
        return String.format("loginActive%s", did);
    }

    public static String loginActiveFilePath(Context context, String did) {
        return rootFolder + File.separator + context.getPackageName() + File.separator + loginActiveKey(context, did);
    }
}
