/*
 * Shows one location's active charges in a swipe-to-refresh list and runs the flow for stopping
 * one. setupViews reads the location id, registers this fragment as a reload target with a charge
 * presenter and attaches the adapter. The presenter then fills the list through loadAdapter. A
 * row's stop tap goes to the presenter. launchRequestStopCharge opens a confirmation popup; its OK
 * result calls stopCharging. stopChargingSuccess opens a success popup, and closing that popup
 * reloads the list.
 */
package es.dalrelio.android.v2.view.features.charges.activeCharges

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import es.dalrelio.android.R
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.view.features.charges.ChargeActivity
import es.dalrelio.android.v2.view.features.charges.ChargeFragment
import es.dalrelio.android.v2.view.features.charges.ChargePresenter
import es.dalrelio.android.view.features.popup.PopUpHelper
import es.dalrelio.android.view.model.RechargeModel
import kotlinx.android.synthetic.main.recycle_view_fragment.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * chargePresenter may be null, as when the fragment manager rebuilds the page; then the reload
 * callback is registered with the hosting charge screen's presenter.
 */
class ActiveChargesFragment(private val chargePresenter: ChargePresenter? = null) : IbilBaseFragment<ActiveChargesPresenter>(), ActiveChargesContract, ReloadActiveChargeInterface {
    /**
     * Stays null if the fragment has no arguments. getEmplacementId then returns 0.
     */
    private var emplacementId: Int? = null

    companion object {
        const val EMPLACEMENT_KEY = "EMPLACEMENT_KEY"
        /**
         * Request codes that onActivityResult uses to tell the success popup from the
         * stop-confirmation popup.
         */
        private const val RESULT_KEY = 12
        private const val STOP_CHARGING_ASK = 13
    }
    /**
     * Koin builds the presenter with this fragment passed as its parameter.
     */
    override val presenter: ActiveChargesPresenter by inject{parametersOf(this@ActiveChargesFragment)}

    override var fragmentView = R.layout.recycle_view_fragment

    /**
     * Created on first use, in setupViews. context!! throws if this is first read while the
     * fragment is detached.
     */
    private val activeChargesAdapter: ActiveChargesAdapter by lazy {
        ActiveChargesAdapter(
            context!!,
            ::onItemClicked
        )
    }

    override fun setupViews() {
        super.setupViews()

        emplacementId = arguments?.getInt(EMPLACEMENT_KEY)

        (chargePresenter ?: (parentFragment as? ChargeFragment)?.presenter ?: (activity as? ChargeActivity)?.presenter)?.setReloadActiveChargeInterface(this)

        recycle_view_fragment_rv.layoutManager = LinearLayoutManager(context)
        recycle_view_fragment_rv.adapter = activeChargesAdapter

        recycle_view_fragment_srf.setOnRefreshListener(refreshListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_KEY reloads whatever the result code was. STOP_CHARGING_ASK stops the charge only
        // on RESULT_OK, so cancelling does nothing. Any other code goes to the superclass.
        when (requestCode) {
            RESULT_KEY -> reloadActiveCharge()
            STOP_CHARGING_ASK -> if (resultCode == RESULT_OK){
                presenter?.stopCharging()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * For example, with no arguments the id stays null and the presenter gets 0.
     */
    override fun getEmplacementId() = emplacementId ?: 0

    /**
     * When the view is gone, binding is skipped, but the refresh spinner is still cleared below.
     * The unchecked cast does not check the elements, so null entries reach the adapter as they
     * are.
     */
    override fun loadAdapter(rechargeModels: List<RechargeModel?>) {
        if (view != null) {
            // The empty list is still handed to the adapter, and the no-data frame is shown over
            // it.
            if (rechargeModels.isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                activeChargesAdapter.addItems(rechargeModels as List<RechargeModel>, null)
                recycle_view_fragment_no_data_frame.visibility = View.VISIBLE
            } else {
                recycle_view_fragment_no_data_frame.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                activeChargesAdapter.addItems(rechargeModels as List<RechargeModel>, null)
            }
        }
        // A safe call, because the synthetic view reference can be null once the view is
        // destroyed.
        recycle_view_fragment_srf?.isRefreshing = false
    }

    /**
     * The loading indicator is turned off even when the fragment is detached. The popup is opened
     * only while the fragment is added, since getString and startActivityForResult need an
     * attached fragment.
     */
    override fun stopChargingSuccess() {
        loading(false)
        if (isAdded) {
            startActivityForResult(
                PopUpHelper.createGeneralSucessPopup(
                    context,
                    getString(R.string.finished_charge),
                    getString(R.string.finished_recharge_detail)
                ),
                RESULT_KEY
            )
        }
    }

    /**
     * The popup returns under STOP_CHARGING_ASK. Only its OK result (RESULT_OK) leads to
     * stopCharging.
     */
    override fun launchRequestStopCharge() {
        startActivityForResult(
            PopUpHelper.createGeneralPopup(
                context,
                getString(R.string.stop_charge),
                getString(R.string.stop_charge_description),
                getString(R.string.cancel),
                getString(R.string.ok),
                R.drawable.ic_logo,
                ThemeHelper.getColorIdFromTheme(context!!, R.attr.colorPrimary),
                ThemeHelper.getColorIdFromTheme(context!!, R.attr.colorPrimaryTransparent)
            ),
            STOP_CHARGING_ASK
        )
    }

    /**
     * Also called by the charge presenter through ReloadActiveChargeInterface, by swipe refresh,
     * and after the success popup closes.
     */
    override fun reloadActiveCharge() {
        presenter?.getCharges()
    }

    private val refreshListener: SwipeRefreshLayout.OnRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        reloadActiveCharge()
    }

    /**
     * Passed to the adapter as a function reference, so every stop-button tap in the list goes to
     * the presenter.
     */
    private fun onItemClicked (rechargeModel: RechargeModel){
        presenter?.onStopChargeClicked(rechargeModel)
    }
}
