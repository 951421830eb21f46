/*
 * Reports either a typed result or an error, given as a numeric code, a type string and a cause.
 */
package es.dalrelio.android.data;

/**
 * Interfaz Callback
 */
public interface CallbackI<T> {
    void onResponse(T response);

    void onError(int errorCode, String errorType, Throwable throwable);
}
