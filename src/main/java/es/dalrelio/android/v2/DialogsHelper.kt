/*
 * Builds and shows MaterialDialog alerts from either string resource IDs or plain strings, and
 * builds a non-cancelable ProgressDialog for loading states. Both showDialog overloads apply the
 * same steps: set the title and message, then apply cancelability and each button only when its
 * argument is non-null, then show. Button clicks are forwarded to the optional DialogActions
 * callback.
 */
package es.dalrelio.android.v2

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import es.dalrelio.android.R

class DialogsHelper {

    /**
     * Receives button clicks from showDialog; negative() can only fire if a negative button text
     * was passed.
     */
    interface DialogActions {
        fun positive()
        fun negative()
    }

    companion object {

        /**
         * Null arguments leave the library defaults in place. A null button text adds no button,
         * and a null dialogActions makes clicks call nothing here.
         */
        fun showDialog(
            context: Context,
            mTitle: Int,
            mDescription: Int,
            possitiveButtonText: Int?, negativeButtonText: Int?,
            isCancelable: Boolean?,
            dialogActions: DialogActions?
        ) {
            val dialog = MaterialDialog(context)
                .title(res = mTitle)
                .message(res = mDescription)

            isCancelable?.let {
                dialog.cancelable(it)
            }

            possitiveButtonText?.let {
                dialog.positiveButton(res = it, click = { dialogActions?.positive() })
            }

            negativeButtonText?.let {
                dialog.negativeButton(res = it, click = { dialogActions?.negative() })
            }
            dialog.show()
        }

        /**
         * Same flow as the resource-ID overload, but it takes ready-made text.
         */
        fun showDialog(
            context: Context,
            mTitle: String,
            mDescription: String,
            possitiveButtonText: String?, negativeButtonText: String?,
            isCancelable: Boolean?,
            dialogActions: DialogActions?
        ) {

            val dialog = MaterialDialog(context)
                .title(text = mTitle)
                .message(text = mDescription)

            isCancelable?.let {
                dialog.cancelable(it)
            }

            possitiveButtonText?.let {
                dialog.positiveButton(text = it, click = { dialogActions?.positive() })
            }

            negativeButtonText?.let {
                dialog.negativeButton(text = it, click = { dialogActions?.negative() })
            }
            dialog.show()
        }

        /**
         * Returns the dialog without showing it, so the caller must call show() and later
         * dismiss(). Because it is not cancelable, the back button will not close it.
         */
        fun createDialogLoading(activity: Activity, mTitle: Int, mDescription: Int): ProgressDialog {
            val progress = ProgressDialog(activity)
                .apply {
                    setTitle(mTitle)
                    // The message is resolved through getString because setMessage takes text,
                    // while setTitle has an overload that accepts a resource ID.
                    setMessage(activity.getString(mDescription))
                    setCancelable(false)
                }
            return progress
        }
    }
}
