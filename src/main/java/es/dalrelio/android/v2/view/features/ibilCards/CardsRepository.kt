/*
 * Loads a user's cards and credit cards from the backend, merges them into one list of CardsModel,
 * and keeps that list in preferences so a later call can answer from storage. It also sends single
 * requests to set a default credit card, delete or rename one, and ask for a new card. A fetch
 * queues both list requests at once on one instance, and each request sets its own done flag in
 * its callback. updateCards and errorCards both wait until both flags are set, so only the request
 * that finishes last reports. A failure is remembered in queryFailed and queryThrowable, and it
 * turns that final report into onError. The single-request methods share one pattern: status 200
 * means success. Any other status passes an ErrorDTOException when the error body parses, or a
 * null throwable when it does not.
 */
package es.dalrelio.android.v2.view.features.ibilCards

import android.content.Context
import com.privevia.utils.callbacks.CallbackV2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.data.network.clients.CardsClient
import es.dalrelio.android.data.network.postClients.CardReferencePost
import es.dalrelio.android.data.network.postClients.CreditCardModifyPost
import es.dalrelio.android.data.network.responses.CardsResponse
import es.dalrelio.android.data.network.responses.CreditCardResponse
import es.dalrelio.android.data.network.responses.RequestNewCardResponse
import es.dalrelio.android.data.serializeObjects.Card
import es.dalrelio.android.data.serializeObjects.CreditCard
import es.dalrelio.android.helpers.CallbackCustom
import es.dalrelio.android.helpers.queueExtension
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.RetrofitTypes
import es.dalrelio.android.v2.view.features.ErrorHelper
import es.dalrelio.android.view.model.CardsModel
import org.koin.java.KoinJavaComponent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class CardsRepository(val context: Context) {
    /**
     * Resolved by Koin under the RETROFIT qualifier. The cardsClient initializer reads this lazy
     * delegate right away, so the lookup happens when the repository is built.
     */
    private val retrofit: Retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT)
    private val cardsClient: CardsClient = retrofit.create(CardsClient::class.java)

    /**
     * Replaced by the list from the card response, then merged with creditCards in updateCards.
     */
    internal var cardList: MutableList<Card> = ArrayList()
    internal var creditCards: MutableList<CreditCard> = ArrayList()
    /**
     * Done flags: each turns true once its request has finished, whether it worked or not. The
     * merge and the error report both wait until both flags are true.
     */
    internal var creditCardQuery: Boolean = false
    internal var cardQuery: Boolean = false
    /**
     * Set by errorCards. Once it is true, the last request to finish reports queryThrowable
     * instead of the merged list. When both requests fail, the throwable from the second failure
     * is the one kept.
     */
    private var queryFailed: Boolean = false
    private var queryThrowable: Throwable? = null

    companion object {
        private const val KEY_CARDS = "key_cards"
    }

    /**
     * Each call fetches on a fresh instance with its own lists and flags, so the merge and the error
     * report wait only for the requests started by this call, even while another call runs. With
     * cached set, a readable stored list answers at once and no request is made.
     */
    fun getCards(onlyRFID: Boolean, cardCallback:  CallbackV2<List<@JvmWildcard CardsModel>>,cached: Boolean = false) {
        cardList.clear()
        creditCards.clear()
        creditCardQuery = false
        cardQuery = false

        // A null from getLocalCards, such as a stored value Gson cannot parse, falls back to the
        // network, just as cached = false does.
        if (cached) {
            val cardsModel = getLocalCards()
            if(cardsModel == null) {
                CardsRepository(context).getNetWorkCards(onlyRFID, cardCallback)
            } else {
                cardCallback.onResponse(cardsModel)
            }
        } else {
            CardsRepository(context).getNetWorkCards(onlyRFID, cardCallback)
        }
    }

    private fun getNetWorkCards(onlyRFID: Boolean, cardCallback: CallbackV2<List<CardsModel>>) {
        // Card request: any outcome marks cardQuery done. A body with a card list and status 200
        // stores the list and tries the merge, while anything else goes through errorCards.
        cardsClient.getCards().queueExtension(object : CallbackCustom<CardsResponse> {

            override fun onResponse(call: Call<CardsResponse>, response: Response<CardsResponse>) {
                if (response.body() != null && response.body()?.cards != null && response.code() == Constants.HTTP_STATUS_CODE_OK) {
                    cardQuery = true
                    cardList = response.body()?.cards!!
                    updateCards(cardCallback)
                } else {
                    cardQuery = true
                    // getErrorDto reads the error body. When it yields nothing, the caller still
                    // gets onError, with a null throwable.
                    val errorDTO = ErrorHelper.getErrorDto(response)
                    if (errorDTO != null) {
                        errorCards(codeError = 0, stringError = "", throwable = ErrorDTOException(errorDTO), cardCallback = cardCallback)
                    } else {
                        errorCards(codeError = 0, stringError = "", throwable = null, cardCallback = cardCallback)
                    }
                }

            }

            override fun onFailure(call: Call<CardsResponse>, t: Throwable) {
                cardQuery = true
                errorCards(codeError = 0, stringError = "", throwable = t, cardCallback = cardCallback)
            }
        })

        // With onlyRFID no credit card request is sent, so its flag is set at once. The merge then
        // waits only for the card request and pairs the cards with the still empty creditCards of
        // this fresh instance.
        if (onlyRFID) {
            creditCardQuery = true
        } else {
            cardsClient.getCreditCards().queueExtension(object : CallbackCustom<CreditCardResponse> {
                override fun onResponse(call: Call<CreditCardResponse>, response: Response<CreditCardResponse>) {
                    // Set before the status check, so either branch below sees this request as
                    // finished.
                    creditCardQuery = true
                    // As with the card request, success here needs a non-null body and card list
                    // with status 200.
                    if (response.body() != null && response.body()?.cards != null && response.code() == Constants.HTTP_STATUS_CODE_OK) {
                        creditCards = response.body()?.cards!!
                        updateCards(cardCallback)
                    } else {
                        val errorDTO = ErrorHelper.getErrorDto(response)
                        if (errorDTO != null) {
                            errorCards(codeError = 0, stringError = "", throwable = ErrorDTOException(errorDTO), cardCallback = cardCallback)
                        } else {
                            errorCards(codeError = 0, stringError = "", throwable = null, cardCallback = cardCallback)
                        }

                    }
                }

                override fun onFailure(call: Call<CreditCardResponse>, t: Throwable) {
                    creditCardQuery = true
                    errorCards(codeError = 0, stringError = "", throwable = t, cardCallback = cardCallback)
                }
            })
        }
    }

    private fun getLocalCards(): List<CardsModel>? {
        // Reads the list that updateCards stored under KEY_CARDS. Any Gson error is caught and
        // turned into null, so a corrupt entry leads to a network fetch instead of a crash.
        val cardsJson = PreferencesManagerV2.getString(KEY_CARDS, "")
        val token = object : TypeToken<List<CardsModel>>() {}.type
        val gson = Gson()
        return try {
            gson.fromJson(cardsJson, token)
        } catch (_: Throwable) {
            null
        }
    }

    // Answers only once both the card and the credit card requests have finished
    private fun updateCards(cardCallback: CallbackV2<List<CardsModel>>) {
        // Example: the card list arrives first while the credit card request is still open, so
        // this check fails and nothing is sent. When the credit cards arrive, both flags are true
        // and the merged list is sent. If either request had failed earlier, its stored error is
        // sent instead.
        if (cardQuery && creditCardQuery ) {
            if (queryFailed) {
                cardCallback.onError(0, "", queryThrowable)
                return
            }
            val gsonParser = Gson()
            val cards = CardsModel.map(cardList, creditCards)
            val joinCards = gsonParser.toJson(cards)
            // Stores the merged list as JSON under KEY_CARDS so that getCards with cached set can
            // answer from it. Only a fetch in which neither request failed writes it.
            PreferencesManagerV2.setString(KEY_CARDS, joinCards)
            cardCallback.onResponse(cards)
        }
    }

    /**
     * Records the failure and reports at once only if the other request has already finished.
     * Otherwise updateCards, or a second errorCards call, reports it later, so each fetch answers
     * once as long as each request reports back once. Callers here always pass 0 and an empty
     * string.
     */
    private fun errorCards(codeError: Int, stringError: String?, throwable: Throwable?, cardCallback: CallbackV2<List<CardsModel>>) {
        queryFailed = true
        queryThrowable = throwable
        if (cardQuery && creditCardQuery) {
           cardCallback.onError(codeError, stringError, throwable)
        }
    }

    /**
     * Sends the default-card request for the selected card's cardIbilID. Status 200 calls
     * onResponse with Unit, any other status passes the parsed error body, and a transport failure
     * passes its throwable.
     */
    fun setDefaultCreditCard(settingsSelected : CardsModel, callbackC:  CallbackV2<Unit>) =
        cardsClient.defaultCard(settingsSelected.cardIbilID).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>?) {
                if (response != null && response.code() == Constants.HTTP_STATUS_CODE_OK) {
                    callbackC.onResponse(Unit)
                } else {
                    val errorDTO = ErrorHelper.getErrorDto(response!!)
                    if (errorDTO != null) {
                        callbackC.onError(0, "", ErrorDTOException(errorDTO))
                    } else {
                        callbackC.onError(0, "", null)
                    }
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                callbackC.onError(0, "", t)
            }
        })

    /**
     * Same outcome handling as setDefaultCreditCard. The numeric id is sent as its decimal string.
     */
    fun deleteCard(cardId: Int, responseCall: CallbackV2<Unit>) =
        cardsClient.deleteCreditCard(cardId.toString()).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>?) {
                if (response != null && response.code() == Constants.HTTP_STATUS_CODE_OK) {
                    responseCall.onResponse(Unit)
                } else {
                    val errorDTO = ErrorHelper.getErrorDto(response!!)
                    if (errorDTO != null) {
                        responseCall.onError(0, "", ErrorDTOException(errorDTO))
                    } else {
                        responseCall.onError(0, "", null)
                    }
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                responseCall.onError(0, "", t)
            }
        })

    /**
     * Sends the id and the new description together in one CreditCardModifyPost. On status 200 the
     * response body is handed on, and for a Void call it carries no data.
     */
    fun editCreditCard(cardId: String, description: String, responseCall: CallbackI<Void?>) =
        cardsClient.modifyCreditCard(CreditCardModifyPost(cardId, description)).enqueue(
            object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>?) {
                    if (response != null && response.code() == Constants.HTTP_STATUS_CODE_OK) {
                        responseCall.onResponse(response.body())
                    } else {
                        val errorDTO = ErrorHelper.getErrorDto(response!!)
                        if (errorDTO != null) {
                            responseCall.onError(0, "", ErrorDTOException(errorDTO))
                        } else {
                            responseCall.onError(0, "", null)
                        }
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    responseCall.onError(0, "", t)
                }
            })

    /**
     * With a cardId, the request carries it in a CardReferencePost. With null, the request goes
     * out without an argument. Either way, success needs both a non-null body and status 200.
     */
    fun newCreditCardPetition(cardId: String?, cardResponseCall: CallbackI<RequestNewCardResponse?>){
        cardId?.let {
            cardsClient.requestnewCard(CardReferencePost(cardId)).enqueue(
                object : Callback<RequestNewCardResponse?> {
                    override fun onResponse(
                        call: Call<RequestNewCardResponse?>,
                        response: Response<RequestNewCardResponse?>?
                    ) {
                        if ((response?.body() != null) && (response.code() == Constants.HTTP_STATUS_CODE_OK)) {
                            cardResponseCall.onResponse(response.body())
                        } else {
                            val errorDTO = ErrorHelper.getErrorDto(response!!)
                            if (errorDTO != null) {
                                cardResponseCall.onError(0, "", ErrorDTOException(errorDTO))
                            } else {
                                cardResponseCall.onError(0, "", null)
                            }
                        }
                    }

                    override fun onFailure(call: Call<RequestNewCardResponse?>, t: Throwable) {
                        cardResponseCall.onError(0, "", t)
                    }
                })
        } ?: run {
            // Same handling as the branch above, for the request without a card reference.
            cardsClient.requestnewCard().enqueue(
                object : Callback<RequestNewCardResponse?> {
                    override fun onResponse(
                        call: Call<RequestNewCardResponse?>,
                        response: Response<RequestNewCardResponse?>?
                    ) {
                        if ((response?.body() != null) && (response.code() == Constants.HTTP_STATUS_CODE_OK)) {
                            cardResponseCall.onResponse(response.body())
                        } else {
                            val errorDTO = ErrorHelper.getErrorDto(response!!)
                            if (errorDTO != null) {
                                cardResponseCall.onError(0, "", ErrorDTOException(errorDTO))
                            } else {
                                cardResponseCall.onError(0, "", null)
                            }
                        }
                    }

                    override fun onFailure(call: Call<RequestNewCardResponse?>, t: Throwable) {
                        cardResponseCall.onError(0, "", t)
                    }
                }
            )
        }
    }
}
