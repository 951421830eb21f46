package com.privevia.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * v1 activity: relays its lifecycle to the presenter, shows a progress dialog while loading and
 * passes permission and activity results to its LocationModule.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseInteface {

    private ProgressDialog progress;
    private LocationModule locationModule;

    public abstract T getPresenter();

    /**
     * The popups LocationModule shows when location is off / the permission is refused; a
     * RESULT_OK answer opens the matching settings screen.
     */
    public abstract Intent onRequestPopUpGpsDisabled();

    public abstract Intent onRequestPopUpPermissionInsufficient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progress = new ProgressDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onStop() {
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getPresenter().onDestroy();
        if (locationModule != null) {
            locationModule.stopLocationUpdates();
        }
        super.onDestroy();
    }

    protected void initLocationModule(LocationModule.LocationModuleCallback callback, String permission, int requestCode) {
        locationModule = new LocationModule(this, callback, permission, requestCode);
    }

    /**
     * Null until initLocationModule has run.
     */
    public LocationModule getLocationModule() {
        return locationModule;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (locationModule != null) {
            locationModule.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (locationModule != null) {
            locationModule.onActivityResult(requestCode, resultCode);
        }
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

    @Override
    public Context getContext() {
        return this;
    }
}
