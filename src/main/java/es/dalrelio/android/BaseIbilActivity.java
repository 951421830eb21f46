/*
 * Base activity for presenter-driven screens that turns reported errors into pop-up screens and
 * supplies the location pop-ups. onError starts a pop-up for result and then calls the parent
 * handler. An ErrorDTOException shows its error data under request code 0, and any other throwable
 * shows a generic pop-up under code 89. onActivityResult finishes the activity when the code-89
 * pop-up returns, so generic errors close the screen.
 */
package es.dalrelio.android;

import android.content.Intent;
import android.os.Bundle;

import com.privevia.mvp.BaseActivity;
import com.privevia.mvp.BasePresenter;

import es.dalrelio.android.data.network.ErrorDTOException;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.view.features.popup.PopUpHelper;

public abstract class BaseIbilActivity<T extends BasePresenter> extends BaseActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onError(String message, Throwable throwable) {
        if (throwable instanceof ErrorDTOException) {
            String message_error = ((ErrorDTOException) throwable).getErrorData();
            // Request code 0 does not match the 89 check below, so this pop-up's result goes to
            // the parent handler.
            startActivityForResult(PopUpHelper.createGeneralErrorPopup(getContext(), message_error), 0);
        } else {
            startActivityForResult(PopUpHelper.createGeneralErrorPopUp(getContext()), 89);
        }
        super.onError(message, throwable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code 89 comes only from the generic error pop-up, and its return ends this activity.
        if(requestCode == 89){
            finish();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Intent onRequestPopUpGpsDisabled() {
        // The title, description and two button labels come from resources, and the colours are
        // read from the current theme's colorPrimary and colorPrimaryTransparent attributes.
        return PopUpHelper.createGeneralPopup(getApplicationContext(), getString(R.string.location_disabled_title), getString(R.string.location_disabled_description), getString(R.string.cancel), getString(R.string.ok), R.drawable.ic_logo,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent));
    }

    @Override
    public Intent onRequestPopUpPermissionInsufficient() {
        return PopUpHelper.createGeneralPopup(getApplicationContext(), getString(R.string.location_permission_title), getString(R.string.location_permission_description), getString(R.string.cancel), getString(R.string.ok), R.drawable.ic_logo,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent));
    }
}
