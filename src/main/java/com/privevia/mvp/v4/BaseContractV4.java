package com.privevia.mvp.v4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * What every v4 presenter may ask of its view; MVPActivityV4, MVPFragmentV4 and
 * MVPDialogFragmentV4 implement it. Java, so that Kotlin callers may write both context and
 * getContext(), and fragments answer getContext/getArguments with their own.
 */
public interface BaseContractV4 {

    void loading(boolean loading);

    void onError(String error, ViewDelegateV4.Type type, Throwable throwable, String keyError);

    default void onError(String error, ViewDelegateV4.Type type, Throwable throwable) {
        onError(error, type, throwable, "");
    }

    void onSuccess(Object typeSuccess);

    void finish();

    Context getContext();

    Bundle getArguments();

    Activity getSupportActivity();
}
