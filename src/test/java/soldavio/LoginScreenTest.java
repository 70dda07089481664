/*
 * Robolectric checks of the login screen: which entries show for the configured ids, the agreement
 * gate, where the agreement links fall in the text, help and back navigation, the saved-number
 * list, and cache path naming. Each test opens MainLoginFragment through openLogin and reads its
 * public views directly.
 */
package soldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import soldavio.account.LoginAccount;
import soldavio.account.LoginAccountStore;
import soldavio.cache.CachePaths;
import soldavio.cache.SoldaVioConfig;
import soldavio.help.HelpFragment;
import soldavio.login.MainLoginFragment;

public class LoginScreenTest extends SdkTestBase {

    @Test
    public void opensWithVersionAndOnlyTheConfiguredEntries() {
        // With only these two ids set, the wechat entry appears but the tap entry stays gone even
        // though tapTapAppId is set.
        SoldaVioConfig.wechatAppId = "wx1";
        SoldaVioConfig.tapTapAppId = "tap1";
        MainLoginFragment fragment = openLogin(false);
        assertEquals("v1.7", fragment.versionTextView.getText().toString());
        assertEquals(View.VISIBLE, fragment.wxButton.getVisibility());
        assertEquals(View.GONE, fragment.qqButton.getVisibility());
        assertEquals(View.GONE, fragment.tapButton.getVisibility());
        assertEquals(View.GONE, fragment.visitorButton.getVisibility());
        // No accounts are saved in this test, so the drop-down arrow is hidden.
        assertEquals(View.GONE, fragment.phoneEditText.rightButton.getVisibility());
    }

    @Test
    public void everyEntryWaitsForTheAgreement() {
        SoldaVioConfig.wechatAppId = SoldaVioConfig.qqAppId = SoldaVioConfig.tapTapAppId = SoldaVioConfig.tapTapAppKey = "id";
        MainLoginFragment fragment = openLogin(false);
        // A valid number is filled in so that the agreement, and not an empty phone field, is what
        // stops the code button.
        fragment.phoneEditText.setText("13800000000");
        for (Button entry : new Button[]{fragment.codeButton, fragment.accountButton, fragment.visitorButton,
                fragment.wxButton, fragment.qqButton, fragment.tapButton}) {
            // Reset for each entry, so each assertion sees only the toast from this click.
            ShadowToast.reset();
            click(entry);
            assertEquals("请先阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
            // A refused entry must neither switch fragment nor close the activity.
            assertTrue(shown(fragment.activity) == fragment && !fragment.activity.isFinishing());
        }
    }

    @Test
    public void overseasLinksSitAtTheFixedOffsets() {
        // In the default locale the two links span characters 22 to 40 and 44 to 58; rewording
        // that text moves these bounds.
        assertLinks(openLogin(false), 22, 40, 44, 58);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLinksCoverTheBracketedTitles() {
        MainLoginFragment fragment = openLogin(false);
        String text = fragment.agreementTextView.textView.getText().toString();
        // Each title is four characters plus two brackets, so a link ends six characters after its
        // opening bracket.
        assertLinks(fragment, text.indexOf("《用户协议》"), text.indexOf("《用户协议》") + 6, text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6);
    }

    /**
     * Expects exactly two links, agreement first, and compares each link's start and end with the
     * next pair of bounds.
     */
    private static void assertLinks(MainLoginFragment fragment, int... bounds) {
        Spanned text = (Spanned) fragment.agreementTextView.textView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(bounds[2 * i], text.getSpanStart(links[i]));
            assertEquals(bounds[2 * i + 1], text.getSpanEnd(links[i]));
        }
    }

    @Test
    public void helpOpensAndBackClosesTheScreen() {
        MainLoginFragment fragment = openLogin(false);
        fragment.helpButton.performClick();
        // Two clicks on help still leave exactly one back-stack entry.
        click(fragment.helpButton);
        assertTrue(shown(fragment.activity) instanceof HelpFragment);
        assertEquals(1, fragment.activity.getFragmentManager().getBackStackEntryCount());
        // Back pops the help page; the screen's own back button then finishes the activity.
        fragment.activity.onBackPressed();
        click(fragment.backButton);
        assertTrue(fragment.activity.isFinishing());
    }

    @Test
    public void savedNumbersOpenFromTheArrowAndFillTheField() {
        // 13800000002 is saved twice, so the list must end up with two entries.
        for (String phone : new String[]{"13800000002", "13800000001", "13800000002"}) {
            LoginAccount account = new LoginAccount();
            account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE);
            account.setPhone(phone);
            LoginAccountStore.save(RuntimeEnvironment.getApplication(), account);
        }
        MainLoginFragment fragment = openLogin(false);
        assertEquals(View.VISIBLE, fragment.phoneEditText.rightButton.getVisibility());
        // The arrow toggles the list: open, closed, open again.
        click(fragment.phoneEditText.rightButton);
        assertEquals(View.VISIBLE, fragment.phoneListView.getVisibility());
        click(fragment.phoneEditText.rightButton);
        assertEquals(View.GONE, fragment.phoneListView.getVisibility());
        click(fragment.phoneEditText.rightButton);
        assertEquals(2, fragment.phoneListView.getCount());
        // Position 1 holds 13800000001; choosing it fills the field and collapses the list.
        fragment.phoneListView.performItemClick(null, 1, 1);
        assertEquals("13800000001", fragment.phoneEditText.getText());
        assertEquals(View.GONE, fragment.phoneListView.getVisibility());
        assertFalse(fragment.accountListExpanded);
    }

    @Test
    public void cachePathsFollowTheirComments() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The device id file name is a fixed expected hash. The other keys and paths append the
        // given id to fixed prefixes, and the per-app paths include the test package name.
        assertEquals("a51cd5f8a1a3612ae1d55dcd2c610c40", CachePaths.deviceIdFileName());
        assertEquals("soldavio/a51cd5f8a1a3612ae1d55dcd2c610c40", CachePaths.deviceIdFilePath());
        assertEquals("active42", CachePaths.activeKey(context, "42"));
        assertEquals("soldavio/com.soldavio.okjoysdk/active42", CachePaths.activeFilePath(context, "42"));
        // The user id and the id are joined by an underscore.
        assertEquals("registerReportu1_42", CachePaths.registerReportKey(context, "u1", "42"));
        assertEquals("soldavio/com.soldavio.okjoysdk/loginActive42", CachePaths.loginActiveFilePath(context, "42"));
    }
}
