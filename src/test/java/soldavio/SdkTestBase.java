/*
 * Runs each test against a local SdkServer on a free port and a bare Robolectric activity that
 * plays the game. startServer points SoldaVioConfig.serverUrl at that server and resets static
 * state, because config fields and ClickGuard.lastClickTime outlive a single test. Tests drive the
 * SDK's screens through helpers: openLogin registers a listener that stores the account in
 * loggedIn, startNext builds the activity the game launched, and click and waitFor advance the
 * main looper. stopServer frees the port afterwards.
 */
package soldavio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldavio.okjoysdk.api.SoldaVioSdk;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import soldavio.account.LoginAccount;
import soldavio.cache.SoldaVioConfig;
import soldavio.login.AccountLoginFragment;
import soldavio.login.MainLoginFragment;
import soldavio.utils.ClickGuard;
import stub.SdkServer;

/**
 * Starts the server stand-in and a game activity; the game's login listener keeps its account.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected SdkServer server;
    protected Activity game;
    /**
     * Stays null until the listener registered in openLogin receives an account.
     */
    protected LoginAccount loggedIn;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, so the URL on the next line reads it back
        // through port().
        server = new SdkServer(0);
        SoldaVioConfig.serverUrl = "http://127.0.0.1:" + server.port() + "/";
        // Every provider id starts empty; tests that need third-party login set their own before
        // opening the screen.
        SoldaVioConfig.wechatAppId = SoldaVioConfig.qqAppId = SoldaVioConfig.tapTapAppId = SoldaVioConfig.tapTapAppKey = "";
        // This field is static and would carry over from the previous test, so it is reset to one
        // INTERVAL before zero before each test.
        ClickGuard.lastClickTime = -ClickGuard.INTERVAL;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, 100 ms of its time a step, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is capped at 500 steps of 100 ms, so 50 s of looper time. The 10 ms real sleep
        // gives the server's thread time to answer between steps.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checking again makes a timeout fail the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Taps, then lets more than the fast-tap interval pass. */
    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected <T extends Activity> T startNext(Class<T> type) {
        // This pops the most recent start request made by game only, so it finds only activities
        // that game launched.
        Intent intent = shadowOf(game).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs posted work, such as fragment transactions, so that shown() can find the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static Fragment shown(Activity activity) {
        // Returns null when no fragment fills the content view.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    protected MainLoginFragment openLogin(boolean agree) {
        SoldaVioSdk.login(game, account -> loggedIn = account);
        MainLoginFragment fragment = (MainLoginFragment) shown(startNext(SoldaVioLoginActivity.class));
        fragment.agreementTextView.checkBox.setChecked(agree);
        return fragment;
    }

    protected AccountLoginFragment openAccountLogin() {
        MainLoginFragment main = openLogin(true);
        click(main.accountButton);
        // The click replaces the fragment, so it is looked up again instead of reusing main.
        return (AccountLoginFragment) shown(main.activity);
    }

    protected void loginWithAccount(String account, String password) throws InterruptedException {
        AccountLoginFragment fragment = openAccountLogin();
        fragment.accountEditText.setText(account);
        fragment.passwordEditText.setText(password);
        click(fragment.loginButton);
        // A finishing login activity is taken to mean the login went through.
        waitFor(() -> fragment.activity.isFinishing());
    }
}
