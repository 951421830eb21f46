/*
 * Runs the promotion flow. When the view is ready it loads the cards and keeps those
 * CardsUtils.filterNoCreditCards returns. It then reports that a card must be added, picks the
 * only card automatically, or waits for the user to choose one in the selector, whose result
 * arrives in onActivityResult. The typed code and the selected card are the shared state that
 * checkAllDataEntered turns into the button's look. onValidateClicked sends both through
 * UserRepositoryV2 and maps the response's result code to a success or to a specific error on the
 * view.
 */
package es.dalrelio.android.v2.view.features.promotions

import android.app.Activity
import android.content.Intent
import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4
import com.privevia.utils.callbacks.CallbackV2
import es.dalrelio.android.data.network.postClients.PromotionPost
import es.dalrelio.android.data.network.responses.PromotionResponse
import es.dalrelio.android.v2.CardsUtils
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.v2.view.features.promotions.exceptions.CodeAppliedSuccess
import es.dalrelio.android.v2.view.features.promotions.exceptions.NeedAddCardError
import es.dalrelio.android.v2.view.features.promotions.exceptions.PromotionCodeError
import es.dalrelio.android.v2.view.features.promotions.exceptions.PromotionCodeExpiredError
import es.dalrelio.android.v2.view.features.promotions.exceptions.PromotionCodeUsedError
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2
import es.dalrelio.android.view.model.CardsModel

/**
 * Promotions presenter : Responsable to send the promotion code
 */
class PromotionsPresenter(
    promotionsContract: PromotionsContract,
    val userRepositoryV2: UserRepositoryV2,
    val cardsRepository: CardsRepository,
    private val navigatorHelper: NavigatorHelper
) : BasePresenterV4<PromotionsContract>(promotionsContract) {

    /**
     * Card the promotion is applied to, set by auto-selection or by the selector result; while it
     * is null, validation does nothing.
     */
    var cardModel: CardsModel? = null
    /**
     * Assigned only when cards load successfully; onCardContainerClicked ignores taps until then.
     */
    lateinit var listCardsModelFiltered: List<CardsModel>
    /**
     * Latest text from the code field, stored as typed, blanks included; a blank value counts as
     * no code.
     */
    private var promotionCode: String? = null
    override fun onViewReady() {
        getCards()
    }

    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {
        // Only two keys are handled: ADD_CARD opens the new credit card flow and GENERAL_ERROR
        // closes the screen; any other key is ignored.
        when (keyError) {
            NavigatorHelper.ADD_CARD -> {
                navigatorHelper.launchNewCreditCard()
            }
            NavigatorHelper.GENERAL_ERROR -> {
                getViewContract()?.finish()
            }
        }
    }

    fun onCardContainerClicked() {
        if (::listCardsModelFiltered.isInitialized) {
            navigatorHelper.launchCardsSelector(listCardsModelFiltered)
        }
    }

    /**
     * The loading indicator is turned on here and off in both callbacks before any error or card
     * is shown.
     */
    fun getCards() {
        getViewContract()?.loading(true)
        cardsRepository.getCards(false, object : CallbackV2<List<CardsModel>>() {
            override fun onError(codeError: Int?, stringError: String?, exceptionError: Throwable?) {
                super.onError(codeError, stringError, exceptionError)
                getViewContract()?.loading(false)
                getViewContract()?.onError(stringError, ViewDelegateV4.Type.RETRY, exceptionError)
            }

            override fun onResponse(dataResponse: List<CardsModel>) {
                super.onResponse(dataResponse)
                getViewContract()?.loading(false)
                // Assigning the list here is what lets onCardContainerClicked open the selector;
                // on the error path it stays unassigned.
                listCardsModelFiltered = CardsUtils.filterNoCreditCards(dataResponse)
                // An empty list after filtering is reported as NeedAddCardError with a RETRY-type
                // dialog.
                if (listCardsModelFiltered.isEmpty()) {
                    getViewContract()?.onError(null, ViewDelegateV4.Type.RETRY, NeedAddCardError())
                } else if (listCardsModelFiltered.size == 1) {
                    cardModel = listCardsModelFiltered[0]
                    getViewContract()?.showCard(cardModel!!)
                    checkAllDataEntered()
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the CARDS_DATA request replaces the selected card; a cancelled
        // selector keeps the earlier choice.
        if (requestCode == NavigatorHelper.CARDS_DATA && resultCode == Activity.RESULT_OK) {
            val model = data?.getSerializableExtra(NavigatorHelper.CARDS_DATA_S) as CardsModel
            cardModel = model
            getViewContract()?.showCard(model)
            checkAllDataEntered()
        }
    }

    fun onValidateClicked() {
        // Same rule as checkAllDataEntered: with a code of "  " or no card, the tap does nothing
        // and no loading indicator appears.
        if (!promotionCode.isNullOrBlank() && cardModel != null) {
            getViewContract()?.loading(true)
            val promotionPost = PromotionPost(cardModel!!.cardIbilID, promotionCode!!)
            userRepositoryV2.sendPromotion(promotionPost, object : CallbackV2<PromotionResponse>() {
                override fun onError(codeError: Int?, stringError: String?, exceptionError: Throwable?) {
                    super.onError(codeError, stringError, exceptionError)
                    getViewContract()?.loading(false)
                    getViewContract()?.onError(stringError, ViewDelegateV4.Type.OK, exceptionError)
                }

                override fun onResponse(dataResponse: PromotionResponse) {
                    super.onResponse(dataResponse)
                    getViewContract()?.loading(false)
                    // CORRECT_CODE maps to a success, USED_CODE and EXPIRED_CODE each get their
                    // own error, and ERROR_CODE and NO_VALID_CODE share PromotionCodeError; a code
                    // not listed here only turns the loading indicator off.
                    when (dataResponse.getResultCode()) {
                        PromotionResponse.PromotionResponseCodes.CORRECT_CODE -> {
                            getViewContract()?.onSuccess(CodeAppliedSuccess())
                        }
                        PromotionResponse.PromotionResponseCodes.USED_CODE -> {
                            getViewContract()?.onError("", ViewDelegateV4.Type.OK, PromotionCodeUsedError())
                        }
                        PromotionResponse.PromotionResponseCodes.EXPIRED_CODE -> {
                            getViewContract()?.onError("", ViewDelegateV4.Type.OK, PromotionCodeExpiredError())
                        }
                        PromotionResponse.PromotionResponseCodes.ERROR_CODE, PromotionResponse.PromotionResponseCodes.NO_VALID_CODE -> {
                            getViewContract()?.onError("", ViewDelegateV4.Type.OK, PromotionCodeError())
                        }
                    }
                }

            })

        }
    }

    fun promotioNumber(promotionCode: String?) {
        this.promotionCode = promotionCode
        checkAllDataEntered()
    }

    /**
     * Called after each code edit, auto-selection and selector result, so the button follows the
     * latest pair: code "ABC-1" with no card gives false, and choosing a card afterwards gives
     * true.
     */
    private fun checkAllDataEntered() {
        if (promotionCode.isNullOrBlank() || cardModel == null) {
            viewInterface?.get()?.activateSendButton(false)
        } else {
            viewInterface?.get()?.activateSendButton(true)
        }
    }
}
