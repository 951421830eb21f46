/*
 * Callbacks for a selected card, possibly null, and for an empty card list.
 */
package es.dalrelio.android.v2.view.features.ibilCards.cards

import es.dalrelio.android.view.model.CardsModel

interface IbilCardCallback {
    fun onIbilCardSelected(card: CardsModel?)
    fun onCardsAreEmpty()
}
