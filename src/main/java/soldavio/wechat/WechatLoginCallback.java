/*
 * Typed callback for the results of the "wechat" login.
 */
package soldavio.wechat;

import soldavio.model.LoginSuccessResult;
import soldavio.network.ApiCallback;

public interface WechatLoginCallback extends ApiCallback<LoginSuccessResult> {
}
