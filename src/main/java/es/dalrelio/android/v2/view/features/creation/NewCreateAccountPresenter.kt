/*
 * Validates the creation form, asks the view to show the policy screen, and then creates the
 * account through UserRepositoryV2. The four form values are stored by onButtonClicked and read
 * later by createUser, once the policy screen returns RESULT_OK with code 4515. The radio
 * callbacks set typeUser, which is sent with the request. Any result other than RESULT_OK, or any
 * unknown request code, goes to the base presenter.
 */
package es.dalrelio.android.v2.view.features.creation

import android.app.Activity
import android.content.Intent
import android.util.Patterns

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.R
import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.network.responses.UserExtendedRequestResponse
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

class NewCreateAccountPresenter(contract: NewCreateAccountContract,
                                private val userRepositoryV2: UserRepositoryV2) : BasePresenterV4<NewCreateAccountContract>(contract) {

    /**
     * These fields hold the last submitted values. They stay uninitialized until the first
     * onButtonClicked call.
     */
    lateinit var name: String
    lateinit var email: String
    lateinit var password: String
    private lateinit var passwordRepeated: String
    private var typeUser = Constants.IS_USER

    override fun onViewReady() {}
    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {}

    /**
     * The values are stored before validation, so a later policy result uses exactly what was
     * checked here.
     */
    fun onButtonClicked(name: String, email: String, password: String, passwordRepeated: String) {
        this.name = name
        this.email = email
        this.password = password
        this.passwordRepeated = passwordRepeated
        if (checkDataValid()) {
            getViewContract()?.requestPolicy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                91 -> {
                    getViewContract()?.finish()
                }
                4515 -> {
                    // createUser reads the lateinit fields, and all four are set together in
                    // onButtonClicked. Checking name therefore prevents an uninitialized-property
                    // exception when no form was submitted.
                    if (::name.isInitialized) createUser()
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * There is no early return, so every field gets its error set or cleared on each submit. A
     * later call for the same field replaces the earlier one.
     */
    private fun checkDataValid(): Boolean {
        var valid = true
        if (name.isBlank()) {
            getViewContract()?.onNameShowError(R.string.empty_field)
            valid = false
        } else {
            getViewContract()?.onNameShowError(null)
        }

        if (email.isBlank()) {
            getViewContract()?.onEmailError(R.string.empty_field)
            valid = false
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                getViewContract()?.onEmailError(R.string.email_invalid)
                valid = false
            } else {
                getViewContract()?.onEmailError(null)
            }
        }


        if (password.isBlank()) {
            getViewContract()?.onPasswordError(R.string.empty_field)
            valid = false
        } else {
            getViewContract()?.onPasswordError(null)
        }

        if (passwordRepeated.isBlank()){
            getViewContract()?.onRepeatPasswordError(R.string.empty_field)
            valid = false
        }else{
            getViewContract()?.onRepeatPasswordError(null)
        }

        // Example: "abc123" against "abc124" puts password_missmath on both fields. Equal "abc12"
        // passwords have length 5, so both fields get short_password.
        if (password != passwordRepeated) {
            getViewContract()?.onRepeatPasswordError(R.string.password_missmath)
            getViewContract()?.onPasswordError(R.string.password_missmath)
            valid = false
        }else{
            if (password.length < 6){
                getViewContract()?.onRepeatPasswordError(R.string.short_password)
                getViewContract()?.onPasswordError(R.string.short_password)
                valid = false
            }
        }

        return valid
    }


    /**
     * Loading is turned on here and turned off in both callback branches before the result is
     * reported.
     */
    private fun createUser() {

        getViewContract()?.loading(true)

        val request = UserExtendedRequestResponse()
        request.name = name
        request.email = email
        request.password = password
        request.typeUser = typeUser

        // On success the view opens the success popup, whose request code 91 closes the screen. On
        // error the server message is shown through onError with an OK button type.
        userRepositoryV2.createUser(request, object : CallbackI<Void> {
            override fun onResponse(dataResponse: Void?) {
                getViewContract()?.loading(false)
                getViewContract()?.createUserSuccess()
            }

            override fun onError(codeError: Int, stringError: String, e: Throwable?) {
                getViewContract()?.loading(false)
                getViewContract()?.onError(stringError, ViewDelegateV4.Type.OK, e)
            }

        })
    }

    /**
     * Only the stored type changes here. The view clears and refilters the name field itself.
     */
    fun onCompanySelected() {
        typeUser = Constants.IS_COMPANY
    }

    fun onPersonalSelected() {
        typeUser = Constants.IS_USER
    }

}
