/*
 * Hosts the password-reset screen. It sets up the toolbar and title, sends taps on the accept
 * button to the injected presenter, and shows the presenter's outcomes as a field error or as
 * popup activities. The presenter gets this activity as its view contract, reads the email field
 * through getEmailButton, and calls back emailInvalid, resetPasswordSuccess or resetPasswordError.
 * Both popups are started for a result, and the screen closes once either one returns.
 */
package es.dalrelio.android.v2.view.features.account.forgetPassword

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.privevia.design.BaturaEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.view.features.popup.PopUpHelper
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ForgetPasswordActivityV2 : IbilBaseActivity<ForgetPasswordPresenterV2>(), ForgetPasswordContract {
    /**
     * Koin injects this lazily on first access and passes this activity as the presenter's view
     * contract.
     */
    override val presenter: ForgetPasswordPresenterV2 by inject { parametersOf(this) }
    override var activityView: Int = R.layout.activity_forget_password
    lateinit var title: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById(com.repsol.movilidadelectrica.R.id.tt_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The action bar hides its own title because the text goes in the separate title view set
        // below.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(true)

        title = findViewById(com.repsol.movilidadelectrica.R.id.tt_title1)

        title.text = getString(R.string.reset_password_title)

        findViewById<AppCompatButton>(R.id.afp_email_accept_button)
            .setOnClickListener { presenter.sendButtonClickV2() }
    }

    override fun onResume() {
        super.onResume()
        val tracker = FirebaseAnalytics.getInstance(this)
        // This runs on every resume, so coming back from a popup logs the screen again.
        tracker.setCurrentScreen(this, "ForgetPasswordScreen", "ForgetPasswordActivity")

    }

    /**
     * Returns the input view itself rather than its text, so the presenter can both validate it
     * and read it.
     */
    override fun getEmailButton(): BaturaEditText {
        return findViewById<BaturaEditText>(R.id.afp_email_edit_text)
    }

    override fun emailInvalid() {
        findViewById<TextInputLayout>(R.id.afp_email_input_layout).error =
            getString(R.string.email_invalid)
    }

    override fun resetPasswordSuccess() {
        // Request code 91 lets onActivityResult close this screen when the success popup returns.
        startActivityForResult(
            PopUpHelper.createGeneralSucessPopup(
                this,
                getString(R.string.reset_password_sucess_msg_title),
                getString(R.string.reset_password_sucess_msg)
            ), 91
        )
    }

    override fun resetPasswordError() {
        // Request code 89 lets onActivityResult close this screen when the error popup returns.
        startActivityForResult(
            PopUpHelper.createGeneralErrorPopup(
                this,
                getString(R.string.reset_password_error_msg)
            ), 89
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Either popup finishes the screen whatever its result code is, and other request codes
        // only reach the superclass.
        when(requestCode) {
            89 -> finish()
            91 -> finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

}
