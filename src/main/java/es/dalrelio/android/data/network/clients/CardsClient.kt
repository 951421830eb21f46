/*
 * Retrofit interface for the user's cards. It lists both card kinds, deletes one, sets the
 * default, modifies one and requests a new card reference, each through a fixed JSON path, except
 * requestnewCardToTPV, which posts a form to a URL given by the caller.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.postClients.CardReferencePost
import es.dalrelio.android.data.network.postClients.CreditCardModifyPost
import es.dalrelio.android.data.network.responses.CardsResponse
import es.dalrelio.android.data.network.responses.CreditCardResponse
import es.dalrelio.android.data.network.responses.RequestNewCardResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface CardsClient {
    @GET("/ibilapp/user/cards")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getCards(
    ): Call<CardsResponse>

    @GET("/ibilapp/user/cardsbanco")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getCreditCards(
    ): Call<CreditCardResponse>

    /**
     * Deletion is done with a GET, with the ID inserted as text into the path.
     */
    @GET("/ibilapp/tpv/borrartarjeta/{cardID}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun deleteCreditCard(
        @Path("cardID") idCard: String
    ): Call<Void>

    /**
     * Unlike deleteCreditCard, the ID here is an Int, turned into text for the path.
     */
    @GET("/ibilapp/tpv/establecertarjetadefecto/{cardID}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun defaultCard(
        @Path("cardID") idCreditCard: Int
    ): Call<Void>

    @GET("/ibilapp/tpv/solicitudreferencia")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun requestnewCard(
    ): Call<RequestNewCardResponse>

    /**
     * Overload of the GET above on the same path, sending a CardReferencePost body by POST
     * instead.
     */
    @POST("/ibilapp/tpv/solicitudreferencia")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun requestnewCard(
        @Body body: CardReferencePost
    ): Call<RequestNewCardResponse>

    @POST()
    @Headers("Content-Type: application/x-www-form-urlencoded")
    fun requestnewCardToTPV(
        @Url url: String,
        @Body body: String,
    ): Call<String>

    @POST("/ibilapp/tpv/modificartarjeta")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun modifyCreditCard(
        @Body body: CreditCardModifyPost
    ): Call<Void>
}
