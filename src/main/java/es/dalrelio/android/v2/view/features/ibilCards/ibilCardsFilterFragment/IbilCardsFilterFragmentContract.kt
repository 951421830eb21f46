/*
 * View callbacks for the card list; returnCard hands the chosen card back to the caller.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilterFragment

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.view.model.CardsModel

interface IbilCardsFilterFragmentContract : BaseContractV4 {
    fun returnCard(card: CardsModel)
}
