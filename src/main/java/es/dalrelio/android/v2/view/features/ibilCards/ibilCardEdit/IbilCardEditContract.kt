/*
 * Defines the view side of the edit screen: it renders a card and exposes the edited description
 * and the card id.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.view.model.CardsModel

interface IbilCardEditContract : BaseContractV4 {
    fun showCard(cardsModel: CardsModel)
    val cardDescription: String?
    val cardId: Int?
}
