/*
 * Eagerly created singleton; it only supplies the provider name "wechat" and uses
 * ThirdPartyLoginManager's methods as they are.
 */
package soldavio.wechat;

import soldavio.login.ThirdPartyLoginManager;

/**
 * WeChat logs in without an activity, with the context that init gave.
 */
public class WechatLoginManager extends ThirdPartyLoginManager {

    private static final WechatLoginManager instance = new WechatLoginManager();

    private WechatLoginManager() {
        super("wechat");
    }

    public static WechatLoginManager getInstance() {
        return instance;
    }
}
