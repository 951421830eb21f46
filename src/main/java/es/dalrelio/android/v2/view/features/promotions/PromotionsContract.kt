/*
 * Lists the view calls the presenter makes: showing the chosen card and toggling the validate
 * button's state.
 */
package es.dalrelio.android.v2.view.features.promotions

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.view.model.CardsModel

/**
 * Contract for promotions
 */
interface PromotionsContract : BaseContractV4 {
    fun showCard(card: CardsModel)
    fun activateSendButton(isActivated:Boolean)

}
