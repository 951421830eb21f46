/*
 * Login screen that checks its fields locally and then hands off to the presenter through a fixed
 * chain: checkFields, then an internet check, then a policy check on the entered email, then
 * login. If the policy is not yet accepted, the chain detours through RegisterActivityV2 and
 * resumes in onActivityResult when that screen returns OK. A remembered email is kept in
 * preferences under "last_mail": it fills the user field on setup, and unchecking the box deletes
 * it. The presenter writes it again after a successful login.
 */
package es.dalrelio.android.v2.view.features.account.login

import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics

import es.dalrelio.android.R
import es.dalrelio.android.helpers.InternetHelperV2
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.view.features.register.RegisterActivityV2

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import unnamed.ViewsHelper

class LoginFragmentV2 : IbilBaseFragment<LoginPresenter>(),LoginContract {

    /**
     * Koin builds the presenter with this fragment as its parameter, which is how the presenter
     * calls loading, onError and getFragment back on this screen.
     */
    override val presenter: LoginPresenter? by inject{ parametersOf(this) }
    override var fragmentView: Int = R.layout.login_fragment

    override fun setupViews() {
        val checkRememberEmail = requireView().findViewById<CheckBox>(R.id.check_remember_email)
        // The box starts checked on every setup, so by default a successful login stores the email
        // again.
        checkRememberEmail.isChecked = true
        // This is empty when no email has been stored or the box was unchecked earlier.
        requireView().findViewById<TextInputEditText>(R.id.is_user).setText(PreferencesManagerV2.getString(
            "last_mail", ""))
        requireView().findViewById<TextInputEditText>(R.id.is_password).transformationMethod = PasswordTransformationMethod()
        // Pressing Done on the keyboard runs the same validation as the login button. Returning
        // false reports the action as not consumed.
        requireView().findViewById<TextInputEditText>(R.id.is_password).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkFields(requireView().findViewById<TextInputEditText>(R.id.is_user).text.toString(), requireView().findViewById<TextInputEditText>(R.id.is_password).text.toString())
            }
            false
        }

        requireView().findViewById<AppCompatButton>(R.id.is_login).setOnClickListener {
            checkFields(requireView().findViewById<TextInputEditText>(R.id.is_user).text.toString(), requireView().findViewById<TextInputEditText>(R.id.is_password).text.toString())
        }

        requireView().findViewById<AppCompatTextView>(R.id.is_forgot_password).setOnClickListener {
            forgotPassword()
        }
        requireView().findViewById<AppCompatButton>(R.id.is_create_account).setOnClickListener {
                createAccount()
        }

        ViewsHelper.checkForViews(requireView(),fragmentView)
        // Unchecking deletes the stored email right away. Checking stores nothing here; the
        // presenter saves the email only after a successful login.
        requireView().findViewById<CheckBox>(R.id.check_remember_email).setOnClickListener {
            val isRemember = requireView().findViewById<CheckBox>(R.id.check_remember_email).isChecked
            if (!isRemember) {
                PreferencesManagerV2.removeString("last_mail")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(requireActivity()).setCurrentScreen(requireActivity(), "LoginScreen", "LoginFragment")
    }

    override fun getFragment(): Fragment? = this

    /**
     * Old errors are cleared first, and the user field is checked before the password, so at most
     * one error shows at a time. Whitespace-only input counts as blank. With both fields filled,
     * the flow goes on only if the internet check passes.
     */
    private fun checkFields(user: String, password: String) {
        // The span covers the whole message, so the error text is drawn in grey_light.
        val color = ContextCompat.getColor(requireContext(), R.color.grey_light)
        val foregroundColorSpan = ForegroundColorSpan(color)
        requireView().findViewById<TextInputEditText>(R.id.is_user).error = null
        requireView().findViewById<TextInputEditText>(R.id.is_password).error = null
        if (user.isBlank()) {
            val ssbUser = SpannableStringBuilder(getString(R.string.ibil_need_user))
            ssbUser.setSpan(foregroundColorSpan, 0, getString(R.string.ibil_need_user).length, 0)
            requireView().findViewById<TextInputEditText>(R.id.is_user).error = ssbUser
            return
        }
        if (password.isBlank()) {
            val ssbPassword = SpannableStringBuilder(getString(R.string.ibil_need_password))
            ssbPassword.setSpan(foregroundColorSpan, 0, getString(R.string.ibil_need_password).length, 0)
            requireView().findViewById<TextInputEditText>(R.id.is_password).error = ssbPassword
            return
        }
        if (InternetHelperV2.checkInternet(activity, true)) {
            checkPolicyAccepted()
        }
    }


    /**
     * Only the email is sent for the check; the presenter then calls exactly one of the two
     * callbacks, or reports an error.
     */
    private fun checkPolicyAccepted() {
        presenter?.checkPolicyAccepted(
            requireView().findViewById<TextInputEditText>(R.id.is_user).text.toString(),
            ::policyAccepted,
            ::showPolicy
        )
    }

    private fun policyAccepted() {
        login()
    }

    // 4515: request code of the policy acceptance screen
    private fun showPolicy() {
        val intent = Intent(context, RegisterActivityV2::class.java)
        // The outcome arrives in onActivityResult, where an OK result logs in directly and skips a
        // second policy check.
        startActivityForResult(intent, 4515 )
    }

    /**
     * The fields and checkbox are read when this is called, so after returning from the policy
     * screen it uses whatever values the views still hold.
     */
    private fun login() = presenter?.login(
            requireView().findViewById<TextInputEditText>(R.id.is_user).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.is_password).text.toString(),
            requireView().findViewById<CheckBox>(R.id.check_remember_email).isChecked
        )

    private fun forgotPassword() = presenter?.forgotPassword()
    private fun createAccount() = presenter?.createAccount()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With request code 1 and OK, the password field takes the string extra; if data or the
        // extra is null, the field is left empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            requireView().findViewById<TextInputEditText>(R.id.is_password).setText(data?.getStringExtra(
                "es.dalrelio.android.v2.view.features.account.changePassword"
            ))
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 4515) {
            // The spinner is shown here as well as inside presenter.login, so it covers the gap
            // before the request starts.
            loading(true)
            login()
        }
    }
}
