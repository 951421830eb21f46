/*
 * Hosts the card filter screen. The presenter is injected through Koin, with this activity passed
 * as its contract. When the presenter calls showCardsFragment, the list goes into a bundle under
 * CARDS_FILTERED and a fragment placed in the container displays it. setupViews makes the toolbar
 * the action bar with an up button.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter

import android.os.Bundle
import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilterFragment.IbilCardsFilterFragment
import es.dalrelio.android.view.model.CardsModel
import java.io.Serializable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class IbilCardsFilterActivity: IbilBaseActivity<IbilCardsFilterPresenter>(),IbilCardsFilterContract {

    override fun showCardsFragment(cards: List<CardsModel>) {
        val ibilCardsFilterFragment = IbilCardsFilterFragment()
        val bundle = Bundle()
        // The cast needs a Serializable runtime list; the presenter passes the result of
        // toMutableList.
        bundle.putSerializable(CARDS_FILTERED, cards as Serializable)
        ibilCardsFilterFragment.arguments = bundle
        // replace, not add, so repeated calls leave one fragment in the container.
        supportFragmentManager.beginTransaction().replace(R.id.container,ibilCardsFilterFragment).commit()
    }

    /**
     * parametersOf(this) supplies the presenter's contract constructor argument.
     */
    override val presenter: IbilCardsFilterPresenter by inject { parametersOf(this) }
    override var activityView: Int = R.layout.ibil_card_filter_activity

    override fun setupViews() {
        super.setupViews()
        setSupportActionBar(findViewById(R.id.icfa_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    companion object{
        const val CARDS_FILTERED = "cardsFiltered"
        const val CONFIRM_POPUP = 20
        const val CREDIT_CARD_CONFIRM = 21
        const val NEW_CARD_ADDED = 22
        const val LINK_CARD = 23
    }

}
