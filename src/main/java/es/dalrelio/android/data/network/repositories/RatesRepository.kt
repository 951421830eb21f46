/*
 * Fetches rates for a card at a given terminal and connector. getRates builds a RequestRatePost
 * stamped with the current time and sets one card id field from the card model. It then enqueues
 * the credit or RFID client call with one shared callback. A result is delivered only when the
 * status equals HTTP_STATUS_CODE_OK and a body is present. Anything else becomes a
 * NoDataException, and transport failures forward their Throwable. One instance is shared through
 * the companion's lazy holder.
 */
package es.dalrelio.android.data.network.repositories

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.network.NoDataException
import es.dalrelio.android.data.network.clients.RatesClient
import es.dalrelio.android.data.network.postClients.RequestRatePost
import es.dalrelio.android.data.network.responses.RatesResponse
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.RetrofitTypes
import es.dalrelio.android.view.model.CardsModel
import org.koin.java.KoinJavaComponent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class RatesRepository private constructor() {
    private val retrofit: Retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT)
    private val ratesClient: RatesClient = retrofit.create(RatesClient::class.java)

    fun getRates(
        cardsModel: CardsModel,
        idTerminal: Int,
        idConnector: Int,
        callback: CallbackI<RatesResponse>
    ) {
        val request = RequestRatePost().also {
            // The request date is the client clock in epoch milliseconds, taken when getRates is
            // called.
            it.date = System.currentTimeMillis()
            it.idConnector = idConnector
            it.idTerminal = idTerminal
        }
        val ratesCallback: Callback<RatesResponse> = object : Callback<RatesResponse> {
            override fun onFailure(
                call: Call<RatesResponse>?,
                t: Throwable?
            ) {
                callback.onError(0, "", t)
            }

            override fun onResponse(
                call: Call<RatesResponse>?,
                response: Response<RatesResponse>?
            ) {
                // Any other 2xx status, or an OK response without a body, is reported as
                // NoDataException and carries no server error detail.
                if (response?.body() != null && response.code() == Constants.HTTP_STATUS_CODE_OK) {
                    callback.onResponse(response.body()!!)

                } else {
                    callback.onError(0, "", NoDataException())
                }
            }
        }

        // The same cardIbilID goes into either idCreditCard or idRFIDCard, depending on
        // isCreditCard. The other id field is left unset on the request.
        if (cardsModel.isCreditCard) {
            request.idCreditCard = cardsModel.cardIbilID
            ratesClient.getRatesCredit(request).enqueue(ratesCallback)
        } else {
            request.idRFIDCard = cardsModel.cardIbilID
            ratesClient.getRatesRFID(request).enqueue(ratesCallback)
        }
    }

    companion object {
        /**
         * The constructor is private, so this lazily read holder instance is the only way to
         * obtain a RatesRepository.
         */
        val instance: RatesRepository by lazy { Holder.INSTANCE }
    }

    /**
     * INSTANCE is created the first time Holder is accessed, which happens on the first read of
     * instance.
     */
    private object Holder {
        val INSTANCE = RatesRepository()
    }
}
