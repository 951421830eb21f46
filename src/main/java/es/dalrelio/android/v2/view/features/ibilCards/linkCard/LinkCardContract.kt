/*
 * View callbacks for card linking: return the accepted code, or show the request's error.
 */
package es.dalrelio.android.v2.view.features.ibilCards.linkCard

import com.privevia.mvp.v4.BaseContractV4

interface LinkCardContract : BaseContractV4 {
    fun finishAndReturnData(cardId: String)
    fun onErrorCard(exceptionError: Throwable?)

}
