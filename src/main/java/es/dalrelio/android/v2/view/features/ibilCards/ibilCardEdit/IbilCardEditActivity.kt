/*
 * Shows the card-editing screen. It sets up a toolbar with an up arrow and reads a CardsModel from
 * the launching intent. It then places one fragment instance, built with the activity, into the
 * container with that model as its argument. Taps on the floating button reach that same fragment
 * through the IbilCardEditInterface field, so the save action runs in the fragment and its
 * presenter. When the intent carries no model, no fragment is added to the container.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dalrelio.android.R
import es.dalrelio.android.view.model.CardsModel

class IbilCardEditActivity : AppCompatActivity() {
    companion object {
        const val IBIL_CARD_MODEL_KEY = "IbilCardModelKey"
    }

    /**
     * Lets the activity pass floating-button taps on without knowing who handles them; here the
     * fragment implements it.
     */
    interface IbilCardEditInterface {
        fun onFloatingButtonClicked()
    }

    private val ibilCardEditFragment = IbilCardEditFragment()
    private var floatingButtonCallback: IbilCardEditInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ibil_card_edit_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.tt_toolbar))
        findViewById<AppCompatTextView>(R.id.tt_title1).setText(R.string.ibil_card_edit)
        // The action bar title is blanked because the visible title is the separate text view set
        // just above.
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        floatingButtonCallback = ibilCardEditFragment
        findViewById<FloatingActionButton>(R.id.icef_floating).setOnClickListener {
            onFloatingClicked()
        }
        // Both companion objects hold the same key string, so the fragment's constant reads what
        // the launcher put under the activity's one; the cast yields null when the extra is
        // absent.
        val cardsModel = this.intent.getSerializableExtra(IbilCardEditFragment.IBIL_CARD_MODEL_KEY) as CardsModel?
        if (cardsModel != null) inflateFragment(cardsModel)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                // The up arrow closes this activity instead of navigating to a parent screen.
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun inflateFragment(cardsModel: CardsModel) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putSerializable(IbilCardEditFragment.IBIL_CARD_MODEL_KEY, cardsModel)
        // The arguments are set on the pre-built instance before the transaction is committed, so
        // onViewCreated can read the model.
        ibilCardEditFragment.arguments = bundle
        fragmentTransaction.replace(R.id.ibil_card_edit_activity_container, ibilCardEditFragment).commit()
    }

    private fun onFloatingClicked() = floatingButtonCallback?.onFloatingButtonClicked()
}
