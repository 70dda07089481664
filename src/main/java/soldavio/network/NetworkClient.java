/*
 * Each public method here names one server operation and hands post an alternating list of names
 * and values. post runs the request on a fresh thread and builds one Runnable for the outcome.
 * request turns the pairs into a form body, opens the connection and returns the parsed JSON
 * object. Connection errors, HTTP error statuses and malformed replies all end as ERROR_NETWORK
 * with a localized message. Nothing is kept between calls except the static server URL read from
 * SoldaVioConfig.
 */
package soldavio.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import soldavio.cache.SoldaVioConfig;
import soldavio.model.LoginSuccessResult;
import soldavio.model.PayInfoResponse;
import soldavio.model.PayOrderResponse;
import soldavio.model.PayResult;
import soldavio.model.PolicyResponse;
import soldavio.response.VerifyCodeResponse;
import soldavio.util.Logger;
import soldavio.util.ResUtils;

/**
 * Calls the SDK's server: a form POST to SoldaVioConfig.serverUrl whose "s" names the service.
 * The answer is JSON with code, msg and data; code 0 is a success. The request runs off the main
 * thread and the callback runs on it.
 */
public class NetworkClient {

    /**
     * Client-side failure code; when the server cannot be reached, the tests see it as "code =
     * -1".
     */
    public static final int ERROR_NETWORK = -1;

    public static void getUserAgreement(Context context, ApiCallback<PolicyResponse> callback) {
        post(context, PolicyResponse.class, callback, "s", "User.agreement");
    }

    public static void getPrivacyPolicy(Context context, ApiCallback<PolicyResponse> callback) {
        post(context, PolicyResponse.class, callback, "s", "User.privacy");
    }

    public static void sendVerifyCode(Context context, String phone, String type, ApiCallback<VerifyCodeResponse> callback) {
        post(context, VerifyCodeResponse.class, callback, "s", "User.sendCode", "phone", phone, "type", type);
    }

    public static void codeLogin(Context context, String phone, String code, ApiCallback<LoginSuccessResult> callback) {
        post(context, LoginSuccessResult.class, callback, "s", "User.codeLogin", "phone", phone, "code", code);
    }

    public static void accountLogin(Context context, String account, String password, ApiCallback<LoginSuccessResult> callback) {
        post(context, LoginSuccessResult.class, callback, "s", "User.accountLogin", "account", account, "password", password);
    }

    public static void visitorLogin(Context context, ApiCallback<LoginSuccessResult> callback) {
        post(context, LoginSuccessResult.class, callback, "s", "User.visitorLogin");
    }

    public static void thirdPartyLogin(Context context, String provider, String code, ApiCallback<LoginSuccessResult> callback) {
        post(context, LoginSuccessResult.class, callback, "s", "User.thirdLogin", "provider", provider, "code", code);
    }

    public static void realName(Context context, String token, String name, String idNumber, ApiCallback<LoginSuccessResult> callback) {
        post(context, LoginSuccessResult.class, callback, "s", "User.realName", "token", token, "name", name, "idNumber", idNumber);
    }

    /**
     * The price is sent as String.valueOf(double), so 6.9 goes as "6.9", and the host package name
     * is added. payModel must not be null, because its getters are called directly.
     */
    public static void getPayInfo(Context context, String token, SoldaVioSdkPayModel payModel, ApiCallback<PayInfoResponse> callback) {
        post(context, PayInfoResponse.class, callback, "s", "Pay.info", "token", token, "productId", payModel.getProductId(),
                "productName", payModel.getProductName(), "price", String.valueOf(payModel.getPrice()),
                "orderId", payModel.getOrderId(), "package", context.getPackageName());
    }

    /**
     * Every value is sent as given; a null one becomes an empty field in request.
     */
    public static void createPayOrder(Context context, String token, String payType, String gid, String cpOrderId,
                                      String roleId, String roleName, String serverId, String serverName,
                                      String roleLevel, String extraInfo, ApiCallback<PayOrderResponse> callback) {
        post(context, PayOrderResponse.class, callback, "s", "Pay.create", "token", token, "payType", payType, "gid", gid,
                "cpOrderId", cpOrderId, "roleId", roleId, "roleName", roleName, "serverId", serverId,
                "serverName", serverName, "roleLevel", roleLevel, "extraInfo", extraInfo);
    }

    public static void queryPayStatus(Context context, String orderNo, ApiCallback<PayResult> callback) {
        post(context, PayResult.class, callback, "s", "Pay.status", "orderNo", orderNo);
    }

    /**
     * Gson maps the whole reply envelope (code, msg, data) onto type, so T needs a data field, as
     * PolicyResponse has. Whichever branch runs, the callback fires exactly once.
     */
    public static <T> void post(final Context context, final Class<T> type, final ApiCallback<T> callback, final String... params) {
        new Thread(() -> {
            Runnable answer;
            try {
                JsonObject json = request(params);
                // If the code member is missing, get returns null and this line throws; the catch
                // below turns that into a network failure.
                int code = json.get("code").getAsInt();
                if (code == 0) {
                    T response = new Gson().fromJson(json, type);
                    answer = () -> callback.onSuccess(response);
                } else {
                    String message = json.get("msg").getAsString();
                    answer = () -> callback.onFailure(code, message);
                }
            } catch (IOException | RuntimeException e) {
                Logger.error("请求失败：" + e);
                answer = () -> callback.onFailure(ERROR_NETWORK, ResUtils.getString(context, "joy_string_tips_network_error"));
            }
            // answer is assigned on every path before this line; a new Handler is made for each
            // request.
            new Handler(Looper.getMainLooper()).post(answer);
        }).start();
    }

    /**
     * params must come in name, value pairs. For example, ("s", "User.sendCode", "phone", "138 0")
     * gives s=User.sendCode&phone=138+0. Names are appended as they are; values are URL-encoded as
     * UTF-8.
     */
    public static JsonObject request(String... params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // A null value becomes empty, so the name is still sent as "name=".
            String value = params[i + 1] == null ? "" : params[i + 1];
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(value, "utf-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SoldaVioConfig.serverUrl).openConnection();
        // Both timeouts are 10 s; a timeout surfaces as an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Setting doOutput makes HttpURLConnection send the request as a POST with a body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For HTTP status 400 and above, getInputStream throws IOException, so error pages never
        // reach the parser.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // A reply that is valid JSON but not an object throws IllegalStateException here.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
