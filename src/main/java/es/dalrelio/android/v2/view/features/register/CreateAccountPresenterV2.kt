/*
 * Runs an account create-or-edit form. When the view is ready it starts two independent loads, the
 * country list and the company car catalog, whose callbacks fill fields that the pickers read
 * later. Picker results come back through the setters, which store the selection and echo it to
 * the view. checkData validates what the view currently holds. On submit, createUserRequest merges
 * those selections and form values into one request, and isEditMode decides whether that request
 * modifies or creates the account.
 */
package es.dalrelio.android.v2.view.features.register

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.data.CallbackC
import es.dalrelio.android.data.firebase.FirebaseCarsRepositoryV2
import es.dalrelio.android.data.firebase.FirebaseCountriesRepositoryV2
import es.dalrelio.android.data.firebase.model.CarDTO
import es.dalrelio.android.data.firebase.model.CarKilometerRangeDTO
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO
import es.dalrelio.android.data.firebase.model.CompanyCarDTO
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.data.network.responses.UserExtendedRequestResponse
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.helpers.Analytics
import es.dalrelio.android.helpers.IDCardValidator
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.helpers.VATValidator
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

/**
 * Presenter bound to a CreateAccountContractV2 view, reached through the nullable viewContract,
 * which is why every call is null-safe.
 */
class CreateAccountPresenterV2(
    contract: CreateAccountContractV2,
    private val firebaseCountriesRepositoryV2: FirebaseCountriesRepositoryV2,
    private val firebaseCarsRepositoryV2: FirebaseCarsRepositoryV2,
    private val userRepositoryV2: UserRepositoryV2
) : BasePresenterV4<CreateAccountContractV2>(
    contract
) {

    /**
     * Only editMode ever sets this, and only to true. It picks modifyUser over createUser, while
     * checkingData asks the view's own isEditMode() instead.
     */
    private var isEditMode = false

    private var selectedCountry: CountryDTO? = null

    private var isCompany = false

    private var carKilometerSelected: CarKilometerRangeDTO? = null

    /**
     * Starts as an empty list and is replaced by whatever the callback delivers, possibly null.
     * Country clicks are ignored until a non-empty list has arrived.
     */
    private var countryDTO: ArrayList<CountryDTO>? = ArrayList()
    private var userExtended: UserExtended? = null
    private var selectedCar: CarDTO? = null
    /**
     * Null until the getCars callback runs, so onVehicleClicked does nothing before then.
     */
    private var companiesCarDTO: CompaniesCarDTO? = null

    /**
     * Both loads start here, and nothing waits for them to complete.
     */
    override fun onViewReady() {
        getCountries()
        getCars()
    }


    /**
     * A false argument is ignored. A true argument flags edit mode and pre-fills the form from the
     * stored user.
     */
    fun editMode(isEdit: Boolean) {
        if (isEdit) {
            this.isEditMode = isEdit
            viewContract?.editModeEnabled()
            getUserExtendedData()
        }
    }

    /**
     * Null counts as not a company. In edit mode getUserExtendedData later overrides this with the
     * stored user's value.
     */
    fun setCompany(isCompany: Boolean?) {
        this.isCompany = isCompany ?: false
    }

    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {
    }

    fun onCountryClick() {
        if (countryDTO?.isNotEmpty() == true) {
            // The current selection is passed so the picker can show it.
            viewContract?.launchSelectCountry(countryDTO!!, selectedCountry)
        }
    }

    fun onVehicleClicked() {
        if (this.companiesCarDTO != null && this.companiesCarDTO!!.companyCarDTOHashMap!!.isNotEmpty()) {
            viewContract?.launchSelectCarCompany(this.companiesCarDTO!!)
        }
    }

    fun onKmYearClick() {
        // Hands the repository's kilometer range map straight to the picker, together with the
        // current choice.
        viewContract?.launchSelectKmYear(
            firebaseCarsRepositoryV2.kilometerRangeDTOTreeMap,
            carKilometerSelected
        )
    }

    fun checkingData() {
        // In edit mode a valid form is sent immediately. Otherwise a valid form first asks for
        // policy acceptance, which leads back through policyAccepted. An invalid form is only
        // flagged on the view.
        if (viewContract?.isEditMode() == true && checkData(true) == true) {
            createUserRequest()
        } else if (checkData(true) == true) {
            // if all is correct
            viewContract?.requestPolicy()
        }
    }

    fun onFocusChange() {
        // Passing false avoids marking empty required fields while the user is still typing, but
        // NIF format errors are still flagged.
        checkData(false)
    }

    fun policyAccepted() {
        createUserRequest()
    }

    private fun createUserRequest() {
        // Mapping the stored user keeps fields the form does not edit. A new account starts from
        // an empty request.
        val userResponse = this.userExtended?.let { UserExtendedRequestResponse.map(it) } ?: UserExtendedRequestResponse()

        if (isCompany) {
            userResponse.typeUser = Constants.IS_COMPANY
        } else {
            userResponse.typeUser = Constants.IS_USER
        }
        // The name is replaced only when the view supplies a non-empty value.
        if (!viewContract?.getNameCompany().isNullOrEmpty()) {
            userResponse.name = viewContract?.getNameCompany()
        }
        // With no country selected, the country (and the NIF) mapped from the stored user are left
        // as they are.
        if (selectedCountry != null) {
            userResponse.country = selectedCountry!!.iso2
            val nif = viewContract?.getNIF()
            if (!nif.isNullOrEmpty()) {
                userResponse.nif = nif
            }
        }
        userResponse.email = viewContract?.getEmail()
        userResponse.surname = viewContract?.getSurname1()
        userResponse.suername2 = viewContract?.getSurname2()
        userResponse.postalCode = viewContract?.getCP()
        // Null when no car has been picked.
        userResponse.idVehicle = selectedCar?.number?.toInt()
        userResponse.idDistance = carKilometerSelected?.codeRange
        userResponse.address = viewContract?.getAddress()
        // Overwrites any NIF set above with the view's value. An empty string becomes null, so a
        // blank field, e.g. "", is sent as absent.
        userResponse.nif = viewContract?.getNIF()
        if (userResponse.nif == "") {
            userResponse.nif = null
        }

        if (this.isEditMode) {
            modifyUser(userResponse)
        } else {
            createUser(userResponse)
        }
    }

    private fun modifyUser(userExtendedRequestResponse: UserExtendedRequestResponse) {
        // The loading state is shown before the request and cleared in both callbacks.
        viewContract?.loading(true)
        userRepositoryV2.modifyUser(
            userExtendedRequestResponse,
            newCallbackI(
                { _: Void? ->
                    viewContract?.loading(false)
                    viewContract?.modifyUserSuccess()
                },
                { _, message, throwable ->
                    viewContract?.loading(false)
                    viewContract?.onError(message, ViewDelegateV4.Type.OK, throwable)
                }
            )
        )
    }

    private fun createUser(userExtendedRequestResponse: UserExtendedRequestResponse) {
        viewContract?.loading(true)
        userRepositoryV2.createUser(
            userExtendedRequestResponse,
            newCallbackI(
                {
                    viewContract?.loading(false)
                    // The registration is reported to analytics only after a successful create.
                    Analytics.getInstance().registerInServer()
                    viewContract?.createUserSuccess()
                },
                { _, message, throwable ->
                    viewContract?.loading(false)
                    // Only an ErrorDTOException carries error data. Any other failure is logged to
                    // analytics with an empty string.
                    val errorMessage =
                        if (throwable is ErrorDTOException) throwable.getErrorData() else ""
                    Analytics.getInstance().registerError(errorMessage)
                    viewContract?.onError(message, ViewDelegateV4.Type.OK, throwable)
                }
            )
        )
    }

    private fun getCountries() {
        // Only onResponse is overridden, so the list is stored only when that callback runs.
        firebaseCountriesRepositoryV2.getCountries(object : CallbackC<ArrayList<CountryDTO>>() {
            override fun onResponse(dataResponse: ArrayList<CountryDTO>?) {
                countryDTO = dataResponse
            }
        })
    }

    private fun getCars() {
        // Stores the catalog that onVehicleClicked checks for content.
        firebaseCarsRepositoryV2.getCars(object : CallbackC<CompaniesCarDTO>() {
            override fun onResponse(dataResponse: CompaniesCarDTO?) {
                companiesCarDTO = dataResponse
            }
        })
    }

    private fun getUserExtendedData() {
        // Requires a current user: the !! throws if UserHelper.getUser() returns null.
        this.userExtended = UserHelper.getUser()!!.userExtended
        if (userExtended != null) {
            // The stored company flag replaces anything passed to setCompany.
            isCompany = userExtended?.isCompany ?: false
            showExtendedData()
        }
    }

    private fun showExtendedData() {
        // Nothing is pre-filled while no view is attached.
        if (viewContract != null) {
            viewContract?.showExtendedData(userExtended)
            if (userExtended?.userCar != null) {
                setCarOfCompany(userExtended?.userCar)
            }
            if (userExtended?.userDistance != null) {
                setKmYear(userExtended?.userDistance)
            }
            if (userExtended?.country != null) {
                // The country is shown as not editable when loaded from the stored user.
                setCountry(userExtended?.country, false)
            }
            // Refreshes field flags after pre-filling, without marking missing fields.
            checkData(false)
        }
    }

    /**
     * Called both by the picker flow and by edit pre-fill, and the value becomes idVehicle in the
     * request.
     */
    fun setCarOfCompany(userCar: CarDTO?) {
        selectedCar = userCar
        viewContract?.setCompanyCar(userCar)
    }

    fun setKmYear(kmRangedTO: CarKilometerRangeDTO?) {
        this.carKilometerSelected = kmRangedTO
        viewContract?.setCarKilometers(kmRangedTO)
    }

    /**
     * A null country clears the selection but leaves the view's displayed country unchanged.
     */
    fun setCountry(country: CountryDTO?, editable: Boolean) {
        selectedCountry = country
        selectedCountry?.let { viewContract?.showCountry(it, editable) }
    }

    fun setCompanyCar(companyCar: CompanyCarDTO?) {
        // Only opens the second-level picker for that company. The chosen car comes back through
        // setCarOfCompany.
        if (companyCar != null) {
            viewContract?.launchSelectCarOfCompany(companyCar)
        }
    }

    // Validates the form; when verified is true, missing required fields are flagged on the view
    private fun checkData(verified: Boolean): Boolean {
        // Each failing rule sets this to false, so the result is true only when every rule passes.
        var check = true
        viewContract?.nifRequired(false)
        // Only an empty string counts as missing. A null from the view skips this rule and still
        // clears the flag.
        if (viewContract?.getNameCompany()?.isEmpty() == true) {
            if (verified) {
                viewContract?.nameCompanyRequired(true)
            }
            check = false
        } else {
            viewContract?.nameCompanyRequired(false)
        }
        if (viewContract?.getEmail()?.isEmpty() == true) {
            if (verified) {
                viewContract?.emailRequired(true)
            }
            check = false
        } else {
            viewContract?.emailRequired(false)
        }
        viewContract?.idCardInvalid(false)
        if (selectedCountry != null) {
            // The NIF is required only on submit validation, when it is empty and the selected
            // country's iso2 equals "es" ignoring case.
            if (verified && viewContract?.getNIF()?.isEmpty() == true && selectedCountry!!.iso2 != null && selectedCountry!!.iso2.equals(
                    "es",
                    ignoreCase = true
                )
            ) {
                viewContract?.nifRequired(true)
                check = false
            } else {
                viewContract?.nifRequired(false)
            }
        }
        viewContract?.countryRequiered(false)
        if (selectedCountry != null) {
            // Format is checked only when a country is selected and a NIF was typed. Companies use
            // the VAT validator and others the ID card validator, both keyed by iso2. For example,
            // a company with NIF "X" calls validateVAT(iso2, "X").
            if (viewContract?.getNIF()?.isNotEmpty() == true) {
                if (selectedCountry == null) {
                    viewContract?.countryRequiered(true)
                    check = false
                } else if (isCompany) {
                    if (!VATValidator.getInstance()
                        .validateVAT(selectedCountry!!.iso2, viewContract?.getNIF().orEmpty())
                    ) {
                        viewContract?.vatInvalid(true)
                        check = false
                    }
                } else {
                    if (!IDCardValidator.getInstance()
                        .validateIDCARD(selectedCountry!!.iso2, viewContract?.getNIF().orEmpty())
                    ) {
                        viewContract?.idCardInvalid(true)
                        check = false
                    }
                }
            }
        }
        // Called after every validation, whatever the result.
        viewContract?.completeMode()
        return check
    }

}
