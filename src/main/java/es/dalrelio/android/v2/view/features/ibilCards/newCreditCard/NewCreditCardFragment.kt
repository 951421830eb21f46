/*
 * Shows the card form in a WebView. It reads cardId from its arguments and injects its presenter
 * with itself and that id. Once the view exists it asks the presenter for a new-card request. The
 * presenter answers through loadForm, which POSTs the data to the given URL. Every page start
 * sends its URL back to the presenter, and activity result code 89 closes the host activity.
 */
package es.dalrelio.android.v2.view.features.ibilCards.newCreditCard

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseFragment
import kotlinx.android.synthetic.main.credit_card_new_fragment.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class NewCreditCardFragment : IbilBaseFragment<NewCreditCardPresenter>(), NewCreditCardContract {

    var cardId: String? = null

    companion object {
        private const val CARD_ID = "cardId"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inject delegate is lazy, so cardId must be read before the presenter is first used
        // or it is built with null.
        cardId = arguments?.getString(CARD_ID)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override var fragmentView: Int = R.layout.credit_card_new_fragment

    override val presenter: NewCreditCardPresenter? by inject<NewCreditCardPresenter> { parametersOf(this, cardId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.loadNewCardPetition()
    }

    override fun loadForm(url: String?, dataResponse: String) {
        try {
            ccnf_web_view.webViewClient = WebViewClient()
            ccnf_web_view.settings.javaScriptEnabled = true
            ccnf_web_view.webViewClient = webViewClient
            // The body is sent as UTF-8 bytes in a POST, with JavaScript enabled for the loaded
            // page.
            ccnf_web_view.postUrl(url, dataResponse.toByteArray(Charset.forName("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    private val webViewClient = (object : WebViewClient() {
        // Reports each started page's URL so the presenter can spot the result pages.
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            presenter?.onPageChanged(url)
        }
    })

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Closes the host for request code 89 whatever the resultCode was.
        if (requestCode == 89)
            activity?.finish()
        super.onActivityResult(requestCode, resultCode, data)
    }

}
