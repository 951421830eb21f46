package com.privevia.mvp;

/**
 * v1 presenter. The view calls inject(this) itself; BaseActivity and BaseFragment relay their
 * lifecycle to the hooks below.
 */
public abstract class BasePresenter<V extends BaseInteface> {

    protected V viewInterface;

    public void inject(V view) {
        viewInterface = view;
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }
}
