/*
 * Callbacks the presenter uses to drive the screen: opening the country picker, validating the
 * form, reading it into an update model, and reporting success.
 */
package es.dalrelio.android.v2.view.features.ibilCards.needCreditCard

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.network.responses.UserExtendedRequestResponse
import es.dalrelio.android.data.serializeObjects.UserExtended

interface NeedCreditCardDataContract: BaseContractV4 {
  fun launchSelectCountry(countryDTO: ArrayList<CountryDTO>, selectedCountry: CountryDTO?)
  fun updateUser(user: UserExtended): UserExtendedRequestResponse
  fun cardCorrect()
  fun checkDataValid(): Boolean
}
