/*
 * Builds the sign-up form for a personal or company account and sends every submit to the
 * presenter, which validates the fields and answers through the contract callbacks below. The
 * presenter drives the flow: a valid submit makes it call requestPolicy, the result of that screen
 * leads to createUserSuccess, and the result of the success popup closes this activity. Choosing
 * the account type swaps the name field's filter and hint and tells the presenter which user type
 * to send.
 */
package es.dalrelio.android.v2.view.features.creation

import android.content.Intent
import android.text.InputType

import androidx.annotation.StringRes

import es.dalrelio.android.R
import es.dalrelio.android.helpers.InputFilterOnlyText
import es.dalrelio.android.helpers.InputFilterTextAndNumber
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.v2.view.features.register.RegisterActivityV2
import es.dalrelio.android.view.features.popup.PopUpHelper

import kotlinx.android.synthetic.main.activity_new_create_account.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class NewCreateAccountActivity : IbilBaseActivity<NewCreateAccountPresenter>(), NewCreateAccountContract {

    /**
     * Koin builds the presenter lazily on first access and passes this activity as a parameter,
     * which fits the presenter's contract constructor argument.
     */
    override val presenter: NewCreateAccountPresenter by inject {
        parametersOf(this@NewCreateAccountActivity)
    }

    override var activityView: Int = R.layout.activity_new_create_account

    /**
     * Starts in personal mode: the name field uses InputFilterOnlyText, which matches the
     * presenter's initial Constants.IS_USER type.
     */
    override fun setupViews() {

        setSupportActionBar(anca_toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        anca_name_edit.inputType = InputType.TYPE_CLASS_TEXT
        anca_name_edit.filters = arrayOf(InputFilterOnlyText())
        anca_email_edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // Raw field text is passed untrimmed. All validation, including the password match,
        // happens in the presenter.
        anca_create_button.setOnClickListener {
            presenter.onButtonClicked(
                    anca_name_edit.text.toString(),
                    anca_email_edit.text.toString(),
                    anca_password_edit.text.toString(),
                    anca_repeat_password_edit.text.toString())
        }

        // The name is cleared before the filter is swapped, because setting new filters does not
        // re-check text that is already typed. Clearing keeps the field consistent with the newly
        // selected mode.
        anca_type_account.setOnCheckedChangeListener { _, id ->

            when (id) {
                R.id.anca_type_radio_company -> {
                    anca_name_edit?.text?.clear()
                    anca_name_edit.filters = arrayOf(InputFilterTextAndNumber())
                    anca_name_input.hint = getString(R.string.company_register)
                    presenter.onCompanySelected()
                }

                R.id.anca_type_radio_personal ->{
                    anca_name_edit.text?.clear()
                    anca_name_input.hint = getString(R.string.name_register)
                    anca_name_edit.filters = arrayOf(InputFilterOnlyText())
                    presenter.onPersonalSelected()
                }
            }

        }

    }

    /**
     * Each of these four error callbacks follows the same rule: a null resource turns the field's
     * error display off, and a non-null resource shows that string as the error.
     */
    override fun onNameShowError(@StringRes stringRes: Int?) {
        if (stringRes == null){
            anca_name_input.isErrorEnabled = false
        }else{
            anca_name_input.error = getString(stringRes)

        }
    }

    override fun onEmailError(@StringRes stringRes: Int?) {
        if (stringRes == null){
            anca_email_input.isErrorEnabled = false
        }else{
            anca_email_input.error = getString(stringRes)
        }
    }

    override fun onPasswordError(@StringRes stringRes: Int?) {
        if (stringRes == null){
            anca_password_input.isErrorEnabled = false
        }else{
            anca_password_input.error = getString(stringRes)

        }
    }

    override fun onRepeatPasswordError(@StringRes stringRes: Int?) {
        if (stringRes == null){
            anca_repeat_password_input.isErrorEnabled = false

        }else{
            anca_repeat_password_input.error = getString(stringRes)

        }
    }

    override fun createUserSuccess() {
        // Request code 91 is handled by the presenter to close this screen
        startActivityForResult(PopUpHelper.createGeneralSucessPopup(
                getContext(),
                getString(R.string.create_success_text1),
                getString(R.string.create_success_text2)), 91)

    }

    override fun requestPolicy() {
        // Request code 4515 makes the presenter create the user once the policy is accepted
        startActivityForResult(Intent(this, RegisterActivityV2::class.java), 4515)

    }

}
