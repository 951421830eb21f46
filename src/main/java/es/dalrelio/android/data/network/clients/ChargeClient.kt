/*
 * Retrofit service for recharges: it lists them, fetches one recharge's curve, stops one, and
 * starts one paid by RFID card or by bank card. Each method returns an unstarted Call, which the
 * caller executes or enqueues. The paths start with a slash, so they resolve against the host root
 * of the base URL.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.postClients.RequestReservationChargeCreditPost
import es.dalrelio.android.data.network.postClients.RequestReservationChargeRFIDPost
import es.dalrelio.android.data.network.responses.InitChargeResponse
import es.dalrelio.android.data.serializeObjects.CurveChargeDTO
import es.dalrelio.android.data.serializeObjects.RechargesDTO

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ChargeClient {

    /**
     * The user's recharges, active and finished.
     */
    @get:GET("/ibilapp/recargas")
    @get:Headers("Accept: application/json", "Content-Type: application/json")
    val chargingPoints: Call<RechargesDTO>

    /**
     * The power curve of one recharge.
     */
    @GET("/ibilapp/recargas/curva/{idRecarga}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getChargingPoints(
        @Path("idRecarga") idRecharge: Int
    ): Call<CurveChargeDTO>

    /**
     * Stops a recharge with a GET. The Void body means only the status code matters.
     */
    @GET("/ibilapp/recargas/detener/{idRecarga}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun stopCharge(
        @Path("idRecarga") idRecharge: Int
    ): Call<Void>

    /**
     * Starts a recharge charged to an RFID card, with RequestReservationChargeRFIDPost as the
     * request body.
     */
    @POST("/ibilapp/recargas/iniciar")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun startChargeRFID(
        @Body body: RequestReservationChargeRFIDPost
    ): Call<InitChargeResponse>

    /**
     * The same start, paid by bank card instead.
     */
    @POST("/ibilapp/recargas/iniciartarjetabanco")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun startChargeCredit(
        @Body body: RequestReservationChargeCreditPost
    ): Call<InitChargeResponse>
}
