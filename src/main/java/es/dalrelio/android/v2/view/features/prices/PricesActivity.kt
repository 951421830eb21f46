/*
 * Shows the prices screen. onCreate sets up the toolbar with an up arrow, a vertical list backed
 * by PricesAdapter and an HTML info text, then asks the injected presenter to load prices. The
 * presenter answers through onPricesReady, which passes the list straight to the adapter. For that
 * reason the adapter is attached before loading starts.
 */
package es.dalrelio.android.v2.view.features.prices

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.model.PriceDTO
import es.dalrelio.android.v2.IbilBaseActivity
import kotlinx.android.synthetic.main.prices_activity.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PricesActivity : IbilBaseActivity<PricesPresenter>(), PricesContract {

    /**
     * Koin passes this activity as the PricesContract parameter, so the presenter's callbacks come
     * back to this instance.
     */
    override val presenter: PricesPresenter by inject { parametersOf(this) }
    override var activityView = R.layout.prices_activity

    /**
     * Created on first access, which is its assignment to the list in onCreate.
     */
    private val adapter by lazy {
        PricesAdapter(getContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setSupportActionBar(tt_toolbar as Toolbar?)
        // The custom title view inside the toolbar layout gets the same text as the action bar
        // title.
        tt_toolbar.findViewById<AppCompatTextView>(R.id.tt_title1).setText(R.string.prices)
        supportActionBar?.setTitle(R.string.prices)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        pa_recycler.setHasFixedSize(true)
        pa_recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        pa_recycler.itemAnimator = DefaultItemAnimator()
        pa_recycler.adapter = adapter

        showAdvertisement()
        // Must run after the adapter is attached, because onPricesReady writes results directly
        // into it.
        presenter.loadPrices()
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen to analytics each time it returns to the foreground, not only on
        // creation.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "RatesScreen", "PricesActivity")
    }

    /**
     * The up arrow only closes this activity. Other items fall back to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onPricesReady(prices: List<PriceDTO>) {
        // The presenter calls this only with a non-empty list.
        adapter.addItems(prices, null)
    }

    private fun showAdvertisement() {
        // Renders the markup in the string resource instead of showing the tags as raw text.
        pa_txt_info.text = Html.fromHtml(this.getString(R.string.prices_description))
    }
}
