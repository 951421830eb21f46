/*
 * Gives empty default bodies for both callback methods, so subclasses override only what they
 * need.
 */
package es.dalrelio.android.data;

/**
 * Callback
 */
public abstract class CallbackC<T> implements CallbackI<T> {
    @Override
    public void onResponse(T response) {

    }

    @Override
    public void onError(int errorCode, String errorType, Throwable throwable) {

    }
}
