/*
 * Builds the charges tab on top of IbilBaseFragment. setupViews wires the reload button to the
 * injected ChargePresenter and fills a three-page pager whose pages all receive that same
 * presenter. The adapter picks each page's fragment from the user's role at the moment the page is
 * created, and the tab layout takes its tabs from the pager before their texts are set.
 */
package es.dalrelio.android.v2.view.features.charges

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import es.dalrelio.android.R
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.view.features.charges.activeCharges.ActiveChargesFragment
import es.dalrelio.android.v2.view.features.charges.generalCharge.GeneralChargeFragment
import es.dalrelio.android.v2.view.features.charges.infoPlus.InfoPlusFragment
import es.dalrelio.android.v2.view.features.charges.lastCurve.LastCurveFragment

import kotlinx.android.synthetic.main.charge_activity.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The charges tab of the main screen: the pages of ChargeActivity (active charges, last curve,
 * general view; the last two are the InfoPlus page for users without that role), with the tabs
 * named by text and no back button.
 */
class ChargeFragment : IbilBaseFragment<ChargePresenter>(), ChargeContract {

    /**
     * Koin supplies the presenter, with this fragment passed as the parameter of its definition.
     */
    override val presenter: ChargePresenter by inject { parametersOf(this) }

    override var fragmentView = R.layout.charge_activity

    override fun setupViews() {
        super.setupViews()
        hr_back.visibility = View.INVISIBLE
        charge_activity_reload_button.setOnClickListener { presenter.reloadCharges() }

        charge_activity_pager.adapter = ScreenSlidePagerAdapter(childFragmentManager)
        charge_activity_tab_layout.setupWithViewPager(charge_activity_pager)
        // With a limit of 3 and only 3 pages, every page stays alive once created, so switching
        // tabs does not rebuild them.
        charge_activity_pager.offscreenPageLimit = NUM_PAGES
        // The tabs exist only after setupWithViewPager has read the adapter's count, and the
        // null-safe calls skip any tab that is missing.
        charge_activity_tab_layout.getTabAt(0)?.setText(R.string.active_charges)
        charge_activity_tab_layout.getTabAt(1)?.setText(R.string.last_curve)
        charge_activity_tab_layout.getTabAt(2)?.setText(R.string.general_view_charges)
    }

    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int = NUM_PAGES

        /**
         * Position 0 and any other unmatched position give the active charges page. For 1 and 2, a
         * user without the InfoPlus role gets an InfoPlusFragment that is told which content it
         * replaces.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            1 -> if (UserHelper.isUserRoleInfoPlus()) LastCurveFragment(presenter) else infoPlusFragment(InfoPlusFragment.LAST_GRAPH)
            2 -> if (UserHelper.isUserRoleInfoPlus()) GeneralChargeFragment(presenter) else infoPlusFragment(InfoPlusFragment.LAST_INTAKES)
            else -> ActiveChargesFragment(presenter)
        }
    }

    /**
     * The type goes into the arguments bundle, which the fragment manager restores along with the
     * fragment, so a recreated page still reads it.
     */
    private fun infoPlusFragment(type: Int) = InfoPlusFragment().apply {
        arguments = Bundle().apply { putInt(InfoPlusFragment.TYPE_INFO_PLUS_KEY, type) }
    }

    companion object {
        private const val NUM_PAGES = 3
    }
}
