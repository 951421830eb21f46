/*
 * Collects registration or profile-edit data for a person or a company and hands every user action
 * to an injected presenter. The presenter reads the fields back through the contract getters and
 * calls back into the show, required and invalid methods to fill in fields and set error text.
 * Arguments set the edit and company flags in onCreateView, and setupViews then wires the input
 * filters, listeners and picker clicks. Country, vehicle and yearly-kilometre pickers all open
 * ListNoImageActivity, and their choices come back through onActivityResult by request code.
 * Button state goes to the host activity through the connector captured in onAttach.
 */
package es.dalrelio.android.v2.view.features.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group

import es.dalrelio.android.helpers.InputFilterTextAndNumber as NoSpecialInputFilter
import es.dalrelio.android.helpers.InputFilterOnlyText as NoSpecialNumericInputFilter
import com.google.android.material.textfield.TextInputLayout

import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.model.CarDTO
import es.dalrelio.android.data.firebase.model.CarKilometerRangeDTO
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO
import es.dalrelio.android.data.firebase.model.CompanyCarDTO
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.helpers.Analytics
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.view.adapter.ListNoImageActivity
import es.dalrelio.android.view.features.popup.PopUpHelper

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The fragment is itself the focus listener and text watcher for its fields, so blurs and
 * picker-driven text changes all end up in presenter.onFocusChange.
 */
class CreateAccountFragmentV2 : IbilBaseFragment<CreateAccountPresenterV2>(), CreateAccountContractV2, View.OnFocusChangeListener,
        TextWatcher {

    /**
     * onActivityResult dispatches on the request code value alone, so these four codes must stay
     * distinct from each other and from the 91 and 4515 used further down.
     */
    companion object {
        const val IS_COMPANY_KEY = "es.dalrelio.android.v2.view.features.register.isCompany"
        const val IS_EDIT_KEY = "es.dalrelio.android.v2.view.features.register.isEdit"
        const val SELECT_COUNTRY_REQUEST_CODE = 1
        const val SELECT_COMPANY_CAR_REQUEST_CODE = 2
        const val SELECT_CAR_OF_COMPANY_REQUEST_CODE = 3
        const val SELECT_KM_YEAR_REQUEST_CODE = 4
    }

    /**
     * Assigned in onAttach by casting the host activity, so the mode methods below throw if they
     * are called before attach, and attaching to a host that does not implement the connector
     * throws ClassCastException.
     */
    private lateinit var activityFragmentConnector: CreateAccountActivityFragmentConnector


    /**
     * Koin passes this fragment to the presenter as a parameter, which is how the presenter
     * reaches the contract methods below.
     */
    override val presenter: CreateAccountPresenterV2 by inject { parametersOf(this) }


    override var fragmentView: Int = R.layout.fragment_create_account

    /**
     * Each of these lazy lookups runs once and caches its result, including null. A first access
     * before the view exists therefore stores null for good, and after the view is recreated the
     * cached value still points at the first view's widget.
     */
    private val userGroup: Group? by lazy {
        view?.findViewById<Group?>(R.id.fca_user_group)
    }

    private val nameCompanyEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_name_edit_text)
    }
    private val surname1EditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_surname1_edit_text)
    }
    private val surname2EditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_surname2_edit_text)
    }
    private val nameCompanyTextInputLayout: TextInputLayout? by lazy {
        view?.findViewById<TextInputLayout?>(R.id.fca_name_layout)
    }

    private val nifEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_nif_edit_text)
    }
    private val nifTextInputLayout: TextInputLayout? by lazy {
        view?.findViewById<TextInputLayout?>(R.id.fca_nif_layout)
    }

    private val emailEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_email_edit_text)
    }
    private val emailTextInputLayout: TextInputLayout? by lazy { view?.findViewById<TextInputLayout?>(R.id.fca_email_layout) }

    private val addressEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_address_edit_text)
    }
    private val cpEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_cp_edit_text)
    }
    private val cityEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_cp_edit_text)
    }
    private val countryEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_country_edit_text)
    }
    private val countryTextInputLayout: TextInputLayout? by lazy {
        view?.findViewById<TextInputLayout?>(R.id.fca_country_layout)
    }

    private val vehicleEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_vehicle_edit_text)
    }

    private val kmYearEditText: AppCompatEditText? by lazy {
        view?.findViewById<AppCompatEditText?>(R.id.fca_km_year_edit_text)
    }

    /**
     * This single instance is shared by the person-name and both surname fields. Company mode
     * builds its own filter in setupViews instead.
     */
    private val noSpecialNumericInputFilter = NoSpecialNumericInputFilter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Bundle.getBoolean returns false when the key is absent, so these flags are null only
        // when no arguments bundle was supplied.
        isEdit = arguments?.getBoolean(IS_EDIT_KEY)
        isCompany = arguments?.getBoolean(IS_COMPANY_KEY)
        // The presenter learns the company mode here, before setupViews runs.
        presenter?.setCompany(isCompany)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityFragmentConnector = activity as CreateAccountActivityFragmentConnector
    }

    /**
     * Order matters. checkIsCompany sets visibility and hints first, then editMode lets the
     * presenter load existing data, and only afterwards are the listeners attached.
     */
    override fun setupViews() {
        super.setupViews()
        checkIsCompany()
        presenter?.editMode(isEdit ?: false)
        putEventsToEditText()
        // The analytics entry is logged for new registrations, including when isEdit is null.
        if (isEdit != true) {
            Analytics.getInstance().registerEnter()
        }
        // setFilters replaces any filters set on the field, including those from the layout.
        // Company names get a fresh instance of the filter imported as NoSpecialInputFilter, while
        // person names use the shared field.
        if (isCompany == true) {
            nameCompanyEditText?.setFilters(arrayOf<InputFilter>(NoSpecialInputFilter()))
        } else {
            nameCompanyEditText?.setFilters(arrayOf<InputFilter>(noSpecialNumericInputFilter))
        }
        surname1EditText?.setFilters(arrayOf<InputFilter>(noSpecialNumericInputFilter))
        surname2EditText?.setFilters(arrayOf<InputFilter>(noSpecialNumericInputFilter))
        // The country, vehicle and kilometre fields act as buttons; the presenter decides which
        // picker to open.
        countryEditText?.setOnClickListener {
            presenter?.onCountryClick()
        }
        vehicleEditText?.setOnClickListener {
            presenter?.onVehicleClicked()
        }

        kmYearEditText?.setOnClickListener {
            presenter?.onKmYearClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results are dispatched. Cancelled pickers and popups fall through to super, and
        // the presenter state stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SELECT_COUNTRY_REQUEST_CODE -> {
                    // Every picker returns its choice as the serializable extra "modelSelected". A
                    // null intent or a missing extra makes the non-null cast throw.
                    val countryDTO = data?.getSerializableExtra("modelSelected") as CountryDTO
                    presenter?.setCountry(countryDTO, true)
                }
                SELECT_COMPANY_CAR_REQUEST_CODE -> {
                    presenter?.setCompanyCar(data?.getSerializableExtra("modelSelected") as CompanyCarDTO)
                }
                SELECT_CAR_OF_COMPANY_REQUEST_CODE -> {
                    val carDTO = data?.getSerializableExtra("modelSelected") as CarDTO
                    presenter?.setCarOfCompany(carDTO)
                }
                SELECT_KM_YEAR_REQUEST_CODE -> {
                    val kmYearDTO = data?.getSerializableExtra("modelSelected") as CarKilometerRangeDTO
                    presenter?.setKmYear(kmYearDTO)
                }
                // success popup closed
                91 -> {
                    activity?.finish()
                }
                // policy screen accepted
                4515 -> {
                    presenter?.policyAccepted()
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Validation runs only when a field loses focus and the activity is not finishing, so
        // focus changes during teardown do not trigger it. activity!! throws if the fragment is
        // detached.
        if (!hasFocus && !activity!!.isFinishing) {
            presenter?.onFocusChange()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Picker fields are filled in code without taking focus, so a text change is their only
        // cue for the same presenter check.
        presenter?.onFocusChange()
    }

    override fun launchSelectCountry(countryDTO: ArrayList<CountryDTO>, selectedCountry: CountryDTO?) {
        // ListNoImageActivity receives a title, the current selection (which may be null) and the
        // full list, and it returns the chosen item under "modelSelected".
        val intent = Intent(context, ListNoImageActivity::class.java)
        intent.putExtra("titleKey", context!!.getString(R.string.country_register))
        intent.putExtra("modelSelected", selectedCountry)
        intent.putExtra("modelList", countryDTO)
        startActivityForResult(intent, SELECT_COUNTRY_REQUEST_CODE)
    }

    override fun launchSelectCarCompany(companiesCarDTO: CompaniesCarDTO) {
        // No "modelSelected" extra is passed here, so this picker opens with nothing preselected,
        // as does the car-of-company picker below. The list follows the map's value iteration
        // order.
        val intent = Intent(context, ListNoImageActivity::class.java)
        intent.putExtra("titleKey", context!!.getString(R.string.vehicle_register))
        intent.putExtra("modelList", ArrayList<CompanyCarDTO>(companiesCarDTO.companyCarDTOHashMap.values))
        startActivityForResult(intent, SELECT_COMPANY_CAR_REQUEST_CODE)
    }

    override fun launchSelectCarOfCompany(companyCarDTO: CompanyCarDTO) {
        val intent = Intent(context, ListNoImageActivity::class.java)
        intent.putExtra("titleKey", context!!.getString(R.string.vehicle_register))
        intent.putExtra("modelList", ArrayList<CarDTO>(companyCarDTO.carDTOHashMap.values))
        startActivityForResult(intent, SELECT_CAR_OF_COMPANY_REQUEST_CODE)
    }

    override fun launchSelectKmYear(kilometerRangeDTOTreeMap: List<CarKilometerRangeDTO>, carKilometerRangeDTO: CarKilometerRangeDTO?) {
        val intent = Intent(context, ListNoImageActivity::class.java)
        intent.putExtra("titleKey", context!!.getString(R.string.km_year_register))
        intent.putExtra("modelSelected", carKilometerRangeDTO)
        intent.putExtra("modelList", kilometerRangeDTOTreeMap as ArrayList<CarKilometerRangeDTO>)
        startActivityForResult(intent, SELECT_KM_YEAR_REQUEST_CODE)
    }

    override fun getNameCompany(): String {
        // If the field lookup gave null, the safe call yields null and toString produces the text
        // "null", not an empty string. The same holds for every getter below.
        return nameCompanyEditText?.text.toString()
    }

    override fun getSurname1(): String {
        return surname1EditText?.text.toString()
    }

    override fun getSurname2(): String {
        return surname2EditText?.text.toString()
    }

    override fun getNIF(): String {
        return nifEditText?.text.toString()
    }

    override fun getEmail(): String {
        return emailEditText?.text.toString()
    }

    override fun getAddress(): String {
        return addressEditText?.text.toString()
    }

    override fun getCP(): String {
        return cpEditText?.text.toString()
    }

    override fun getCity(): String {
        return cityEditText?.text.toString()
    }

    override fun showExtendedData(userExtended: UserExtended?) {
        // The loaded user's company flag replaces the one from the arguments. A null userExtended
        // makes isCompany null, which checkIsCompany treats as the person layout.
        isCompany = userExtended?.isCompany
        checkIsCompany()
        nameCompanyEditText?.setText(userExtended?.name)
        surname1EditText?.setText(userExtended?.surname)
        surname2EditText?.setText(userExtended?.suername2)
        nifEditText?.setText(userExtended?.nif)
        emailEditText?.setText(userExtended?.email)
        addressEditText?.setText(userExtended?.address)
        cpEditText?.setText(userExtended?.postalCode)

        // After the fields are filled, each one is passed to UserHelper.checkVisibleData with the
        // context. context!! throws if the fragment is detached.
        UserHelper.checkVisibleData(context!!, nameCompanyEditText)
        UserHelper.checkVisibleData(context!!, surname1EditText)
        UserHelper.checkVisibleData(context!!, surname2EditText)
        UserHelper.checkVisibleData(context!!, nifEditText)
        UserHelper.checkVisibleData(context!!, nameCompanyEditText)
    }

    override fun editModeEnabled() {
        // The email field is hidden when editing an existing account.
        emailTextInputLayout?.visibility = View.GONE
    }

    override fun setCompanyCar(carDTO: CarDTO?) {
        vehicleEditText?.setText(carDTO?.model)
    }

    override fun setCarKilometers(kmYear: CarKilometerRangeDTO?) {
        kmYearEditText?.setText(kmYear?.rangeText)
    }

    override fun showCountry(selectedCountry: CountryDTO?, editable: Boolean) {
        countryEditText?.setText(selectedCountry?.name)
        if (!editable) {
            UserHelper.checkVisibleData(context!!, countryEditText!!)
        }
    }

    override fun nifRequired(required: Boolean) {
        // Disabling the error also clears its message, so one call with false removes both the
        // text and its space. nameCompanyRequired and countryRequiered below work the same way.
        nifTextInputLayout?.isErrorEnabled = required
        if (required) {
            nifTextInputLayout?.error = getString(R.string.empty_field)
        }
    }

    override fun nameCompanyRequired(required: Boolean) {
        nameCompanyTextInputLayout?.isErrorEnabled = required
        if (required) {
            nameCompanyTextInputLayout?.error = getString(R.string.empty_field)
        }
    }

    override fun emailRequired(required: Boolean) {
        if (required) {
            emailTextInputLayout?.error = getString(R.string.empty_field)
        } else {
            if(Patterns.EMAIL_ADDRESS.matcher(emailEditText?.text.toString()).matches()) {
                emailTextInputLayout?.isErrorEnabled = false
            }else{
                emailTextInputLayout?.error = getString(R.string.email_invalid)
            }
        }
    }

    /**
     * The host activity owns the action button, so these three mode calls only relay the
     * presenter's verdict to it.
     */
    override fun completeMode() {
        activityFragmentConnector.completeMode()
    }

    override fun validMode() {
        activityFragmentConnector.validMode()
    }

    override fun emptyMode() {
        activityFragmentConnector.emptyMode()
    }

    override fun createUserSuccess() {
        startActivityForResult(PopUpHelper.createGeneralSucessPopup(context,
                getString(R.string.create_success_text1),
                getString(R.string.create_success_text2)),
                91)
    }

    override fun requestPolicy() {
        // Opens the policy screen; an OK result comes back as 4515 and calls
        // presenter.policyAccepted.
        startActivityForResult(Intent(activity, RegisterActivityV2::class.java),
                4515)
    }

    override fun countryRequiered(required: Boolean) {
        countryTextInputLayout?.isErrorEnabled = required
        if (required) {
            countryTextInputLayout?.error = getString(R.string.empty_field)
        }
    }

    override fun isEditMode(): Boolean {
        return isEdit == true
    }

    override fun modifyUserSuccess() {
        startActivityForResult(PopUpHelper.createGeneralSucessPopup(context,
                getString(R.string.user_data_updated),
                getString(R.string.user_data_updated_description)),
                91)
    }

    override fun vatInvalid(enabled: Boolean) {
        // vatInvalid and idCardInvalid share the NIF layout with nifRequired. Passing false to
        // either one disables the error and clears whatever message the layout was showing,
        // including the empty-field one.
        if (enabled) {
            nifTextInputLayout?.error = getString(R.string.vat_invalid)
        } else {
            nifTextInputLayout?.isErrorEnabled = false
        }
    }

    override fun idCardInvalid(enabled: Boolean) {
        if (enabled) {
            nifTextInputLayout?.error = getString(R.string.id_card_incorrect)
        } else {
            nifTextInputLayout?.isErrorEnabled = false
        }
    }

    /**
     * Public hook for the host activity's action button; the presenter validates the data and
     * carries on from there.
     */
    fun actionButtonClicked() {
        presenter?.checkingData()
    }

    /**
     * These flags are nullable because they are read through arguments?.. Checks compare them with
     * true, so null behaves as false.
     */
    private var isEdit: Boolean? = false
    private var isCompany: Boolean? = false

    private fun checkIsCompany() {
        // Company mode hides userGroup and relabels the name and NIF hints. Person mode shows the
        // group again and relabels only the NIF hint.
        if (isCompany == true) {
            userGroup?.visibility = View.GONE
            nameCompanyTextInputLayout?.hint = getString(R.string.company_register)
            nifTextInputLayout?.hint = getString(R.string.nif_register)
        } else {
            userGroup?.visibility = View.VISIBLE
            nifTextInputLayout?.hint = getString(R.string.id_card_register)
        }
    }

    private fun putEventsToEditText() {
        // Typed fields are validated on blur. The picker fields get a text watcher instead,
        // because presenter callbacks fill them with setText and they never take focus.
        nameCompanyEditText?.onFocusChangeListener = this
        surname1EditText?.onFocusChangeListener = this
        surname2EditText?.onFocusChangeListener = this

        nifEditText?.onFocusChangeListener = this
        emailEditText?.onFocusChangeListener = this
        addressEditText?.onFocusChangeListener = this
        cpEditText?.onFocusChangeListener = this
        cityEditText?.onFocusChangeListener = this
        countryEditText?.addTextChangedListener(this)
        vehicleEditText?.addTextChangedListener(this)
        kmYearEditText?.addTextChangedListener(this)
    }

    /**
     * Required by TextWatcher; only onTextChanged is used.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
