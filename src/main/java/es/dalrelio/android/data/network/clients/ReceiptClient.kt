/*
 * Retrofit interface that lists receipts for a posted ReceiptPost and fetches a single receipt by
 * its code.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.postClients.ReceiptPost
import es.dalrelio.android.data.network.responses.ReceiptResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ReceiptClient {
    @POST("/ibilapp/facturas")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getReceipts(
        @Body body: ReceiptPost
    ): Call<ReceiptResponse>

    /**
     * pdfCode is sent as the codigo query parameter, and the response is read as a String rather
     * than a response model.
     */
    @GET("/ibilapp/facturas/factura")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getReceipt(
        @Query("codigo") pdfCode: String,
    ): Call<String>
}
