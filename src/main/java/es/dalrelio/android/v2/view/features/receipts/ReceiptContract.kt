/*
 * Callbacks the receipts presenter uses to show an error, a receipt list or an empty state.
 */
package es.dalrelio.android.v2.view.features.receipts

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.view.model.ReceiptModel

interface ReceiptContract: BaseContractV4 {
    fun onError(error: String?, throwable: Throwable?)
    fun showCards(receiptList: List<ReceiptModel>)
    fun showEmpty()
}
