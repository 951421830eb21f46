/*
 * Lets the user type a card code, checks its format locally, then asks the presenter to validate
 * it through the repository. On success the presenter calls finishAndReturnData, which returns the
 * code under RESULT_CARD_NUMBER with RESULT_OK. On failure, onErrorCard opens a general error
 * popup. The toolbar up button finishes with RESULT_CANCELED and returns no data.
 */
package es.dalrelio.android.v2.view.features.ibilCards.linkCard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputLayout
import es.dalrelio.android.R
import es.dalrelio.android.helpers.HexaDecialInputFilter
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.view.features.popup.PopUpHelper
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LinkCardActivity : IbilBaseActivity<LinkCardPresenter>(), LinkCardContract {
    override val presenter: LinkCardPresenter by inject {
        parametersOf(
            this
        )
    }
    override var activityView: Int = R.layout.link_card_activity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(R.string.link_card)

        findViewById<AppCompatTextView>(R.id.lca_done_button).setOnClickListener {
            checkDigits()
        }

        // Filters run in array order: the text is upper-cased, capped at 8 characters, then passed
        // through HexaDecialInputFilter. checkDigits still checks the whole text again before any
        // request is sent.
        findViewById<AppCompatEditText>(R.id.lca_card_edit).apply {
            filters = arrayOf(
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(8),
                HexaDecialInputFilter()
            )
        }


    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun finishAndReturnData(cardId: String) {
        val intent = Intent()
        intent.putExtra(RESULT_CARD_NUMBER, cardId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The popup is started for a result with request code 89. Its message is null when no
     * throwable was given.
     */
    override fun onErrorCard(exceptionError: Throwable?) {
        startActivityForResult(
            PopUpHelper.createGeneralErrorPopup(
                this,
                exceptionError?.message
            ), 89
        )
    }

    private fun checkDigits() {
        // Only exactly eight characters from 0-9 and A-F pass. For example, "1A2B3C4D" is sent to
        // the presenter, while a 7-character or lowercase entry shows the incorrect-format error
        // and sends nothing.
        val regex = Regex("^[A-F0-9]{8}$")
        if (!findViewById<AppCompatEditText>(R.id.lca_card_edit).text.toString().matches(regex)) {
            findViewById<TextInputLayout>(R.id.lca_card_input).error =
                getString(R.string.incorrect_format)
        } else {
            // An error set earlier stays visible until a valid entry is submitted.
            findViewById<TextInputLayout>(R.id.lca_card_input).isErrorEnabled = false
            presenter.checkCardIsValid(
                findViewById<AppCompatEditText>(R.id.lca_card_edit).text.toString()
            )
        }


    }

    companion object {
        /**
         * Intent extra key under which the caller reads the linked card code.
         */
        const val RESULT_CARD_NUMBER = "RESULT_CARD_NUMBER"
    }

}
