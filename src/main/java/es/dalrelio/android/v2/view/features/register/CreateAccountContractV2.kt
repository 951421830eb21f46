/*
 * View side of the account form's MVP contract. The presenter switches the same three modes the
 * activity exposes and reports when a user is created or modified. It reads field text through the
 * getters and toggles required or invalid markers with boolean flags. It opens pickers for
 * country, car company, a company's car and the yearly kilometre range, and pushes the chosen
 * values back through the setters.
 */
package es.dalrelio.android.v2.view.features.register

import com.privevia.mvp.v4.BaseContractV4

import es.dalrelio.android.data.firebase.model.CarDTO
import es.dalrelio.android.data.firebase.model.CarKilometerRangeDTO
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO
import es.dalrelio.android.data.firebase.model.CompanyCarDTO
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.serializeObjects.UserExtended

import java.util.ArrayList

interface CreateAccountContractV2 : BaseContractV4 {

    fun completeMode()
    fun validMode()
    fun emptyMode()

    fun createUserSuccess()
    fun modifyUserSuccess()

    /**
     * isEditMode is a query. editModeEnabled is a call the presenter makes to the view.
     */
    fun isEditMode(): Boolean
    fun editModeEnabled()
    /**
     * editable says whether the country may be changed once it is shown.
     */
    fun showCountry(selectedCountry: CountryDTO?, editable: Boolean)
    fun setCompanyCar(carDTO: CarDTO?)

    fun getNameCompany(): String

    fun getSurname1(): String

    fun getSurname2(): String

    fun getEmail(): String

    fun getNIF(): String

    fun getAddress(): String

    fun getCity(): String

    fun getCP(): String

    fun launchSelectCarCompany(companiesCarDTO: CompaniesCarDTO)

    fun launchSelectCarOfCompany(companyCarDTO: CompanyCarDTO)

    fun showExtendedData(userExtended: UserExtended?)

    /**
     * The current choice may be null.
     */
    fun launchSelectKmYear(kilometerRangeDTOTreeMap: List<CarKilometerRangeDTO>, carKilometerRangeDTO: CarKilometerRangeDTO?)

    fun nameCompanyRequired(required: Boolean)

    fun emailRequired(required: Boolean)

    fun nifRequired(required: Boolean)

    fun vatInvalid(enabled: Boolean)

    fun countryRequiered(required: Boolean)

    fun idCardInvalid(enabled: Boolean)

    /**
     * selectedCountry may be null when no country has been chosen yet, as with the kilometre
     * picker.
     */
    fun launchSelectCountry(countryDTO: ArrayList<CountryDTO>, selectedCountry: CountryDTO?)

    fun setCarKilometers(kmYear: CarKilometerRangeDTO?)

    fun requestPolicy()
}
