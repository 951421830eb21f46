/*
 * Splits a list of CardsModel into credit and non-credit cards; each of the two filters returns a
 * new list in input order.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.view.model.CardsModel

class CardsUtils {
    companion object {

        /**
         * Keeps only cards whose isCreditCard is false, so an empty input gives an empty list.
         */
        fun filterNoCreditCards(listCards: List<CardsModel>): List<CardsModel> {
            val result = ArrayList<CardsModel>()

            listCards.forEach {
                if (!it.isCreditCard) {
                    result.add(it)
                }
            }

            return result
        }

        /**
         * Keeps the cards that filterNoCreditCards drops.
         */
        fun filterCreditCards(listCards: List<CardsModel>): List<CardsModel> {
            val result = ArrayList<CardsModel>()
            listCards.forEach {
                if (it.isCreditCard) {
                    result.add(it)
                }
            }

            return result
        }
    }
}
