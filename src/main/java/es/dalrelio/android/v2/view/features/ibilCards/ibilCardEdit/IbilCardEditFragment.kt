/*
 * Renders the card passed in its arguments and gives the presenter the card id and the text typed
 * in the edit field. The activity calls onFloatingButtonClicked, which hands the tap to the
 * presenter. The presenter then reads cardId and cardDescription back through the contract. On
 * failure it calls onError, which opens a general error pop-up.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.privevia.design.BaturaEditText
import com.privevia.mvp.v4.ViewDelegateV4
import com.privevia.utils.validators.CreditCardDetector
import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.view.features.popup.PopUpHelper
import es.dalrelio.android.view.model.CardsModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class IbilCardEditFragment : IbilBaseFragment<IbilCardEditPresenter>(), IbilCardEditContract,
    IbilCardEditActivity.IbilCardEditInterface {
    companion object {
        const val IBIL_CARD_MODEL_KEY = "IbilCardModelKey"
    }

    private var cardsModel: CardsModel? = null
    override val presenter: IbilCardEditPresenter by inject { parametersOf(this) }
    override var fragmentView: Int = R.layout.ibil_card_edit_fragment


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The model is read before calling super, so the field is already set when the base setup
        // runs.
        cardsModel = arguments?.getSerializable(IBIL_CARD_MODEL_KEY) as CardsModel?
        super.onViewCreated(view, savedInstanceState)
        cardsModel?.let {
            showCard(it)
        }
    }

    override fun showCard(cardsModel: CardsModel) {
        requireView().findViewById<AppCompatTextView>(R.id.ibef_expires).text =
            cardsModel.expirationDate
        // The card type is detected from cardId. For VISA, AMEX, MASTERCARD or UNKNOWN the type
        // icon becomes the disabled drawable; any other type leaves the layout's image as it is.
        val type = CreditCardDetector.getInstance().detectTypeCard(cardsModel.cardId)
        requireView().findViewById<AppCompatTextView>(R.id.ichh_field2).text = cardsModel.cardId
        when (type) {
            CreditCardDetector.CardType.VISA, CreditCardDetector.CardType.AMEX, CreditCardDetector.CardType.MASTERCARD, CreditCardDetector.CardType.UNKNOWN -> {
                requireView().findViewById<AppCompatImageView>(R.id.ibef_type_card)
                    .setImageResource(R.drawable.ic_card_disabled)
            }
            else -> {
            }
        }
        // The edit field starts with the current card name, and cardDescription later reads
        // whatever the user has typed there.
        requireView().findViewById<BaturaEditText>(R.id.ibef_card_edit).setText(cardsModel.cardName)
    }

    /**
     * This is the numeric id sent in the edit request; it is null when no model was passed in the
     * arguments.
     */
    override val cardId: Int?
        get() = cardsModel?.cardIbilID

    /**
     * The text is read from the field on each access, so it reflects edits made after showCard.
     */
    override val cardDescription: String
        get() = requireView().findViewById<BaturaEditText>(R.id.ibef_card_edit).text.toString()

    override fun onError(
        error: String?,
        type: ViewDelegateV4.Type,
        throwable: Throwable?,
        keyError: String
    ) {
        // The error message, type and throwable are ignored, and the same general error pop-up is
        // started with request code 89.
        startActivityForResult(
            PopUpHelper.createGeneralErrorPopUp(context),
            89
        )
    }

    override fun onFloatingButtonClicked() {
        presenter.onFloatingButtonClicked()
    }
}
