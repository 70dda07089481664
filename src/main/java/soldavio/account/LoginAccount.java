/*
 * Account data for one login, filled from the server's login reply and then tagged with its login
 * type. Gson converts it to and from JSON for both the stored session and the saved-account list.
 * The real-name fields stay null until the real-name form succeeds.
 */
package soldavio.account;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

public class LoginAccount {

    /**
     * Set by LoginResultCallback after each login. Filtering saved accounts by type relies on it.
     */
    private SoldaVioSdkLoginType loginType;
    private String userId;
    private String userName;
    private String account;
    /**
     * Used as the identity when saving phone-code accounts, and as the text shown in the
     * saved-account list.
     */
    private String phone;
    private String nickname;
    private String openId;
    private String accessToken;
    // 实名信息
    private String name;
    /**
     * Kept as a string, unlike the integer age in SoldaVioSdkRealNameCallBackModel.
     */
    private String age;

    public SoldaVioSdkLoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(SoldaVioSdkLoginType loginType) {
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
