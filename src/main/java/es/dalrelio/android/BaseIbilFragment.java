/*
 * Fragment counterpart of the activity base. It shows the same error pop-ups under request codes 0
 * and 89, and it sets up the inherited progress dialog on every start.
 */
package es.dalrelio.android;

import android.content.Intent;

import com.privevia.mvp.BaseFragment;
import com.privevia.mvp.BasePresenter;

import es.dalrelio.android.data.network.ErrorDTOException;
import es.dalrelio.android.view.features.popup.PopUpHelper;

public abstract class BaseIbilFragment<T extends BasePresenter> extends BaseFragment<T> {

    @Override
    public void onStart() {
        super.onStart();
        // The progress dialog is reconfigured on every onStart and cannot be dismissed by the
        // user.
        progress.setTitle("Loading");
        progress.setMessage(getContext().getString(R.string.please_wait));
        progress.setCancelable(false);
    }

    @Override
    public void onError(String message, Throwable throwable) {
        if (throwable instanceof ErrorDTOException) {
            String message_error = ((ErrorDTOException) throwable).getErrorData();
            startActivityForResult(PopUpHelper.createGeneralErrorPopup(getContext(), message_error), 0);
        } else {
            startActivityForResult(PopUpHelper.createGeneralErrorPopUp(getContext()), 89);
        }
        super.onError(message, throwable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // When the generic error pop-up returns, the host activity is finished. Other request
        // codes are not passed to the parent.
        if(requestCode == 89){
            getActivity().finish();
        }
    }

}
