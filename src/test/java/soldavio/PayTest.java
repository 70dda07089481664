/*
 * Payment flows from SoldaVioSdk.pay through the pay centre, order confirmation, status polling
 * and the real-name check, against the test server. Every pay callback is recorded in results as
 * "success:" or "failure:" plus its message. Comparing the whole list therefore also proves the
 * callback fired exactly once. Activities started by the SDK are only recorded by Robolectric, so
 * tests wait for the intent and then start the activity with startNext.
 */
package soldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.soldavio.okjoysdk.api.SoldaVioSdk;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayCallback;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import soldavio.account.LoginAccount;
import soldavio.account.SessionManager;
import soldavio.cache.SoldaVioConfig;
import soldavio.help.HelpFragment;
import soldavio.model.PayInfoResponse;
import soldavio.network.NetworkClient;
import soldavio.paycenter.PayCenterFragment;
import soldavio.paycenter.PayConfirmFragment;
import soldavio.payment.OrderCacheManager;

public class PayTest extends SdkTestBase {

    /**
     * Filled on the main thread by the pay callbacks; tests poll it with waitFor until it is no
     * longer empty.
     */
    private final List<String> results = new ArrayList<>();
    private String paidAmount;
    private SoldaVioSdkRealNameCallBackModel realName;

    private PayCenterFragment pay() throws InterruptedException {
        // The price 6.9 shows up later as "6.90" on the confirm screen and as "6" in the pay
        // event.
        SoldaVioSdkPayModel model = new SoldaVioSdkPayModel("cp1", "gem60", "60钻石", "六十颗钻石", 6.9);
        SoldaVioSdk.pay(game, model, new SoldaVioSdkPayCallback() {
            @Override
            public void onSuccess(SoldaVioSdkPayCallBackModel result) {
                results.add("success:" + result.getMessage());
            }

            @Override
            public void onFailure(SoldaVioSdkPayCallBackModel result) {
                results.add("failure:" + result.getMessage());
            }
        });
        // The pay activity is started asynchronously, and Robolectric records the intent without
        // launching it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return (PayCenterFragment) shown(startNext(SoldaVioPayActivity.class));
    }

    private PayCenterFragment loginAndPay(boolean verified) throws Exception {
        loginWithAccount("payer", "secret");
        if (verified) {
            // Called directly and synchronously, without the UI, to mark the account real-named on
            // the server with a birth date of 1990-01-01.
            NetworkClient.request("s", "User.realName", "token", loggedIn.getAccessToken(), "name", "张三", "idNumber", "110101199001011234");
        }
        return pay();
    }

    private static void choose(PayCenterFragment centre, String url) {
        // Drives the pay page's scheme links by hand; true means the client intercepted the URL
        // instead of loading it.
        WebViewClient client = shadowOf(centre.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(centre.webView, url));
    }

    private PayConfirmFragment confirm() throws Exception {
        PayCenterFragment centre = loginAndPay(true);
        choose(centre, "okgamepay:alipay");
        waitFor(() -> shown(centre.activity) instanceof PayConfirmFragment);
        return (PayConfirmFragment) shown(centre.activity);
    }

    @Test
    public void payPageIsSignedOverTheSortedValues() throws Exception {
        PayCenterFragment centre = loginAndPay(false);
        PayInfoResponse.Data info = centre.payInfo.getData();
        // The signed text joins the version, param, price, description text, pay URL and service
        // name in this order, with no separators.
        String content = "v1.7" + info.getParam() + info.getPrice() + "六十颗钻石" + info.getPayUrl() + "PayApi.webPayViewNew";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        Uri page = Uri.parse(shadowOf(centre.webView).getLastLoadedUrl());
        // The sign query parameter must equal the 32-character lower-case hex MD5 of that text.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), page.getQueryParameter("sign"));
        assertEquals("v1.7", centre.versionTextView.getText().toString());
    }

    @Test
    public void alipayCreatesTheOrderAndBareSchemeStartsNothing() throws Exception {
        PayCenterFragment centre = loginAndPay(true);
        Dialog pageDialog = ShadowDialog.getLatestDialog();
        // A scheme with no pay type must start no request, so the latest dialog stays the same
        // object.
        choose(centre, "okgamepay:");
        assertSame(pageDialog, ShadowDialog.getLatestDialog());
        choose(centre, "okgamepay:alipay");
        waitFor(() -> shown(centre.activity) instanceof PayConfirmFragment);
        PayConfirmFragment confirm = (PayConfirmFragment) shown(centre.activity);
        // The confirm page loads the server's pay URL for the order number it was given.
        assertEquals(SoldaVioConfig.serverUrl + "pay?order=" + confirm.payResponse.getData().getOrderNo(), shadowOf(confirm.webView).getLastLoadedUrl());
        assertEquals("支付金额：6.90 元", confirm.amountTextView.getText().toString());
    }

    @Test
    public void orderWithoutPayUrlClosesAndFails() throws Exception {
        PayCenterFragment centre = loginAndPay(true);
        // The test server answers this type without a pay URL, which closes the screen and reports
        // a failure.
        choose(centre, "okgamepay:unionpay");
        waitFor(() -> centre.activity.isFinishing());
        assertEquals("支付链接为空，无法支付", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("failure:支付链接为空，无法支付"), results);
    }

    @Test
    public void otherRefusalClosesWithAToast() throws Exception {
        PayCenterFragment centre = loginAndPay(true);
        LoginAccount account = SessionManager.getLoginAccount(game);
        // A stale token makes the create request fail with code 1004. The toast shows only the
        // message, while the callback gets both code and message.
        account.setAccessToken("expired");
        SessionManager.setLoginAccount(game, account);
        choose(centre, "okgamepay:alipay");
        waitFor(() -> centre.activity.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("failure:支付失败 code = 1004 message = 登录已失效，请重新登录"), results);
    }

    @Test
    public void paidOrderReportsSuccessAndLeavesTheCache() throws Exception {
        // The event listener receives the amount as text; for 6.9 the test expects "6".
        SoldaVioSdkApplication.payEventListener = price -> paidAmount = price;
        PayConfirmFragment confirm = confirm();
        String orderNo = confirm.payResponse.getData().getOrderNo();
        // The order is marked paid before the button is pressed, so the first status query
        // succeeds.
        server.markPaid(orderNo);
        click(confirm.paidButton);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("success:支付成功"), results);
        assertEquals("6", paidAmount);
        // A paid order is removed from the cache.
        assertNull(OrderCacheManager.get(game, orderNo));
    }

    @Test
    public void unpaidOrderIsRetriedOnceThenFails() throws Exception {
        PayConfirmFragment confirm = confirm();
        String orderNo = confirm.payResponse.getData().getOrderNo();
        click(confirm.paidButton);
        waitFor(() -> !results.isEmpty());
        // After one retry the order is still unpaid: the stored count is 1 and the caller gets a
        // failure.
        assertEquals(List.of("failure:用户未支付"), results);
        assertEquals(1, OrderCacheManager.get(game, orderNo).getRetryCount());
    }

    @Test
    public void failingStatusQueryReportsItsError() throws Exception {
        PayConfirmFragment confirm = confirm();
        // Stopping the server after confirmation makes the status query itself fail, and the
        // failure carries the network message behind a prefix.
        server.stop();
        click(confirm.paidButton);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("failure:支付状态获取出错：网络连接失败，请检查网络"), results);
    }

    @Test
    public void helpOpensAndBackCancels() throws Exception {
        PayCenterFragment centre = loginAndPay(true);
        click(centre.helpButton);
        assertTrue(shown(centre.activity) instanceof HelpFragment);
        // Back returns from help; the pay screen's back button then cancels with a failure
        // callback.
        centre.activity.onBackPressed();
        click(centre.backButton);
        assertTrue(centre.activity.isFinishing());
        assertEquals(List.of("failure:用户取消支付"), results);
    }

    private SoldaVioRealNameActivity refusedForRealName() throws Exception {
        // Without real-name data the create request fails with code 8002. The dialog's positive
        // button then closes payment and opens the real-name screen.
        SoldaVioSdk.setRealNameListener(model -> realName = model);
        PayCenterFragment centre = loginAndPay(false);
        choose(centre, "okgamepay:alipay");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("failure:支付失败 code = 8002 message = 根据国家规定，支付前请先完成实名认证"), results);
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("根据国家规定，支付前请先完成实名认证", shadowOf(tips).getMessage().toString());
        click(tips.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(centre.activity.isFinishing());
        return startNext(SoldaVioRealNameActivity.class);
    }

    @Test
    public void realNameVerifiesThePlayerSoPayingWorks() throws Exception {
        SoldaVioRealNameActivity screen = refusedForRealName();
        screen.nameEditText.setText("张三");
        screen.idNumberEditText.setText("110101199001011234");
        click(screen.submitButton);
        waitFor(() -> realName != null);
        assertTrue(screen.isFinishing() && realName.isVerified());
        assertEquals("张三", realName.getName());
        // The age is computed from the birth date 1990-01-01, so the expected value follows
        // today's date.
        assertEquals(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears(), realName.getAge());

        // After verification, the same account can pay through to the confirm screen.
        PayCenterFragment centre = pay();
        choose(centre, "okgamepay:alipay");
        waitFor(() -> shown(centre.activity) instanceof PayConfirmFragment);
    }

    @Test
    public void refusedIdNumberKeepsTheScreenOpen() throws Exception {
        SoldaVioRealNameActivity screen = refusedForRealName();
        screen.nameEditText.setText("张三");
        // The date digits 19901301 name no real month, so the number is refused and the screen
        // stays open.
        screen.idNumberEditText.setText("110101199013011234");
        click(screen.submitButton);
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
