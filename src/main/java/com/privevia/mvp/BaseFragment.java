/*
 * Gives a presenter-driven fragment the BaseInteface calls: a progress dialog for loading, error
 * handling that ends it, and finish. getPresenter is called from onStart through onDestroy, so it
 * must return a presenter by then. The presenter hears start and resume after the fragment's own
 * super calls, and stop and destroy before them.
 */
package com.privevia.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * v1 fragment: relays its lifecycle to the presenter and shows {@link #progress} while loading.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseInteface {

    protected ProgressDialog progress;

    public abstract T getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once from the context held at creation; loading and onError use it, so they need
        // onCreate to have run.
        progress = new ProgressDialog(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onStop() {
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    /**
     * Ends the loading; subclasses show the error.
     */
    @Override
    public void onError(String message, Throwable throwable) {
        loading(false);
    }

    /**
     * Closes the host activity.
     */
    @Override
    public void finish() {
        requireActivity().finish();
    }
}
