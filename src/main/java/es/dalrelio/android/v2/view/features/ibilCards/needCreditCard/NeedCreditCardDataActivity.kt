/*
 * Collects a user's name, surname, ID or VAT number and country before a card is needed, prefilled
 * from a UserExtended passed in the intent. The injected presenter receives clicks and calls back
 * through NeedCreditCardDataContract. It can open the country picker, ask checkDataValid, read the
 * form via updateUser, or end the screen with cardCorrect. The country picker uses request code 1,
 * which launchSelectCountry and onActivityResult must share. The country picked is stored both in
 * the text field and in the presenter.
 */
package es.dalrelio.android.v2.view.features.ibilCards.needCreditCard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.network.responses.UserExtendedRequestResponse
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.view.adapter.ListNoImageActivity
import kotlinx.android.synthetic.main.need_credit_card_data_activity.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.Serializable

class NeedCreditCardDataActivity : IbilBaseActivity<NeedCreditCardDataPresenter>(),
  NeedCreditCardDataContract {

  lateinit var toolbar: Toolbar
  lateinit var titleText: AppCompatTextView
  override var activityView: Int = R.layout.need_credit_card_data_activity

  companion object {
    const val USER_EXTRA: String = "userExtra"
  }

  /**
   * Read on first use, which is loadUserData in onCreate. The non-null cast throws if the intent
   * has no UserExtended under USER_EXTRA, so every caller must supply one.
   */
  private val userExtended: UserExtended by lazy {
    this.intent.getSerializableExtra(USER_EXTRA) as UserExtended
  }

  /**
   * Koin builds the presenter with this activity as its parameter, which lets the presenter call
   * the contract methods back on this screen.
   */
  override val presenter: NeedCreditCardDataPresenter? by inject<NeedCreditCardDataPresenter> { parametersOf(this) }

  override fun onResume() {
    super.onResume()
    FirebaseAnalytics.getInstance(this).setCurrentScreen(
      this,
      "CompleteCreditCardDataScreen",
      "NeedCreditCardDataActivity_"
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ncdda_floating.setOnClickListener {
      presenter?.onFloatingClicked()
    }
    ncdda_country_edit_text.setOnClickListener {
      presenter?.onCountryClicked()
    }
    toolbar = findViewById(com.repsol.movilidadelectrica.R.id.tt_toolbar)
    titleText = findViewById(com.repsol.movilidadelectrica.R.id.tt_title1)
    setSupportActionBar(toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.setHomeButtonEnabled(true)
    titleText.setText(R.string.hello)

    // The presenter gets the user first, inside loadUserData, so its country and company state is
    // set before any click can reach it.
    loadUserData(userExtended)
  }

  /**
   * Only a successful pick with request code 1 is handled. data!! relies on the picker always
   * returning "modelSelected". A cancelled pick falls through to super and leaves the current
   * country unchanged.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (resultCode) {
      Activity.RESULT_OK -> {
        when (requestCode) {
          1 -> {
            val model = data!!.getSerializableExtra("modelSelected") as CountryDTO
            ncdda_country_edit_text.setText(model.name)
            presenter?.setCountry(model)
          }
          else -> {
            super.onActivityResult(requestCode, resultCode, data)
          }
        }
      }
      else -> {
        super.onActivityResult(requestCode, resultCode, data)
      }
    }

  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {

    return when (item?.itemId) {
      android.R.id.home -> {
        finish()
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The current selection is passed so the list can mark it. Request code 1 here must match the
   * branch in onActivityResult.
   */
  override fun launchSelectCountry(
    countryDTO: ArrayList<CountryDTO>,
    selectedCountry: CountryDTO?
  ) {
    val myIntent = Intent(this, ListNoImageActivity::class.java)
    myIntent.putExtra("titleKey", getString(R.string.country_register))
    myIntent.putExtra("modelSelected", selectedCountry as Serializable?)
    myIntent.putExtra("modelList", countryDTO as Serializable)
    startActivityForResult(myIntent, 1)
  }

  /**
   * Errors are cleared first so a field that is now filled loses its old message. Empty-field
   * checks set every error before returning. The NIF checks, however, return false at once. For
   * example, a company with empty name and country gets both errors, and surname is never checked.
   */
  override fun checkDataValid(): Boolean {
    ncdda_nif_layout.isErrorEnabled = false
    ncdda_surname1_layout.isErrorEnabled = false
    ncdda_name_layout.isErrorEnabled = false
    ncdda_country_layout.isErrorEnabled = false
    var returnValue = true
    if (!userExtended.isCompany) {
      if (ncdda_surname1_edit_text.text.toString().isEmpty()) {
        ncdda_surname1_layout.error = getString(R.string.empty_field)
        returnValue = false
      }
    }
    if (ncdda_name_edit_text.text.toString().isEmpty()) {
      ncdda_name_layout.error = getString(R.string.empty_field)
      returnValue = false
    }
    if (ncdda_country_edit_text.text!!.isEmpty()) {
      ncdda_country_layout.error = getString(R.string.empty_field)
      returnValue = false
    }
    // An empty NIF is only an error when the presenter reports Spain as the selected country.
    // Elsewhere it passes.
    if (ncdda_nif_edit_text.text!!.isEmpty() && presenter?.selectedCountryisSpain() == true) {
      ncdda_nif_layout.error = getString(R.string.empty_field)
      return false
    }

    // The ID is checked only for Spain. The message depends on the company flag: VAT for
    // companies, ID card otherwise.
    if (presenter?.selectedCountryisSpain() == true && presenter?.isInvalidIDCard(ncdda_nif_edit_text.text.toString()) == true) {
      if (userExtended.isCompany) {
        ncdda_nif_layout.error = getString(R.string.vat_invalid)
      } else {
        ncdda_nif_layout.error = getString(R.string.id_card_incorrect)

      }
      return false
    }
    return returnValue
  }

  /**
   * Starts from the mapped user and overwrites only the form fields. Surname stays as mapped for
   * companies, and an empty NIF is sent as null rather than "".
   */
  override fun updateUser(user: es.dalrelio.android.data.serializeObjects.UserExtended): es.dalrelio.android.data.network.responses.UserExtendedRequestResponse {
    val responseModel = UserExtendedRequestResponse.map(user)
    responseModel.name = ncdda_name_edit_text.text.toString()
    if (!user.isCompany) {
      responseModel.surname = ncdda_surname1_edit_text.text.toString()
    }
    if (ncdda_nif_edit_text.text.toString().isNotEmpty()) {
      responseModel.nif = ncdda_nif_edit_text.text.toString()
    } else {
      responseModel.nif = null
    }
    return responseModel
  }

  /**
   * RESULT_OK tells the launching screen that the data step succeeded.
   */
  override fun cardCorrect() {
    setResult(Activity.RESULT_OK)
    finish()
  }

  /**
   * Null name, surname or country leaves the field as laid out. The NIF is set without a null
   * check. UserHelper.checkVisibleData runs after each field it fills.
   */
  private fun loadUserData(user: UserExtended) {
    presenter?.setUserData(user)
    val name = user.name
    if (name != null) {
      ncdda_name_edit_text.setText(name)
      UserHelper.checkVisibleData(this, ncdda_name_edit_text)
    }
    val surname = user.surname
    if (surname != null) {
     ncdda_surname1_edit_text.setText(surname)
      UserHelper.checkVisibleData(this, ncdda_surname1_edit_text)
    }

    val nif = user.nif
    ncdda_nif_edit_text.setText(nif)
    UserHelper.checkVisibleData(this, ncdda_nif_edit_text)

    val country = user.country
    if (country != null) {
      ncdda_country_edit_text.setText(country.name)
      UserHelper.checkVisibleData(this, ncdda_country_edit_text)
    }
    checkIsCompany(user)
  }

  /**
   * Hiding surname for companies matches checkDataValid and updateUser, which both skip surname
   * when isCompany is true.
   */
  private fun checkIsCompany(user: UserExtended) {
    if (user.isCompany) {
      ncdda_name_layout.setHint(getString(R.string.company_register))
      ncdda_nif_edit_text.setHint(R.string.nif_register)
      ncdda_surname1_layout.visibility = View.GONE
    } else {
      ncdda_nif_edit_text.setHint(R.string.id_card_register)
    }
  }

}
