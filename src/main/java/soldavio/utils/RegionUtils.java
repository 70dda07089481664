/*
 * Only the default locale's language counts: zh-CN and zh-TW are domestic, en-US is overseas.
 */
package soldavio.utils;

import java.util.Locale;

public class RegionUtils {

    public static boolean isOverseas() {
        return !Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
