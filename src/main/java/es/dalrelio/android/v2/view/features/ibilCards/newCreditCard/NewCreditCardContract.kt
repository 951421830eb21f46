/*
 * View side that posts form data to a URL in a WebView.
 */
package es.dalrelio.android.v2.view.features.ibilCards.newCreditCard

import com.privevia.mvp.v4.BaseContractV4

interface NewCreditCardContract : BaseContractV4 {
    fun loadForm(url: String?, dataResponse: String)
}
