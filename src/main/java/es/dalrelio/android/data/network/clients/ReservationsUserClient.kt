/*
 * Retrofit interface with one GET that fetches the user's reservations as JSON into a
 * ReservationsResponse.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.responses.ReservationsResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface ReservationsUserClient {

    @GET("/ibilapp/reservations")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getReservations(): Call<ReservationsResponse>

}
