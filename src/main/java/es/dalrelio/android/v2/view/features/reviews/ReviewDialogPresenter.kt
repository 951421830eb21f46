/*
 * Maps the star rating onto one of three dialog layouts and one of three right-button actions:
 * close, send a comment or open the store. onRatingChanged and onRightButtonClick use the same
 * thresholds, so the visible layout and the action stay in step; the left button always closes.
 * Each exit path records its outcome in ReviewDialogShower, which decides whether the dialog is
 * shown again.
 */
package es.dalrelio.android.v2.view.features.reviews

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4
import com.privevia.utils.callbacks.CallbackV2
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.view.features.reviews.data.ReviewRepository

class ReviewDialogPresenter(reviewDialogContract: ReviewDialogContract,
                            private val reviewRepository: ReviewRepository,
                            private val navigatorHelper: NavigatorHelper
) : BasePresenterV4<ReviewDialogContract>(viewContract = reviewDialogContract) {

    /**
     * Sets the layout from the rating bar's starting value, since the change listener only reacts
     * to later changes.
     */
    override fun onViewReady() {
        viewContract?.score?.let { onRatingChanged(it) }
    }

    fun onRatingChanged(rating: Float){

        when {
            rating == 0f -> viewContract?.noScoreSelected()
            rating >= 0.1f && rating <= 3f -> viewContract?.lowScoreSelected()
            else -> viewContract?.heightScoreSelected()
        }
    }

    fun onRightButtonClick(rating: Float, text : String){

        when {
            // Example: a rating of 2.5 takes the second branch and sends the comment; 4 falls to
            // the last branch and opens the store.
            rating == 0f -> dismiss()
            rating >= 0.1f && rating <= 3f -> sendComment(text)
            else -> launchPlayStore()
        }
    }

    fun onLeftButtonClick(rating: Float, text : String){

        when {
            rating == 0f -> dismiss()
            rating >= 0.1f && rating <= 3f -> dismiss()
            else -> dismiss()
        }
    }

    private fun launchPlayStore(){

        ReviewDialogShower.userSendReview()
        navigatorHelper.launchPlayStore()
        viewContract?.dismiss()
    }

    /**
     * Counts as a refusal; after three of these ReviewDialogShower stops showing the dialog until
     * its counters are reset.
     */
    private fun dismiss(){

        viewContract?.dismiss()
        ReviewDialogShower.userExit()
    }

    /**
     * The review is marked as sent before the request returns, so a failed send also stops future
     * prompts. The dialog is dismissed on both success and error.
     */
    private fun sendComment( text : String){

        viewContract?.loading( true)
        ReviewDialogShower.userSendReview()

        reviewRepository.sendReview(text , object : CallbackV2<Unit>(){

            override fun onResponse(dataResponse: Unit) {
                super.onResponse(dataResponse)
                viewContract?.loading( false)
                viewContract?.dismiss()
            }

            override fun onError(codeError: Int?, stringError: String?, exceptionError: Throwable?) {
                super.onError(codeError, stringError, exceptionError)
                viewContract?.loading( false)
                viewContract?.onError( stringError, ViewDelegateV4.Type.OK , exceptionError)
                viewContract?.dismiss()
            }

        })

    }


    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {

    }

}
