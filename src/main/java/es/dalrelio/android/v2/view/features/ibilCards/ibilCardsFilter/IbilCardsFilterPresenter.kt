/*
 * When the view is ready, the presenter reads a card array from the view's arguments, stores it as
 * cards and asks the view to show it. If the argument is missing, nothing is shown and cards stays
 * uninitialized.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter

import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.view.model.CardsModel

class IbilCardsFilterPresenter(contract: IbilCardsFilterContract) : IbilBasePresenter<IbilCardsFilterContract>(contract) {

    private var cardSelected: CardsModel? = null
    lateinit var cards: List<CardsModel>

    override fun onViewReady() {
        extractData()
    }

    private fun extractData() {
        val dataWrapper = viewContract?.arguments?.get(NavigatorHelper.CARDS_DATA_S)
        dataWrapper?.let {
            // Any argument that is not an array throws ClassCastException here.
            cards = (it as Array<CardsModel>).toMutableList()
            viewContract?.showCardsFragment(cards)
        }
    }


}
