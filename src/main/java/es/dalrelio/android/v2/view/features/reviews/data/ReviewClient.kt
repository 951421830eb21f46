/*
 * Declares the Retrofit endpoint that posts a review string as JSON to the rating path and expects
 * no response body.
 */
package es.dalrelio.android.v2.view.features.reviews.data

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ReviewClient {

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("/ibilapp/incidencias/valoracion/")
    fun sendReview(@Body descriptionText: String): Call<Void>
}
