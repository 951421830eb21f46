/*
 * The view side the presenter drives to show the filtered cards.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.view.model.CardsModel

interface IbilCardsFilterContract: BaseContractV4 {
    fun showCardsFragment(cards: List<CardsModel>)
}
