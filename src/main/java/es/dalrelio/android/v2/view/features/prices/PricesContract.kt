/*
 * Callback through which the presenter delivers loaded prices.
 */
package es.dalrelio.android.v2.view.features.prices

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.data.firebase.model.PriceDTO

interface PricesContract: BaseContractV4 {

    fun onPricesReady(prices: List<PriceDTO>)
}
