/*
 * Narrows a card list to the allowed card types; a null type list returns the input unchanged,
 * while an empty type list returns nothing.
 */
package es.dalrelio.android.helpers

import es.dalrelio.android.view.model.CardsModel

object IbilCardsUtils {
    /**
     * Filter to only show certain types of cards
     */
    fun filterCards(
        cardsModels: List<CardsModel>,
        typeIbilCard: List<CardsModel.TypeIbilCard>?
    ): List<CardsModel> =
        if (typeIbilCard == null) {
            cardsModels
        } else {
            cardsModels.filter { it.typeCard in typeIbilCard }
        }
}
