/*
 * Has no fields, so a successful reply only signals that the code was sent.
 */
package soldavio.response;

public class VerifyCodeResponse {
}
