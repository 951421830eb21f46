/*
 * Shows result and error feedback for a screen whose Activity is held through a weak reference, by
 * overriding hooks from ViewDelegateV4. Once the main container is set, currentMainContainerSet
 * captures the view's Context, inflates a hidden popup into that container and builds a progress
 * dialog that cannot be cancelled; onSuccess, launchError and loading then act on that state. Card
 * and promotion-code outcomes reuse the in-place popup by rewriting its title, description, button
 * labels and click listeners. Server, login and other errors instead start separate popup
 * activities from PopUpHelper intents. currentMainContainerSet must run first, because progress is
 * lateinit and popupView and context start null.
 */
package es.dalrelio.android.v2

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.privevia.mvp.v4.ViewDelegateV4
import es.dalrelio.android.R
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.v2.view.features.account.exceptions.LoginError
import es.dalrelio.android.v2.view.features.popup.PopUpHelper
import es.dalrelio.android.v2.view.features.promotions.exceptions.CodeAppliedSuccess
import es.dalrelio.android.v2.view.features.promotions.exceptions.NeedAddCardError
import es.dalrelio.android.v2.view.features.promotions.exceptions.PromotionCodeError
import es.dalrelio.android.v2.view.features.promotions.exceptions.PromotionCodeExpiredError
import es.dalrelio.android.v2.view.features.promotions.exceptions.PromotionCodeUsedError
import java.lang.ref.WeakReference

class IbilViewDelegate(activity: WeakReference<Activity>) : ViewDelegateV4(activity) {

    /**
     * Assigned a new dialog on each currentMainContainerSet call; reading it before the first call
     * throws because it is lateinit.
     */
    lateinit var progress: ProgressDialog
    /**
     * The popup_main_container of the inflated popup layout. It stays null until a non-null
     * container is set while the activity is alive, and until then every ?. call on it does
     * nothing.
     */
    private var popupView: View? = null
    /**
     * Taken from the container view; the !! uses in launchError throw if no container has been set
     * yet.
     */
    var context: Context? = null

    var type: Type? = null
    var weakButtonCallback: WeakReference<ButtonCallback>? = null

    /**
     * Only CodeAppliedSuccess is handled, so any other value, including null, leaves the screen
     * unchanged. On OK, the callback gets Type.OK and CodeAppliedSuccess.KEY first, and only then
     * is the popup hidden and the activity finished.
     */
    override fun onSuccess(typeSuccess: Any?, buttonCallback: ButtonCallback?) {
        when (typeSuccess) {
            is CodeAppliedSuccess -> {
                // activity.get()!! throws if the activity has been garbage-collected; colors are
                // resolved against that activity.
                popupView?.setBackgroundColor(ContextCompat.getColor(activity.get()!!, R.color.base_500))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_title)?.setText(R.string.code_applied_title)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_descip)?.setText(R.string.code_applied_description)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setText(R.string.ok)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setTextColor(ContextCompat.getColor(activity.get()!!, R.color.colorPrimary))
                // This replaces any listener an earlier outcome set on the same button, because
                // every outcome reuses one popup view.
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setOnClickListener {
                    buttonCallback?.buttonPressed(Type.OK, CodeAppliedSuccess.KEY)
                    popupView!!.visibility = View.GONE
                    activity.get()?.finish()
                }
                popupView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Picks a presentation by the exception's runtime class, tested in the order written. Anything
     * unmatched, including a null exception, falls through to the general error popup.
     */
    override fun launchError(stringError: String?, exception: Throwable?, type: Type, keyError: String, buttonCallback: ButtonCallback) {
        when (exception) {
            is ErrorDTOException -> {
                val errorData = exception.errorData
                // The server's error data goes into the popup intent, and the popup starts with
                // request code 0.
                val intent = PopUpHelper.createGeneralErrorPopup(context!!, errorData)
                activity.get()?.startActivityForResult(intent, 0)
            }
            is NeedAddCardError -> {
                // This is the only case that sets up both buttons. btn2 reports
                // NavigatorHelper.ADD_CARD and btn1 reports NavigatorHelper.GENERAL_ERROR, both
                // with Type.OK, and each hides the popup before calling back.
                popupView?.setBackgroundColor(ContextCompat.getColor(activity.get()!!, R.color.base_500))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_title)?.setText(R.string.no_cards_error)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_descip)?.setText(R.string.no_cards_error_description)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn1)?.setText(R.string.cancel)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn1)?.setTextColor(ContextCompat.getColor(activity.get()!!, R.color.colorPrimary))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setTextColor(ContextCompat.getColor(activity.get()!!, R.color.colorPrimary))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setText(R.string.add_card)
                popupView?.visibility = View.VISIBLE
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setOnClickListener {
                    popupView!!.visibility = View.GONE
                    buttonCallback.buttonPressed(Type.OK, NavigatorHelper.ADD_CARD)
                }

                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn1)?.setOnClickListener {
                    popupView!!.visibility = View.GONE
                    buttonCallback.buttonPressed(Type.OK, NavigatorHelper.GENERAL_ERROR)
                }
            }
            is PromotionCodeError -> {
                // The three promotion-code errors differ only in their strings. Their OK button
                // just hides the popup without calling buttonCallback, and btn1 keeps whatever
                // text and listener it was last given.
                popupView?.setBackgroundColor(ContextCompat.getColor(activity.get()!!, R.color.base_500))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_title)?.setText(R.string.code_error_title)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_descip)?.setText(R.string.code_error_description)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setText(R.string.ok)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setTextColor(ContextCompat.getColor(activity.get()!!, R.color.colorPrimary))
                popupView?.visibility = View.VISIBLE
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setOnClickListener {
                    popupView!!.visibility = View.GONE
                }
            }
            is PromotionCodeExpiredError -> {
                popupView?.setBackgroundColor(ContextCompat.getColor(activity.get()!!, R.color.base_500))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_title)?.setText(R.string.code_expired_title)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_descip)?.setText(R.string.code_expired_description)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setText(R.string.ok)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setTextColor(ContextCompat.getColor(activity.get()!!, R.color.colorPrimary))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setOnClickListener {
                    popupView!!.visibility = View.GONE
                }
                popupView?.visibility = View.VISIBLE
            }
            is PromotionCodeUsedError -> {
                popupView?.setBackgroundColor(ContextCompat.getColor(activity.get()!!, R.color.base_500))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_title)?.setText(R.string.code_used_title)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_descip)?.setText(R.string.code_used_description)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setText(R.string.ok)
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setTextColor(ContextCompat.getColor(activity.get()!!, R.color.colorPrimary))
                popupView?.findViewById<AppCompatTextView>(R.id.popup_style2_btn2)?.setOnClickListener {
                    popupView!!.visibility = View.GONE
                }
                popupView?.visibility = View.VISIBLE
            }
            is LoginError -> {
                // The login popup starts with PopUpHelper.POPUP_LOGIN_ERROR_KEY as its request
                // code, so the activity can tell that result apart in onActivityResult.
                val intent = PopUpHelper.createLoginErrorPopUp(context!!)
                activity.get()?.startActivityForResult(intent, PopUpHelper.POPUP_LOGIN_ERROR_KEY)
            }
            else -> {
                val intent = PopUpHelper.createGeneralErrorPopUp(context!!)
                activity.get()?.startActivityForResult(intent, 89)
            }
        }
    }

    /**
     * Calling this before currentMainContainerSet throws UninitializedPropertyAccessException,
     * because progress is not assigned yet.
     */
    override fun loading(loading: Boolean) {
        if (loading) {
            progress.show()
        } else {
            progress.dismiss()
        }
    }

    /**
     * If view is null, context becomes null and popupView keeps its earlier value. The progress
     * dialog is still rebuilt on every call, replacing the earlier instance.
     */
    override fun currentMainContainerSet(view: View?) {
        super.currentMainContainerSet(view)
        context = view?.context
        if (view != null && activity.get() != null) {
            initLoadingView(view)
            initPopupView(view)
        }

        progress = ProgressDialog(activity.get())
        progress.setTitle(R.string.loading)
        progress.setMessage(activity.get()?.getString(R.string.please_wait))
        // Because the dialog cannot be cancelled, the back key does not close it; only
        // loading(false) dismisses it.
        progress.setCancelable(false)
    }

    private fun initPopupView(view: View) {
        val inflater = LayoutInflater.from(activity.get())
        // With attachToRoot true, inflate adds the layout to the container and returns the
        // container, so findViewById searches the whole container for popup_main_container. The
        // cast throws ClassCastException if the container is not a ViewGroup.
        popupView = inflater.inflate(R.layout.view_delegate_popup, view as ViewGroup, true).findViewById(R.id.popup_main_container)
        popupView?.visibility = View.GONE
        // Swallows clicks on the popup background
        popupView?.setOnClickListener {
        }
    }

    private fun initLoadingView(view: View) {
    }
}
