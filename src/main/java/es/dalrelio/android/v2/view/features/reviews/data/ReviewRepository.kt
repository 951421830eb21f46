/*
 * Sends a review string through the Retrofit client and reports the outcome to a CallbackV2. A
 * successful status yields Unit. An error status yields code 0 and an empty message, with an
 * ErrorDTOException when ErrorHelper can read the body and a null cause otherwise. A transport
 * failure passes null code and message with the throwable.
 */
package es.dalrelio.android.v2.view.features.reviews.data

import android.content.Context
import com.privevia.utils.callbacks.CallbackV2
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.helpers.CallbackCustom
import es.dalrelio.android.helpers.queueExtension
import es.dalrelio.android.v2.RetrofitTypes
import es.dalrelio.android.v2.view.features.ErrorHelper
import org.koin.java.KoinJavaComponent.inject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

class ReviewRepository(val context: Context) {

    private val retrofit: Retrofit by inject(
        Retrofit::class.java,
        RetrofitTypes.RETROFIT
    )

    /**
     * Reading retrofit here resolves the lazy Koin injection when the repository is constructed,
     * and the client is built once per repository.
     */
    private val reviewClient: ReviewClient = retrofit.create(ReviewClient::class.java)

    fun sendReview(body: String, callback: CallbackV2<in Unit>) {
        reviewClient.sendReview(body).queueExtension(object : CallbackCustom<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) callback.onResponse(Unit)
                else {
                    val errorDto = ErrorHelper.getErrorDto(response)
                    if (errorDto != null)
                        callback.onError(0, "", ErrorDTOException(errorDto))
                    else
                        callback.onError(0, "", null)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // Network or conversion failures carry no code or message, only the throwable.
                callback.onError(null, null, t)
            }
        })
    }
}
