/*
 * Typed callback for the results of the "taptap" login.
 */
package soldavio.taptap;

import soldavio.model.LoginSuccessResult;
import soldavio.network.ApiCallback;

public interface TapTapLoginCallback extends ApiCallback<LoginSuccessResult> {
}
