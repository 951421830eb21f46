/*
 * Shows the user's reservations in a vertical list. In onCreate the activity sets the list's
 * layout manager and then asks the presenter for data. The presenter answers through
 * onReservationsReady. A list, even an empty one, fills a new adapter. Null opens an error dialog
 * whose positive action closes the screen. The back control finishes the activity, and each resume
 * reports the screen name to Firebase Analytics.
 */
package es.dalrelio.android.v2.view.features.reserves

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.Reservation
import es.dalrelio.android.v2.DialogsHelper
import es.dalrelio.android.v2.IbilBaseActivity
import kotlinx.android.synthetic.main.history_reservas_screen.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ReservesActivity : IbilBaseActivity<ReservesPresenter>(), ReservesContract {

    /**
     * Passes this activity to Koin as the injection parameter, which fills the presenter's
     * contract argument.
     */
    override val presenter: ReservesPresenter by inject {
        parametersOf(this)
    }
    override var activityView: Int = R.layout.history_reservas_screen
    override fun setupViews() {

        hr_back.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                clickBack()
            }

        })

    }

    /**
     * The view is looked up lazily, on first use in onCreate after super.onCreate, not when the
     * activity is constructed and has no content yet.
     */
    val recyclerView: RecyclerView by lazy {
        rv_history_reserves
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The layout manager is set before this request, so the list can lay out as soon as the
        // adapter arrives.
        presenter?.getReservations()

    }

    /**
     * Each call builds a new adapter, so a later call replaces the shown list instead of appending
     * to it.
     */
    override fun onReservationsReady(reservations: List<Reservation>?) {
        if (reservations != null) {
            val adapter = ReservesAdapter(this)
            recyclerView.adapter = adapter

            adapter.addItems(reservations, null)
        } else
            DialogsHelper.showDialog(this, R.string.alert, R.string.error_internet, R.string.accept,
                    null, false, object : DialogsHelper.DialogActions{
                override fun positive() {
                    finish()
                }

                // Dismissing through the negative action leaves the activity open on an empty
                // list.
                override fun negative() {
                }

            })

    }

    private fun clickBack() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "ReservesActivity", "ReservesActivity")
    }
}
