/*
 * Shows a star-rating dialog whose layout follows the rating and passes each button click to the
 * presenter with the rating and the typed text. The presenter is injected with this fragment as
 * its view and calls back into the three layout methods. It also reads score when the view is
 * ready. dismissEnabled governs outside touches, cancel and the back key together, so with false
 * the dialog closes only through the presenter.
 */
package es.dalrelio.android.v2.view.features.reviews

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.RatingBar
import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseDialogFragment
import kotlinx.android.synthetic.main.review_container_dialog.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ReviewDialogFragment(val dialogTheme : Int, private val dismissEnabled : Boolean = true) : IbilBaseDialogFragment<ReviewDialogPresenter>(), ReviewDialogContract {

    override val presenter: ReviewDialogPresenter by inject{ parametersOf( this) }

    override var fragmentView: Int = R.layout.review_container_dialog

    /**
     * Read straight from the rating bar, so it is only usable once the layout is inflated.
     */
    override val score : Float get() = rd_rating.rating

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), dialogTheme).apply {

        setCanceledOnTouchOutside(dismissEnabled)
        setCancelable(dismissEnabled)
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The typed text is sent even when the input field is hidden; the presenter ignores it
        // outside the low-score case.
        rd_left_button.setOnClickListener { presenter.onLeftButtonClick( rd_rating.rating, rd_user_input.text!!.toString()) }
        rd_right_button.setOnClickListener { presenter.onRightButtonClick( rd_rating.rating, rd_user_input.text!!.toString()) }
        // Consumes clicks on the container so they don't reach the dialog behind it
        scd_container.setOnClickListener {  }
        // Returning true consumes back key events, so back closes the dialog only when
        // dismissEnabled is true; other keys pass through to the window.
        dialog?.setOnKeyListener{ di, i, _ ->
            if( i == KeyEvent.KEYCODE_BACK && dismissEnabled ) di.dismiss()
            i == KeyEvent.KEYCODE_BACK
        }

        rd_rating.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener{
                _, rating, _ -> presenter.onRatingChanged(rating)
        }
    }

    /**
     * Zero stars: only the right button remains, and the presenter treats it as closing the
     * dialog.
     */
    override fun noScoreSelected() {

        rd_left_button.visibility = View.GONE
        rd_description.visibility = View.GONE
        rd_user_input.visibility = View.GONE
        rd_right_button.setText(R.string.continue_without_rating)
    }

    /**
     * Ratings from 0.1 to 3 show the comment field, and the right button sends its text.
     */
    override fun lowScoreSelected() {

        rd_left_button.visibility = View.VISIBLE
        rd_description.visibility = View.VISIBLE
        rd_user_input.visibility = View.VISIBLE
        rd_description.setText(R.string.help_improve)
        rd_right_button.setText(R.string.send)

    }

    /**
     * Ratings above 3 hide the comment field, and the right button opens the store.
     */
    override fun heightScoreSelected() {
        rd_left_button.visibility = View.VISIBLE
        rd_description.visibility = View.VISIBLE
        rd_user_input.visibility = View.GONE
        rd_description.setText(R.string.thanks)
        rd_right_button.setText(R.string.rating)
    }

}
