/*
 * Retrofit interface for making a reservation, with one call per payment kind. Both return a
 * MakeReservationResponse, so the caller handles the result the same way whichever call it uses.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.postClients.RequestReservationChargeCreditPost
import es.dalrelio.android.data.network.postClients.RequestReservationChargeRFIDPost
import es.dalrelio.android.data.network.responses.MakeReservationResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ReservationClient {

	/**
	 * Bank-card variant, posting a RequestReservationChargeCreditPost.
	 */
	@POST("/ibilapp/reservations/reservetarjetabanco")
	@Headers("Accept: application/json", "Content-Type: application/json")
	fun makeReservationWithCreaditCard(
		@Body body: RequestReservationChargeCreditPost
	): Call<MakeReservationResponse>

	/**
	 * RFID variant on the plain reserve path.
	 */
	@POST("/ibilapp/reservations/reserve")
	@Headers("Accept: application/json", "Content-Type: application/json")
	fun makeReservationRFID(
		@Body body: RequestReservationChargeRFIDPost
	): Call<MakeReservationResponse>

}
