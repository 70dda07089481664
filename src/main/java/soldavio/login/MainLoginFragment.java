/*
 * Runs the main login screen: it inflates the layout once, hides the third-party login buttons
 * whose credentials are not configured, and binds click handling each time the fragment starts.
 * Each code request or login from onClick first checks the agreement box. It then either pushes
 * another fragment (help, account login, verify code or a policy web page) or runs a QQ, TapTap,
 * WeChat or visitor login. A successful login finishes the host activity and hands a filled
 * LoginAccount to the static listener in LoginListenerHolder. The saved-phone dropdown is driven
 * by the accountListExpanded flag, which toggleAccountList reads and flips for both the arrow
 * button and list item clicks.
 */
package soldavio.login;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomAgreementTextView;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

import soldavio.account.LoginAccount;
import soldavio.account.LoginAccountStore;
import soldavio.adapter.SavedAccountAdapter;
import soldavio.base.BaseFragment;
import soldavio.cache.SoldaVioConfig;
import soldavio.help.HelpFragment;
import soldavio.image.ImageLoader;
import soldavio.listener.LoginListener;
import soldavio.listener.LoginListenerHolder;
import soldavio.model.LoginSuccessResult;
import soldavio.model.PolicyResponse;
import soldavio.network.ApiCallback;
import soldavio.network.NetworkClient;
import soldavio.qq.QqLoginCallback;
import soldavio.qq.QqLoginManager;
import soldavio.response.VerifyCodeResponse;
import soldavio.taptap.TapTapLoginCallback;
import soldavio.taptap.TapTapLoginManager;
import soldavio.utils.ChannelUtils;
import soldavio.utils.ClickGuard;
import soldavio.utils.CountdownManager;
import soldavio.utils.EditTextUtils;
import soldavio.utils.RegionUtils;
import soldavio.util.Logger;
import soldavio.util.ResUtils;
import soldavio.wechat.WechatLoginCallback;
import soldavio.wechat.WechatLoginManager;

/**
 * Relies on BaseFragment for the activity field and pushFragment; the view fields are set in
 * onCreateView and read by onStart and the click handlers, so they must not be used before the
 * view is created.
 */
public class MainLoginFragment extends BaseFragment implements View.OnClickListener {

    // 整个布局
    public View rootView;

    // 背景图
    public ImageView bgImageView;

    // 返回按钮
    public Button backButton;

    // 帮助按钮
    public Button helpButton;

    // 输入手机号
    public SoldaVioCustomEditText phoneEditText;

    // 获取验证码
    public Button codeButton;

    // 提示信息
    public TextView tipsView;

    // 账号登录按钮
    public Button accountButton;

    // 游客登录按钮
    public Button visitorButton;

    // 微信登录按钮
    public Button wxButton;

    // QQ登录按钮
    public Button qqButton;

    // TapTap登录按钮
    public Button tapButton;

    // 已保存的手机号 ListView
    public ListView phoneListView;

    // 协议，勾选框
    public SoldaVioCustomAgreementTextView agreementTextView;

    // SDK版本号
    public TextView versionTextView;

    // 手机号列表是展开着的还是收起着的，默认是收起着的
    public boolean accountListExpanded;

    // 已保存手机号适配器
    public SavedAccountAdapter accountAdapter;

    // 已保存的手机号
    public ArrayList<LoginAccount> savedAccounts;

    // ---------------------------------------------------------------------------------------------

    public final void openUserAgreement() {
        // The agreement page is fetched from the server on every click rather than cached; on
        // success its title and url are passed to WebViewFragment under the keys "title" and
        // "url".
        NetworkClient.getUserAgreement(activity, new ApiCallback<PolicyResponse>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // With %s the int code prints in decimal, so code 500 with message timeout reads
                // as the localized prefix followed by " code = 500 message = timeout"; the same
                // text goes to the log and a short toast.
                String tips = String.format("%s code = %s message = %s", ResUtils.getString(activity, "joy_string_tips_get_user_agreement_failed"), errorCode, errorMessage);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(PolicyResponse response) {
                // Title and url are both read from getData(), so a success response must carry
                // that data object.
                String title = response.getData().getTitle();
                String url = response.getData().getUrl();
                Logger.debug("标题：" + title);
                Logger.debug("链接：" + url);
                Fragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                webViewFragment.setArguments(bundle);
                pushFragment(webViewFragment, true);
            }
        });
    }

    public final void openPrivacyPolicy() {
        // equalsIgnoreCase is called on the returned value, so getChannelId must return a non-null
        // string here.
        String channelId = ChannelUtils.getChannelId(activity);
        if (channelId.equalsIgnoreCase("91")) {
            // 渠道 91 使用固定的隐私政策页面
            Fragment webViewFragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "https://sdk.example/privacyPolicy.html");
            webViewFragment.setArguments(bundle);
            pushFragment(webViewFragment, true);
        } else {
            // Every other channel follows the same fetch-and-push path as openUserAgreement; only
            // the endpoint and the failure text resource differ.
            NetworkClient.getPrivacyPolicy(activity, new ApiCallback<PolicyResponse>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    String tips = String.format("%s code = %s message = %s", ResUtils.getString(activity, "joy_string_tips_get_privacy_policy_failed"), errorCode, errorMessage);
                    Logger.error(tips);
                    Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(PolicyResponse response) {
                    String title = response.getData().getTitle();
                    String url = response.getData().getUrl();
                    Logger.debug("标题：" + title);
                    Logger.debug("链接：" + url);
                    Fragment webViewFragment = new WebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", url);
                    webViewFragment.setArguments(bundle);
                    pushFragment(webViewFragment, true);
                }
            });
        }
    }


    public final void requestVerifyCode() {
        // Read once and captured as final, so the success callback passes on the exact number the
        // code was sent to, even if the field is edited while the request runs.
        final String phone = phoneEditText.getText();

        // An empty number stops here, before any dialog or network call, so nothing needs cleaning
        // up on this path.
        if (TextUtils.isEmpty(phone)) {
            String tips = ResUtils.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            Logger.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // A new dialog is made for each request and captured by both callbacks; each callback
        // cancels it only if it is still showing, so a dialog already closed is not cancelled
        // again.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        // The number goes out exactly as typed; the only check on this side is the empty test
        // above.
        NetworkClient.sendVerifyCode(activity, phone, "free", new ApiCallback<VerifyCodeResponse>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String tips = String.format("%s code = %s message = %s", ResUtils.getString(activity, "joy_string_tips_get_verify_code_failed"), errorCode, errorMessage);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(VerifyCodeResponse response) {
                // On success the dialog closes first, then the next screen is pushed and the
                // confirmation toast is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // 填充 VerifyCodeFragment
                VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                verifyCodeFragment.setArguments(bundle);

                // The 60-count countdown is started on the shared CountdownManager instance, with
                // no listener, before the verify-code screen is pushed, so it is already running
                // when that screen appears.
                CountdownManager.getInstance().start(60, null);
                pushFragment(verifyCodeFragment, true);

                String tips = ResUtils.getString(activity, "joy_string_tips_verify_has_send");
                Logger.debug(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Flips the dropdown between shown and hidden and turns the arrow to match; the flag is
     * inverted only at the end, so every branch above sees the state as it was before the click.
     */
    public final void toggleAccountList() {
        float fromDegrees;
        float toDegrees;

        // 如果手机号列表展开着，则从 180度 旋转到 360度，收起列表
        // 如果手机号列表收起着，则从 0度 旋转到 180度，展开列表
        if (accountListExpanded) {
            Logger.debug("关闭列表");
            // Expanded goes 180 to 360 and collapsed goes 0 to 180, so each toggle turns the arrow
            // half a turn in the same direction; 360 looks the same as 0, so the next expansion
            // starting at 0 shows no jump.
            fromDegrees = 180.0f;
            toDegrees = 360.0f;
        } else {
            Logger.debug("展开列表");
            fromDegrees = 0.0f;
            toDegrees = 180.0f;
        }

        // 旋转动画
        RotateAnimation arrowAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF,  // 基于控件本身
                0.5f,  // 中心点 X 坐标比例
                Animation.RELATIVE_TO_SELF,  // 基于控件本身
                0.5f); // 中心点 Y 坐标比例
        arrowAnimation.setDuration(500); // 动画持续时间（单位：毫秒）
        // Keeps the arrow at its end angle after the 500 ms run; without it the arrow would snap
        // back to 0 and no longer show the list state.
        arrowAnimation.setFillAfter(true);
        // The animation is handed to the custom edit text, which applies it to its right-hand
        // button.
        phoneEditText.setRightButtonAnimation(arrowAnimation);

        // GONE rather than INVISIBLE, so the hidden list takes no room in the layout.
        if (!accountListExpanded) {
            phoneListView.setVisibility(View.VISIBLE);
        } else {
            phoneListView.setVisibility(View.GONE);
        }

        accountListExpanded = !accountListExpanded;
    }

    public final void loginWithQq() {
        // No progress dialog is shown for QQ, TapTap or WeChat, unlike the visitor path, so
        // failure handling here only logs and shows a toast.
        QqLoginManager.getInstance().login(activity, new QqLoginCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                String tips = String.format("%s code = %s message = %s", ResUtils.getString(activity, "joy_string_tips_qq_login_failed"), errorCode, errorMessage);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginSuccessResult successResult) {
                Logger.debug(ResUtils.getString(activity, "joy_string_tips_qq_login_success"));
                // finish only asks the activity to close, so activity is still usable for the rest
                // of this callback while the account is built and the listener is called.
                activity.finish();

                // 封装一个 LoginAccount，然后回调
                LoginAccount loginAccount = new LoginAccount();
                // Only the login type differs between the QQ, TapTap, WeChat and visitor
                // callbacks; the same seven fields are copied from getData() in each.
                loginAccount.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_QQ);
                loginAccount.setUserId(successResult.getData().getUserId());
                loginAccount.setUserName(successResult.getData().getUserName());
                loginAccount.setAccount(successResult.getData().getAccount());
                loginAccount.setPhone(successResult.getData().getPhone());
                loginAccount.setNickname(successResult.getData().getNickname());

                loginAccount.setOpenId(successResult.getData().getOpenId());

                loginAccount.setAccessToken(successResult.getData().getAccessToken());

                // The listener is a static field read when the callback runs; if none is set, the
                // login still succeeds and the activity still closes, but the account is not
                // delivered anywhere.
                LoginListener<LoginAccount> loginListener = LoginListenerHolder.loginListener;
                if (loginListener != null) {
                    loginListener.onLoginSuccess(loginAccount);
                }
            }
        });
    }

    public final void loginWithTapTap() {
        // Same flow as loginWithQq, with the TapTap failure and success texts and the TapTap login
        // type.
        TapTapLoginManager.getInstance().login(activity, new TapTapLoginCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                String tips = String.format("%s code = %s message = %s", ResUtils.getString(activity, "joy_string_tips_taptap_login_failed"), errorCode, errorMessage);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginSuccessResult successResult) {
                Logger.debug(ResUtils.getString(activity, "joy_string_tips_taptap_login_success"));
                activity.finish();

                // 封装一个 LoginAccount，然后回调
                LoginAccount loginAccount = new LoginAccount();
                loginAccount.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP);
                loginAccount.setUserId(successResult.getData().getUserId());
                loginAccount.setUserName(successResult.getData().getUserName());
                loginAccount.setAccount(successResult.getData().getAccount());
                loginAccount.setPhone(successResult.getData().getPhone());
                loginAccount.setNickname(successResult.getData().getNickname());

                loginAccount.setOpenId(successResult.getData().getOpenId());

                loginAccount.setAccessToken(successResult.getData().getAccessToken());

                LoginListener<LoginAccount> loginListener = LoginListenerHolder.loginListener;
                if (loginListener != null) {
                    loginListener.onLoginSuccess(loginAccount);
                }
            }
        });
    }

    public final void loginAsVisitor() {
        // Shown before the request and cancelled in both callbacks, so the user cannot start
        // another action behind it while the visitor login is pending.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        // Unlike the QQ, TapTap and WeChat paths, visitor login goes straight through
        // NetworkClient with no third-party manager.
        NetworkClient.visitorLogin(activity, new ApiCallback<LoginSuccessResult>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String tips = String.format("%s code = %s message = %s", ResUtils.getString(activity, "joy_string_tips_visitor_login_failed"), errorCode, errorMessage);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginSuccessResult successResult) {
                Logger.debug(ResUtils.getString(activity, "joy_string_tips_visitor_login_success"));
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The dialog is cancelled before finish, so it is not left attached to a closing
                // activity.
                activity.finish();

                // 封装一个 LoginAccount，然后回调
                LoginAccount loginAccount = new LoginAccount();
                loginAccount.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR);
                loginAccount.setUserId(successResult.getData().getUserId());
                loginAccount.setUserName(successResult.getData().getUserName());
                loginAccount.setAccount(successResult.getData().getAccount());
                loginAccount.setPhone(successResult.getData().getPhone());
                loginAccount.setNickname(successResult.getData().getNickname());

                loginAccount.setOpenId(successResult.getData().getOpenId());

                loginAccount.setAccessToken(successResult.getData().getAccessToken());

                LoginListener<LoginAccount> loginListener = LoginListenerHolder.loginListener;
                if (loginListener != null) {
                    loginListener.onLoginSuccess(loginAccount);
                }
            }
        });
    }

    public final void loginWithWechat() {
        // This login call takes no activity argument; the only activity WechatLoginManager
        // receives in this class is the one given to init in onCreate.
        WechatLoginManager.getInstance().login(new WechatLoginCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                String tips = String.format("%s code = %s message = %s", ResUtils.getString(activity, "joy_string_tips_wechart_login_failed"), errorCode, errorMessage);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginSuccessResult successResult) {
                Logger.debug(ResUtils.getString(activity, "joy_string_tips_wechart_login_success"));
                activity.finish();

                // 封装一个 LoginAccount，然后回调
                LoginAccount loginAccount = new LoginAccount();
                loginAccount.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_WECHART);
                loginAccount.setUserId(successResult.getData().getUserId());
                loginAccount.setUserName(successResult.getData().getUserName());
                loginAccount.setAccount(successResult.getData().getAccount());
                loginAccount.setPhone(successResult.getData().getPhone());
                loginAccount.setNickname(successResult.getData().getNickname());

                loginAccount.setOpenId(successResult.getData().getOpenId());

                loginAccount.setAccessToken(successResult.getData().getAccessToken());

                LoginListener<LoginAccount> loginListener = LoginListenerHolder.loginListener;
                if (loginListener != null) {
                    loginListener.onLoginSuccess(loginAccount);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs and passes the result to Fragment's default handling; no request code is
        // checked here.
        Logger.debug("SoldaVioMainLoginFragment onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the fields bound in onCreateView, so each branch
        // matches only its own button instance.
        if (backButton == v) {
            // Back closes the whole activity without delivering any login result.
            activity.finish();
        } else if (helpButton == v) {
            // Fast repeated taps are dropped for every button except back and account login, which
            // have no such guard.
            if (ClickGuard.isFastClick()) {
                return;
            }
            Fragment helpFragment = new HelpFragment();
            pushFragment(helpFragment, true);
        } else if (codeButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            // The agreement must be ticked before a code is requested or any login screen or login
            // runs; help and back skip this check.
            if (agreementTextView.isAgree()) {
                requestVerifyCode();
            } else {
                String tips = ResUtils.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (accountButton == v) {
            if (agreementTextView.isAgree()) {
                Fragment accountLoginFragment = new AccountLoginFragment();
                pushFragment(accountLoginFragment, true);
            } else {
                String tips = ResUtils.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (visitorButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (agreementTextView.isAgree()) {
                loginAsVisitor();
            } else {
                String tips = ResUtils.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (wxButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (agreementTextView.isAgree()) {
                loginWithWechat();
            } else {
                String tips = ResUtils.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (qqButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (agreementTextView.isAgree()) {
                loginWithQq();
            } else {
                String tips = ResUtils.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (tapButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (agreementTextView.isAgree()) {
                loginWithTapTap();
            } else {
                String tips = ResUtils.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Third-party SDKs are initialised once per fragment creation, before the view exists, and
        // only when their credentials are present.
        super.onCreate(savedInstanceState);
        Logger.debug("SoldaVioMainLoginFragment onCreate");

        // 微信 appID
        if (!TextUtils.isEmpty(SoldaVioConfig.wechatAppId)) {
            WechatLoginManager.getInstance().init(activity, SoldaVioConfig.wechatAppId);
        }

        // QQ appID
        if (!TextUtils.isEmpty(SoldaVioConfig.qqAppId)) {
            QqLoginManager.getInstance().init(activity, SoldaVioConfig.qqAppId);
        }

        // TapTap appID 和 appKey
        if (!TextUtils.isEmpty(SoldaVioConfig.tapTapAppId) && !TextUtils.isEmpty(SoldaVioConfig.tapTapAppKey)) {
            // TapTap needs both id and key here, the complement of the either-empty test that
            // hides its button in onCreateView.
            TapTapLoginManager.getInstance().init(activity, SoldaVioConfig.tapTapAppId, SoldaVioConfig.tapTapAppKey);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView; a later call, such as on return from the
        // back stack, reuses it with all its state instead of rebuilding it.
        if (rootView == null) {
            // Layout and view ids are looked up by name through ResUtils, so each name here must
            // match a resource in the host package.
            rootView = inflater.inflate(ResUtils.getLayoutId(activity, "joy_fragment_main_login_layout"), container, false);

            bgImageView = rootView.findViewById(ResUtils.getId(activity, "bgImageView"));
            backButton = rootView.findViewById(ResUtils.getId(activity, "backButton"));
            helpButton = rootView.findViewById(ResUtils.getId(activity, "helpButton"));
            phoneEditText = rootView.findViewById(ResUtils.getId(activity, "phoneEditText"));
            codeButton = rootView.findViewById(ResUtils.getId(activity, "codeButton"));
            tipsView = rootView.findViewById(ResUtils.getId(activity, "tipsView"));
            accountButton = rootView.findViewById(ResUtils.getId(activity, "accountButton"));
            visitorButton = rootView.findViewById(ResUtils.getId(activity, "visitorButton"));
            wxButton = rootView.findViewById(ResUtils.getId(activity, "wxButton"));
            qqButton = rootView.findViewById(ResUtils.getId(activity, "qqButton"));
            tapButton = rootView.findViewById(ResUtils.getId(activity, "tapButton"));
            phoneListView = rootView.findViewById(ResUtils.getId(activity, "phoneListView"));

            agreementTextView = rootView.findViewById(ResUtils.getId(activity, "agreementTextView"));
            versionTextView = rootView.findViewById(ResUtils.getId(activity, "versionTextView"));

            // 背景图
            ImageLoader.load(activity, SoldaVioConfig.bgImage, new ImageLoader.ImageLoadCallback() {
                // ImageLoader reports the configured bgImage either as a resource id or as a Uri,
                // and each callback sets the background from its own form.
                @Override
                public void onLoadResource(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onLoadUri(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            EditTextUtils.setupInput(phoneEditText.getEditText());
            tipsView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            // 微信/QQ/TapTap 登录
            if (TextUtils.isEmpty(SoldaVioConfig.wechatAppId)) {
                // Each button is hidden on the same empty checks that onCreate uses to skip
                // initialising its manager, so as long as the config does not change between the
                // two calls, a visible button has an initialised manager.
                wxButton.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(SoldaVioConfig.qqAppId)) {
                qqButton.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(SoldaVioConfig.tapTapAppId) || TextUtils.isEmpty(SoldaVioConfig.tapTapAppKey)) {
                tapButton.setVisibility(View.GONE);
            }

            // 隐藏游客登录
            visitorButton.setVisibility(View.GONE);

            // 初始化已保存的手机号 ListView
            // 1.获取手机号列表
            savedAccounts = LoginAccountStore.getAccounts(activity, SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE.ordinal());
            // A null or empty list hides the arrow, so the dropdown cannot be opened from the
            // input.
            if (savedAccounts == null || savedAccounts.size() == 0) {
                // 隐藏手机号输入框右侧的箭头按钮
                phoneEditText.setRightButtonVisibility(false);
            }
            // 2.为其设置适配器
            accountAdapter = new SavedAccountAdapter(activity, savedAccounts);
            // The adapter is built from the same savedAccounts list that onItemClick indexes by
            // row position, so both must keep the same order.
            phoneListView.setAdapter(accountAdapter);

            // 版本号
            versionTextView.setText(String.format("v%s", "1.7"));
        }

        // Returns the cached view, whether it was just inflated or kept from an earlier call.
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("SoldaVioMainLoginFragment onStart");
        // Listeners are attached again each time the fragment starts; because the views are kept,
        // setting them again replaces the earlier ones rather than adding more.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        visitorButton.setOnClickListener(this);

        // Back is hidden on each start, after its listener has been set.
        backButton.setVisibility(View.GONE);

        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        tapButton.setOnClickListener(this);

        // 点击右按钮
        phoneEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {
            // The arrow beside the phone input opens and closes the saved-number list.
            @Override
            public void onClick(View v) {
                toggleAccountList();
            }
        });

        // 选择手机号
        phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked row position is used directly as an index into savedAccounts; only
                // the phone of that saved account is copied into the input.
                LoginAccount savedAccount = savedAccounts.get(position);
                phoneEditText.setText(savedAccount.getPhone());

                // Choosing a number also collapses the list, which had to be open for the row to
                // be clicked.
                toggleAccountList();
            }
        });

        // 协议提示文字
        String aText = ResUtils.getString(activity, "joy_string_tips_read_and_agree");

        // 《用户协议》和《隐私政策》在文字中的位置
        int uStart = aText.indexOf("《");
        // indexOf finds the first pair of title marks and lastIndexOf the last pair; the +1 makes
        // each end exclusive while still covering the closing mark. For a text such as
        // 我已阅读并同意《用户协议》和《隐私政策》, this gives 7 to 13 for the agreement and 14 to 20 for the policy.
        int uEnd = aText.indexOf("》") + 1;
        int pStart = aText.lastIndexOf("《");
        int pEnd = aText.lastIndexOf("》") + 1;

        // 海外版本使用固定的位置
        if (RegionUtils.isOverseas()) {
            // Overseas text is matched by fixed offsets instead of marks, so these four numbers
            // must stay in step with that string resource; setSpan rejects ranges past the end of
            // the text.
            uStart = 22;
            uEnd = 40;
            pStart = 44;
            pEnd = 58;
        }

        final SpannableString ss = new SpannableString(aText);
        // Both spans draw underlined in the joy_theme colour; tapping the first opens the user
        // agreement and tapping the second opens the privacy policy.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);

                textPaint.setUnderlineText(true);
                textPaint.setColor(ResUtils.getColor(activity, "joy_theme"));
            }

            @Override
            public void onClick(View widget) {
                Logger.debug("点击了服务协议");
                openUserAgreement();
            }
        }, uStart, uEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(ResUtils.getColor(activity, "joy_theme"));
            }

            @Override
            public void onClick(View widget) {
                Logger.debug("点击了隐私政策");
                openPrivacyPolicy();
            }
        }, pStart, pEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpans; without it
        // the links would draw but not respond.
        agreementTextView.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping a link uses the joy_clear colour resource for the highlight instead of the
        // default one.
        agreementTextView.textView.setHighlightColor(ResUtils.getColor(activity, "joy_clear"));
        // The spannable is built fresh on each onStart, so the text and its spans are replaced
        // rather than added again.
        agreementTextView.textView.setText(ss);
    }

}
