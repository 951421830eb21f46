/*
 * Retrofit interface for rate queries. Both calls post the same RequestRatePost and parse a
 * RatesResponse, and they differ only in endpoint. The caller picks the RFID or credit-card rate
 * by which method it calls.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.postClients.RequestRatePost
import es.dalrelio.android.data.network.responses.RatesResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RatesClient {

    @POST("/ibilapp/recargas/consultatarifa")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getRatesRFID(
        @Body body: RequestRatePost
    ): Call<RatesResponse>

    @POST("/ibilapp/recargas/consultatarifatarjetabanco")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getRatesCredit(
        @Body body: RequestRatePost
    ): Call<RatesResponse>

}
