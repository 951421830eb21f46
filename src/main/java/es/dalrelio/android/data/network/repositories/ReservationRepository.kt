/*
 * Fetches the current user's reservations and delivers them through a CallbackI. The client call
 * is passed to newCallback with a response lambda and an error lambda. Only a response with status
 * HTTP_STATUS_CODE_OK and a non-null body yields the reservations list. Every other response
 * becomes a NoDataException. Errors are forwarded with code 0 and an empty message.
 */
package es.dalrelio.android.data.network.repositories

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.network.NoDataException
import es.dalrelio.android.data.network.clients.ReservationsUserClient
import es.dalrelio.android.data.serializeObjects.Reservation
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.RetrofitTypes
import es.dalrelio.android.v2.view.features.newCallback
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit

class ReservationRepository {

    private val retrofit: Retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT)
    private val reservationsUserClient: ReservationsUserClient =
        retrofit.create(ReservationsUserClient::class.java)

    fun getReservationForUser(callback: CallbackI<List<Reservation>>) {
        reservationsUserClient.getReservations().newCallback({ response ->
            if (response != null && response.code() == Constants.HTTP_STATUS_CODE_OK) {
                val reservations = response.body()
                if (reservations != null) {
                    callback.onResponse(reservations.reservations)
                } else {
                    callback.onError(0, "", NoDataException())
                }
            }
            else {
                callback.onError(0, "", NoDataException())
            }
        }, { e ->
            callback.onError(0, "", e)
        })
    }


}
