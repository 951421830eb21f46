/*
 * Shows a three-field password change form and passes the save click to the injected presenter. It
 * also shows the presenter's validation results as errors on the matching TextInputLayout. The
 * presenter reads the field text through the contract getters. On success it calls
 * passwordChanged, which opens a success popup with request code 91. When that popup comes back
 * with RESULT_OK, onActivityResult hands the new password to the caller under
 * REGISTER_PASSWORD_KEY and finishes. The old-password field is prefilled from an intent extra
 * whose key string is the same as REGISTER_PASSWORD_KEY.
 */
package es.dalrelio.android.v2.view.features.account.changePassword

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.view.features.popup.PopUpHelper
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ChangePasswordActivityV2 : IbilBaseActivity<ChangePasswordPresenterV2>(),
    ChangePasswordContractV2 {
    /**
     * Koin resolves the presenter lazily and passes this activity as the parameter, so the
     * presenter gets this screen as its view contract.
     */
    override val presenter: ChangePasswordPresenterV2 by inject { parametersOf(this) }

    lateinit var title: TextView

    override var activityView: Int = R.layout.activity_change_pasword
    override fun setupViews() {
        setSupportActionBar(findViewById(R.id.tt_toolbar))
        supportActionBar.run {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowTitleEnabled(false)
        }

        findViewById<View>(R.id.tt_toolbar).background = null

        title = findViewById(R.id.tt_title1)
        title.setTextColor(Color.BLACK)
        title.text = getString(R.string.change_password)

        findViewById<TextInputEditText>(R.id.acp_password_edit_text)
            .setText(intent.getStringExtra("es.dalrelio.android.v2.view.features.account.changePassword")?:"")
        findViewById<AppCompatImageButton>(R.id.acp_save_button)
            .setOnClickListener {presenter.saveButtonClick()  }
    }

    /**
     * The toolbar up arrow closes the screen without setting a result, and every other item goes
     * to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        android.R.id.home -> {
            finish()
            true
        }

        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 91 is the request code used to open the success popup in passwordChanged()
        if (resultCode == Activity.RESULT_OK && requestCode == 91) {
            // The result carries the new-password field's text as read when the popup returns, so
            // the caller receives what the user typed as the new password.
            val intent = Intent()
            intent.putExtra(
                REGISTER_PASSWORD_KEY,
                findViewById<TextInputEditText>(R.id.acp_new_password_edit_text).text.toString()
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The default handling runs for every result, including the success path after finish has
        // been called.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each getter reads the live field text on every access, so the presenter sees the input as it
     * is at the moment of the save click.
     */
    override val oldPassword: String
        get() = findViewById<TextInputEditText>(R.id.acp_password_edit_text).text.toString()
    override val newPassword: String
        get() = findViewById<TextInputEditText>(R.id.acp_new_password_edit_text).text.toString()
    override val newPasswordRepeat: String
        get() = findViewById<TextInputEditText>(R.id.acp_new_password2_edit_text).text.toString()

    override fun oldPasswordIsEmpty() {
        findViewById<TextInputLayout>(R.id.acp_password_input).error =
            getString(R.string.password_empty)
    }

    override fun newPasswordIsEmpty() {
        findViewById<TextInputLayout>(R.id.acp_new_password_input).error =
            getString(R.string.password_empty)
    }

    override fun newPasswordRepeatIsEmpty() {
        findViewById<TextInputLayout>(R.id.acp_new_password2_input).error =
            getString(R.string.password_empty)
    }

    /**
     * A mismatch is reported on the first new-password field, not on the repeat field.
     */
    override fun newPasswordMissMath() {
        findViewById<TextInputLayout>(R.id.acp_new_password_input).error =
            getString(R.string.password_missmath)
    }

    /**
     * The presenter calls this before every validation pass, so errors from an earlier attempt are
     * removed even when that field now passes.
     */
    override fun resetInputTextStates() {
        findViewById<TextInputLayout>(R.id.acp_password_input).error = null
        findViewById<TextInputLayout>(R.id.acp_password_input).isErrorEnabled = false

        findViewById<TextInputLayout>(R.id.acp_new_password_input).error = null
        findViewById<TextInputLayout>(R.id.acp_new_password_input).isErrorEnabled = false

        findViewById<TextInputLayout>(R.id.acp_new_password2_input).error = null
        findViewById<TextInputLayout>(R.id.acp_new_password2_input).isErrorEnabled = false
    }

    override fun passwordChanged() {
        startActivityForResult(
            PopUpHelper.createGeneralSucessPopup(
                this,
                getString(R.string.password_correct),
                getString(R.string.password_success)
            ), 91
        )
    }

    override fun oldPasswordNotEquals() {
        findViewById<TextInputLayout>(R.id.acp_password_input).error =
            getString(R.string.oldpassword_not_missmath)
    }

    /**
     * true sets the short-password message, and false disables error display on that layout, which
     * also hides any error set there before.
     */
    override fun password1Minimum(enabled: Boolean) {
        if (enabled) {
            findViewById<TextInputLayout>(R.id.acp_new_password_input).error =
                getString(R.string.short_password)
        } else {
            findViewById<TextInputLayout>(R.id.acp_new_password_input).isErrorEnabled = false
        }
    }

    /**
     * Same behaviour as password1Minimum, applied to the repeat field.
     */
    override fun password2Minimum(enabled: Boolean) {
        if (enabled) {
            findViewById<TextInputLayout>(R.id.acp_new_password2_input).error =
                getString(R.string.short_password)
        } else {
            findViewById<TextInputLayout>(R.id.acp_new_password2_input).isErrorEnabled = false
        }
    }

    companion object { const val REGISTER_PASSWORD_KEY = "es.dalrelio.android.v2.view.features.account.changePassword"
        const val CHANGE_PASSWORD_ACTIVITY_RESULT = 1
    }
}
