/*
 * Loads receipts through ReceiptRepository and opens a chosen receipt as a PDF. loadCards keeps
 * the fetched list in receiptList and reuses it when it is non-empty; otherwise it fetches and
 * reports the result through the view contract. Loading is shown around each request. Selecting an
 * item fetches that receipt, decodes its Base64 content and hands the bytes to PdfHelper.
 */
package es.dalrelio.android.v2.view.features.receipts

import android.app.Activity
import android.util.Base64
import es.dalrelio.android.data.network.repositories.ReceiptRepository
import es.dalrelio.android.helpers.PdfHelper
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpHelper
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.view.model.ReceiptModel

class ReceiptPresenter(contract: ReceiptContract, private val receiptRepository: ReceiptRepository, private val pdfHelper: PdfHelper) : IbilBasePresenter<ReceiptContract>(contract) {

    override fun onViewReady() {
        BlockingPopUpHelper.checkWarning(viewContract?.supportActivity as Activity)
    }

    /**
     * Starts empty, so the first loadCards fetches. If the repository returns null, this stays
     * null and later loadCards calls do nothing.
     */
    private var receiptList: List<ReceiptModel>? = emptyList<ReceiptModel>()

    fun onItemClicked(item: ReceiptModel) {
        loadReceipt(item)
    }

    fun loadCards() {
        receiptList?.let { list ->
            if (list.isNotEmpty()) {
                viewContract?.showCards(list)
            } else {
                viewContract?.loading(true)
                receiptRepository.getReceipts(newCallbackI({
                    receiptList = it
                    // A null result and an empty one both lead to the empty state.
                    if (!receiptList.isNullOrEmpty())
                        receiptList?.let { receipts -> viewContract?.showCards(receipts) }
                    else
                        viewContract?.showEmpty()
                    viewContract?.loading(false)
                }, { code, message, error ->
                    viewContract?.loading(false)
                    viewContract?.onError(message, error)
                }))
            }
        }
    }

    private fun loadReceipt(receiptModel: ReceiptModel?) {
        receiptModel?.let { model ->
            viewContract?.loading(true)
            receiptRepository.getReceipt(model, newCallbackI({
                // Loading is cleared before decoding, so an error from readPDF arrives with the
                // spinner already gone.
                viewContract?.loading(false)
                // Flag 0 is Base64.DEFAULT.
                val bytes = Base64.decode(it?.base64Facture, 0)
                val error = pdfHelper.readPDF(bytes, it?.text)
                // readPDF returns null on success, and any returned error goes to the view's error
                // popup.
                if (error != null) {
                    viewContract?.onError(error.message, error)
                }
            }, { code, message, error ->
                viewContract?.loading(false)
                viewContract?.onError(message, error)
            }))
        }
    }

}
