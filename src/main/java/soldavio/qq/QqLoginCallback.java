/*
 * Typed login callback; it adds nothing to ApiCallback of LoginSuccessResult.
 */
package soldavio.qq;

import soldavio.model.LoginSuccessResult;
import soldavio.network.ApiCallback;

public interface QqLoginCallback extends ApiCallback<LoginSuccessResult> {
}
