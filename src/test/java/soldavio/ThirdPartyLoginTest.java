/*
 * Checks WeChat, QQ and TapTap sign-in from the main login screen with every provider id set. Each
 * test checks the reported login type, an openId of the form provider_code and a 32-character
 * token. The last test checks that a failed request shows the error toast and leaves the screen
 * open.
 */
package soldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import soldavio.cache.SoldaVioConfig;
import soldavio.login.MainLoginFragment;

public class ThirdPartyLoginTest extends SdkTestBase {

    /**
     * These must be set before openLogin runs, replacing the empty ids that startServer sets.
     */
    private MainLoginFragment openConfigured() {
        SoldaVioConfig.wechatAppId = "wx1";
        SoldaVioConfig.qqAppId = "qq1";
        SoldaVioConfig.tapTapAppId = "tap1";
        SoldaVioConfig.tapTapAppKey = "key1";
        return openLogin(true);
    }

    private void assertLogin(int entry, SoldaVioSdkLoginType type, String provider) throws Exception {
        loggedIn = null;
        MainLoginFragment main = openConfigured();
        // The entry index picks the button: 0 is WeChat, 1 is QQ, 2 is TapTap.
        click(new Button[]{main.wxButton, main.qqButton, main.tapButton}[entry]);
        waitFor(() -> loggedIn != null);
        assertTrue(main.activity.isFinishing());
        assertEquals(type, loggedIn.getLoginType());
        assertTrue(loggedIn.getOpenId().startsWith(provider + "_"));
        // SdkServer makes tokens from a UUID without its hyphens: 36 − 4 = 32 characters.
        assertEquals(32, loggedIn.getAccessToken().length());
    }

    @Test
    public void wechatLogin() throws Exception {
        assertLogin(0, SoldaVioSdkLoginType.LOGIN_TYPE_WECHART, "wechat");
    }

    @Test
    public void qqLogin() throws Exception {
        assertLogin(1, SoldaVioSdkLoginType.LOGIN_TYPE_QQ, "qq");
    }

    @Test
    public void tapTapLogin() throws Exception {
        assertLogin(2, SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP, "taptap");
    }

    @Test
    public void failedLoginShowsTheFailedText() throws Exception {
        // With the server stopped, the request cannot connect, which shows up as code -1 in the
        // toast.
        server.stop();
        MainLoginFragment main = openConfigured();
        click(main.qqButton);
        waitFor(() -> "QQ登录失败 code = -1 message = 网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.activity.isFinishing());
    }
}
