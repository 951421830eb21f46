package com.privevia.mvp;

import android.content.Context;

/**
 * What a v1 presenter may ask of its view; BaseActivity and BaseFragment implement it.
 */
public interface BaseInteface {

    void loading(boolean show);

    void onError(String message, Throwable throwable);

    Context getContext();

    void finish();
}
