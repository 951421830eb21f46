/*
 * Displays receipts in a list and hands loading and item clicks to a ReceiptPresenter, which
 * answers through ReceiptContract. Once the view exists, it attaches the adapter and asks the
 * presenter to load. The presenter then calls showCards, showEmpty or onError. Errors open a popup
 * activity for result, and coming back from that popup finishes the host activity.
 */
package es.dalrelio.android.v2.view.features.receipts

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.dalrelio.android.R
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.view.features.popup.PopUpHelper
import es.dalrelio.android.view.model.ReceiptModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ReceiptFragment : IbilBaseFragment<ReceiptPresenter>(), ReceiptContract {

    /**
     * Koin builds the presenter, passing this fragment as its contract parameter.
     */
    override val presenter: ReceiptPresenter by inject {
        parametersOf(
            this
        )
    }

    override var fragmentView = R.layout.fragment_receipts

    /**
     * Each row click goes to onItemClicked, which forwards the item to the presenter.
     */
    val adapter by lazy {
        ReceiptsAdapter(::onItemClicked)
    }

    /**
     * Uses requireView, so the first access must come after the view exists. The lazy value then
     * keeps the first RecyclerView it found inside rv_container.
     */
    val recyclerView: RecyclerView? by lazy {
        val view = requireView().findViewById<View>(R.id.rv_container)
        view.findViewById<RecyclerView>(R.id.frv_rv)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Adapter and layout manager are set before loading, so the presenter's first showCards
        // call has a configured list to fill.
        presenter?.loadCards()
    }

    // Closing the error popup also closes the screen
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Matches the request code that both popup launches in onError pass.
            89 -> {
                activity!!.finish()
            }
        }
    }

    override fun onError(error: String?, throwable: Throwable?) {
        // Server errors carry errorData, which goes into a specific popup; any other throwable, or
        // none, gets the generic popup.
        if (throwable is ErrorDTOException){
            val errorData = throwable.errorData
            startActivityForResult(PopUpHelper.createGeneralErrorPopup(context, errorData), 89)
        } else {
            startActivityForResult(PopUpHelper.createGeneralErrorPopUp(context), 89)
        }
    }

    override fun showEmpty() {
        requireView().findViewById<RecyclerView>(R.id.frv_rv).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.frv_empty_image).visibility = View.INVISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.frv_empty_text).setText(R.string.empty_receipts)
        requireView().findViewById<AppCompatTextView>(R.id.frv_empty_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        requireView().findViewById<AppCompatTextView>(R.id.frv_empty_text).visibility = View.VISIBLE

    }

    /**
     * Makes the list visible and hides the empty image and text, undoing what showEmpty set.
     */
    override fun showCards(receiptList: List<ReceiptModel>) {
        val container = requireView().findViewById<View>(R.id.rv_container)
        container.findViewById<RecyclerView>(R.id.frv_rv).visibility = View.VISIBLE
        adapter.addItems(receiptList, null)
        requireView().findViewById<AppCompatImageView>(R.id.frv_empty_image).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.frv_empty_text).visibility = View.GONE
    }

    private fun onItemClicked(item: ReceiptModel) {
        presenter?.onItemClicked(item)
    }
}
