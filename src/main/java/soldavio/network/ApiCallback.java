/*
 * Receives the result of a server call: either the parsed reply, or an error code and message.
 */
package soldavio.network;

public interface ApiCallback<T> {
    void onSuccess(T response);

    void onFailure(int errorCode, String errorMessage);
}
