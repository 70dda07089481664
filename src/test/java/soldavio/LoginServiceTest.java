/*
 * End-to-end login flows against the test server: policy pages, phone code, account and visitor
 * login, and a stopped server. Server calls run on NetworkClient's background thread, so every
 * result is awaited with waitFor instead of being checked right after a click.
 */
package soldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldavio.cache.SoldaVioConfig;
import soldavio.login.AccountLoginFragment;
import soldavio.login.MainLoginFragment;
import soldavio.login.VerifyCodeFragment;
import soldavio.login.WebViewFragment;

public class LoginServiceTest extends SdkTestBase {

    /**
     * Clicks link index 0 (agreement) or 1 (privacy) and then waits, because the page opens only
     * after the policy request answers.
     */
    private WebViewFragment openLink(MainLoginFragment fragment, int index) throws InterruptedException {
        Spanned text = (Spanned) fragment.agreementTextView.textView.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(fragment.agreementTextView.textView);
        waitFor(() -> shown(fragment.activity) instanceof WebViewFragment);
        return (WebViewFragment) shown(fragment.activity);
    }

    @Test
    public void userAgreementOpensTheServersPage() throws Exception {
        WebViewFragment page = openLink(openLogin(false), 0);
        assertEquals("用户协议", page.titleTextView.getText().toString());
        // The title and URL come from the server's reply, not from local resources.
        assertEquals(SoldaVioConfig.serverUrl + "agreement.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyComesFromTheServerUnlessChannelIs91() throws Exception {
        assertEquals(SoldaVioConfig.serverUrl + "privacy.html", shadowOf(openLink(openLogin(false), 1).webView).getLastLoadedUrl());

        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Stored as an integer meta-data value, which ChannelUtils reads back as "91".
        metaData.putInt("SOLDAVIO_CHANNEL_ID", 91);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // The page still opens with the server stopped, showing that channel 91 needs no request
        // and uses a fixed URL.
        server.stop();
        WebViewFragment page = openLink(openLogin(false), 1);
        assertEquals("隐私政策", page.titleTextView.getText().toString());
        assertEquals("https://sdk.example/privacyPolicy.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void phoneCodeLoginSavesTheNumber() throws Exception {
        MainLoginFragment main = openLogin(true);
        click(main.codeButton);
        // An empty number is refused before any request is made.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        main.phoneEditText.setText("13800000000");
        click(main.codeButton);
        waitFor(() -> shown(main.activity) instanceof VerifyCodeFragment);
        VerifyCodeFragment verify = (VerifyCodeFragment) shown(main.activity);
        assertEquals("13800000000", verify.phoneTextView.getText().toString());
        // The real code comes from the server; the wrong code is any other six digits, so the
        // first attempt must fail.
        String code = server.codeFor("13800000000");
        verify.codeEditText.setText(code.equals("000000") ? "111111" : "000000");
        click(verify.loginButton);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        verify.codeEditText.setText(code);
        click(verify.loginButton);
        waitFor(() -> loggedIn != null);
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE, loggedIn.getLoginType());
        assertEquals("13800000000", loggedIn.getPhone());
        assertNotNull(loggedIn.getAccessToken());
        // A fresh login screen lists the number just used first.
        assertEquals("13800000000", openLogin(false).savedAccounts.get(0).getPhone());
    }

    @Test
    public void accountLoginRegistersThenChecksThePassword() throws Exception {
        // The first login with a new account creates it. The later attempt with a wrong password
        // is refused and the screen stays open.
        loginWithAccount("player1", "secret");
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT, loggedIn.getLoginType());
        assertEquals("player1", loggedIn.getAccount());

        AccountLoginFragment again = openAccountLogin();
        again.accountEditText.setText("player1");
        again.passwordEditText.setText("wrong");
        click(again.loginButton);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.activity.isFinishing());
    }

    @Test
    public void visitorLoginGivesAVisitorAccount() throws Exception {
        MainLoginFragment main = openLogin(true);
        click(main.visitorButton);
        waitFor(() -> loggedIn != null);
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR, loggedIn.getLoginType());
        assertNotNull(loggedIn.getUserId());
    }

    @Test
    public void unreachableServerShowsTheFailure() throws Exception {
        server.stop();
        MainLoginFragment main = openLogin(true);
        main.phoneEditText.setText("13800000000");
        click(main.codeButton);
        // NetworkClient's failure code -1 and its network-error message appear in the toast.
        waitFor(() -> "获取验证码失败 code = -1 message = 网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
