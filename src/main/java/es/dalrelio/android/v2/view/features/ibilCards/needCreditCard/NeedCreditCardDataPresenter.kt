/*
 * Lets the user pick a country and checks their entered data before saving it. The country list is
 * loaded when the view is ready and kept for the picker. The selection starts from the user's own
 * country and can be replaced with setCountry. isInvalidIDCard checks ID numbers against the
 * company flag and the selected country. A floating-button click saves only when the view reports
 * its data valid. setUserData must run before a save or an ID check, because both read user.
 */
package es.dalrelio.android.v2.view.features.ibilCards.needCreditCard

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4
import es.dalrelio.android.data.CallbackC
import es.dalrelio.android.data.firebase.FirebaseCountriesRepositoryV2
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.helpers.CIFValidator
import es.dalrelio.android.helpers.IDCardValidator
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

class NeedCreditCardDataPresenter(contract: NeedCreditCardDataContract,
                                  private val firebaseCountriesRepository: FirebaseCountriesRepositoryV2,
                                  private val userRepository: UserRepositoryV2
)
    : BasePresenterV4<NeedCreditCardDataContract>(contract) {


    /**
     * Lateinit: reading it before setUserData throws UninitializedPropertyAccessException.
     */
    lateinit var user: UserExtended
    /**
     * Stays null until the countries callback answers, so onCountryClicked does nothing before
     * then.
     */
    private var countryDTO: ArrayList<CountryDTO>? = null
    private var selectedCountry: CountryDTO? = null

    override fun onViewReady() {
        getCountries()
    }

    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {

    }

    fun onFloatingClicked() {
        if (checkData()) {
            updateUser()
        }
    }

    fun onCountryClicked() {
        // Passes the current selection so the picker can show it.
        countryDTO?.let { viewContract?.launchSelectCountry(it, selectedCountry) }
    }

    fun setUserData(userExtended: UserExtended) {
        this.user = userExtended
        this.selectedCountry = this.user.country
    }

    fun setCountry(countryDTO: CountryDTO) {
        this.selectedCountry = countryDTO
    }

    private fun getCountries() {
        firebaseCountriesRepository.getCountries(object : CallbackC<ArrayList<CountryDTO>>() {
            override fun onResponse(dataResponse: ArrayList<CountryDTO>?) {
                // A null response leaves the list null, so the picker never opens.
                countryDTO = dataResponse
            }
        })
    }

    private fun checkData(): Boolean {
        // With no view attached, the data counts as invalid and nothing is saved.
        return viewContract?.checkDataValid() ?: false
    }


    private fun updateUser() {
        viewContract?.loading(true)
        val userDTO = viewContract!!.updateUser(user)
        // Only the iso2 code is copied; with no selection the DTO keeps the country the view gave
        // it.
        if (selectedCountry != null) {
            userDTO.country = selectedCountry!!.iso2
        }
        userRepository.modifyUser(userDTO, object : CallbackC<Void>() {
            // Both callbacks clear the loading state before reporting the result.
            override fun onResponse(dataResponse: Void?) {
                viewContract?.loading(false)
                viewContract?.cardCorrect()
                super.onResponse(dataResponse)
            }

            override fun onError(codeError: Int, stringError: String?, e: Throwable?) {
                viewContract?.loading(false)
                viewContract?.onError(stringError, ViewDelegateV4.Type.OK, e)
                super.onError(codeError, stringError, e)
            }
        })

    }

    /**
     * Returns true only when a country is selected and the validator rejects the number. Companies
     * go through the CIF validator whatever the country, and everyone else through the validator
     * for the country's iso2 code. With no country selected the result is false, so the number
     * passes.
     */
    fun isInvalidIDCard(idCard: String): Boolean {
        selectedCountry?.let {
            if (user.isCompany) {
                if (!CIFValidator.isvalido(idCard)) {
                    return true
                }
            } else {
                if (!IDCardValidator.getInstance().validateIDCARD(it.iso2, idCard))
                    return true
            }

        }
        return false
    }

    fun selectedCountryisSpain(): Boolean {
        // Case-insensitive, so "ES" and "es" both give true; no selection gives false.
        selectedCountry?.let { return it.iso2.toLowerCase() == "es" }
        return false
    }
}
