/*
 * Forwards a card tap from the list to the view, which returns it as the screen result. Nothing is
 * loaded when the view becomes ready.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilterFragment

import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.view.model.CardsModel

class IbilCardsFilterFragmentPresenter(contract: IbilCardsFilterFragmentContract) :
    IbilBasePresenter<IbilCardsFilterFragmentContract>(contract) {

    override fun onViewReady() {

    }

    fun onCardItemClick(card: CardsModel) {
        // When the view contract is null, the tap is dropped silently.
        viewContract?.returnCard(card)
    }

}
