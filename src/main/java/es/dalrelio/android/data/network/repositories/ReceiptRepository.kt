/*
 * Loads the list of receipts and the content of a single receipt. Two Retrofit instances from
 * ServiceLocator each back a ReceiptClient. retrofit serves the receipt list, and retrofitString
 * serves the single receipt, whose body is read as a String. getReceipt writes that string into
 * the given model and returns the same model. getReceipts maps the response into ReceiptModel
 * objects. Both translate error responses into ErrorDTOException when an error DTO can be parsed,
 * and otherwise call onError with a null throwable. Transport failures are forwarded, always with
 * code 0 and an empty message.
 */
package es.dalrelio.android.data.network.repositories

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.data.network.clients.ReceiptClient
import es.dalrelio.android.data.network.postClients.ReceiptPost
import es.dalrelio.android.data.network.responses.ReceiptResponse
import es.dalrelio.android.helpers.CallbackCustom
import es.dalrelio.android.helpers.queueExtension
import es.dalrelio.android.v2.ServiceLocator
import es.dalrelio.android.v2.view.features.ErrorHelper
import es.dalrelio.android.view.model.ReceiptModel
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

class ReceiptRepository {
    private val retrofit: Retrofit = ServiceLocator.retrofit
    private val retrofitString: Retrofit = ServiceLocator.retrofitString

    private val clientReceipts: ReceiptClient = retrofit.create(ReceiptClient::class.java)
    /**
     * The same ReceiptClient interface is built on retrofitString, so getReceipt can receive its
     * body as a String?.
     */
    private val clientReceipt: ReceiptClient = retrofitString.create(ReceiptClient::class.java)

    fun getReceipt(receiptModel: ReceiptModel, callbackI: CallbackI<ReceiptModel>) {
        clientReceipt.getReceipt(receiptModel.idFacture).queueExtension(object : CallbackCustom<String?> {
            override fun onResponse(
                call: Call<String?>,
                response: Response<String?>
            ) {
                if (response.isSuccessful) {
                    // The caller's model is mutated and handed back. A null body sets
                    // base64Facture to null rather than failing.
                    receiptModel.base64Facture = response.body()
                    callbackI.onResponse(receiptModel)
                } else {
                    val errorDto = ErrorHelper.getErrorDto(response)
                    errorDto?.let {
                        callbackI.onError(0, "", ErrorDTOException(it))
                    } ?: run {
                        callbackI.onError(0, "", null)
                    }
                }
            }

            override fun onFailure(
                call: Call<String?>,
                t: Throwable
            ) {
                callbackI.onError(0, "", t)
            }
        })
    }

    /**
     * The list request always sends a freshly constructed, default ReceiptPost.
     */
    fun getReceipts(callbackI: CallbackI<List<ReceiptModel>>) {
        clientReceipts.getReceipts(ReceiptPost()).queueExtension(object : CallbackCustom<ReceiptResponse?> {
            override fun onResponse(
                call: Call<ReceiptResponse?>,
                response: retrofit2.Response<ReceiptResponse?>
            ) {
                if (response.isSuccessful) {
                    // The body is dereferenced with !!, so a successful status is expected to
                    // carry a body.
                    callbackI.onResponse(ReceiptModel.map(response.body()!!))
                } else {
                    val errorDto = ErrorHelper.getErrorDto(response)
                    errorDto?.let {
                        // If errorData contains "5", "6" or "9", the error is not surfaced.
                        // Instead the caller receives the mapping of an empty ReceiptResponse, in
                        // the same shape as a success. Any other error DTO goes to onError.
                        if (it.errorData.contains("5") || it.errorData.contains(
                                "6"
                            ) || it.errorData.contains(
                                "9"
                            )
                        ) {
                            callbackI.onResponse(ReceiptModel.map(ReceiptResponse()))
                        } else {
                            callbackI.onError(0, "", ErrorDTOException(it))
                        }
                    } ?: run {
                        callbackI.onError(0, "", null)
                    }
                }
            }

            override fun onFailure(
                call: Call<ReceiptResponse?>,
                t: Throwable
            ) {
                callbackI.onError(0, "", t)
            }
        })
    }
}
