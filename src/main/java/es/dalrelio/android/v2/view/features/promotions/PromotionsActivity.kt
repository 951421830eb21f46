/*
 * Builds the promotion screen and passes every user action to the presenter, which calls back to
 * show the chosen card and the validate button's state. The card fields start dimmed. Taps on the
 * card container and the validate button go to the presenter, and so does every change to the code
 * field. Koin creates the presenter and gives it this activity as the view it reports to.
 */
package es.dalrelio.android.v2.view.features.promotions

import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import es.dalrelio.android.R
import es.dalrelio.android.helpers.AlphaNunericDash
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.view.model.CardsModel
import kotlinx.android.synthetic.main.promotions_activity.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Promotions activity : Screen shwos all needed fields to use promotion
 */
class PromotionsActivity : IbilBaseActivity<PromotionsPresenter>(), PromotionsContract {
    /**
     * Koin creates the presenter on first use and passes this activity to it as the
     * PromotionsContract it calls back.
     */
    override val presenter: PromotionsPresenter by inject { parametersOf(this) }

    override var activityView: Int = R.layout.promotions_activity

    override fun setupViews(){
        super.setupViews()
        setSupportActionBar(pa_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        pa_toolbar.navigationIcon?.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP)
        // The card fields start at half opacity as an empty-state look; showCard raises them to
        // full once a card is known.
        pnh_field1.alpha = 0.5f
        pnh_field2.alpha = 0.5f
        pnh_field3.alpha = 0.5f
        pnh_container.setOnClickListener {
            presenter.onCardContainerClicked()
        }
        // The click is forwarded whatever the button's alpha, because activateSendButton only
        // changes how it looks; onValidateClicked repeats the code-and-card check itself.
        pa_validate_button.setOnClickListener {
            presenter.onValidateClicked()
        }
        pa_promotion_number_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit is pushed to the presenter so it can re-evaluate the button state; a
                // null Editable becomes a null code, which counts as missing.
                presenter.promotioNumber(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /* NONE */
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /* NONE */
            }
        })
        // Assigning the array replaces any filters set earlier, so AlphaNunericDash is the only
        // filter on this field.
        pa_promotion_number_edit.filters = arrayOf<InputFilter>(AlphaNunericDash())
    }

    override fun showCard(card: CardsModel){
        pnh_field1.text = resources.getString(R.string.ibil_card)
        pnh_field2.text = card.cardName
        pnh_field3.text = card.cardId
        pnh_field1.alpha = 1.0f
        pnh_field2.alpha = 1.0f
        pnh_field3.alpha = 1.0f
        pnh_type_card.setImageResource(R.drawable.ic_card_enabled)
    }

    /**
     * Only the alpha changes, to 1.0 or 0.5; the button stays clickable in both states.
     */
    override fun activateSendButton(isActivated:Boolean){
        if(isActivated){
            pa_validate_button.alpha = 1.0f
        }else{
            pa_validate_button.alpha = 0.5f
        }
    }

}
