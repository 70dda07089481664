// Stands in for the WeChat, QQ and TapTap apps, which sign the player in and hand the game an
// authorization code for the app id that their SDK was initialised with.
package stub;

import java.util.UUID;

public final class SignInApp {

    public static String authorize(String provider, String appId) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalStateException(provider + " is not initialised");
        }
        return UUID.randomUUID().toString();
    }
}
