/*
 * Shows a list of cards passed in through the fragment arguments and returns the tapped card to
 * the hosting activity as its result. Koin builds the presenter with this fragment as its
 * contract. A row tap goes to the presenter, which calls returnCard back on this fragment.
 * returnCard puts the card in an intent under NavigatorHelper.CARDS_DATA_S, sets RESULT_OK and
 * finishes.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilterFragment

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter.IbilCardFilterAdapter
import es.dalrelio.android.view.model.CardsModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class IbilCardsFilterFragment : IbilBaseFragment<IbilCardsFilterFragmentPresenter>(), IbilCardsFilterFragmentContract {

    override val presenter: IbilCardsFilterFragmentPresenter by inject {
        parametersOf(
            this
        )
    }

    override var fragmentView: Int = R.layout.ibil_card_filter_fragment

    override fun setupViews() {
        super.setupViews()
        // Any argument that is not a List gives null. A List keeps only its CardsModel elements,
        // so a mixed list is filtered rather than rejected.
        val cardsFiltered = arguments?.getSerializable("cardsFiltered")?.let {
            if (it is List<*>) it.filterIsInstance<CardsModel>() else null
        }
        requireView().findViewById<RecyclerView>(R.id.icff_card_fragment_rv).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@IbilCardsFilterFragment.context, RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            // Without a usable list no adapter is set, and the RecyclerView stays empty.
            cardsFiltered?.let {
                adapter = IbilCardFilterAdapter(this@IbilCardsFilterFragment.context!!, cardsFiltered, ::onCardItemClick)
            }
        }
    }

    override fun returnCard(card: CardsModel) {
        val intent = Intent()
        intent.putExtra(NavigatorHelper.CARDS_DATA_S, card)
        // When the fragment has no activity, no result is set.
        activity?.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onCardItemClick(card: CardsModel) {
        presenter.onCardItemClick(card)
    }
}
