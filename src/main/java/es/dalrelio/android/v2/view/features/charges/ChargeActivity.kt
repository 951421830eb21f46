/*
 * Hosts a three-page tabbed screen of charge data: a ViewPager fed by a FragmentStatePagerAdapter
 * and linked to a TabLayout, with the toolbar title and the tab icon tints updated on every page
 * change. Pages one and two show chart fragments only when UserHelper.isUserRoleInfoPlus passes;
 * otherwise each shows an InfoPlusFragment with a type argument. The chart and active-charges
 * fragments get the same injected ChargePresenter, and the reload button asks that presenter to
 * refresh them. Loading starts when a non-null String event arrives on the EventBus, which calls
 * getCharges on the UI thread and then unregisters the activity.
 */
package es.dalrelio.android.v2.view.features.charges

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

import es.dalrelio.android.R
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.v2.view.features.charges.activeCharges.ActiveChargesFragment
import es.dalrelio.android.v2.view.features.charges.generalCharge.GeneralChargeFragment
import es.dalrelio.android.v2.view.features.charges.infoPlus.InfoPlusFragment
import es.dalrelio.android.v2.view.features.charges.lastCurve.LastCurveFragment

import kotlinx.android.synthetic.main.charge_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ChargeActivity : IbilBaseActivity<ChargePresenter>(), ChargeContract {

    /**
     * Koin's inject is lazy, so the presenter is built with this activity as its parameter on
     * first access.
     */
    override val presenter: ChargePresenter by inject { parametersOf(this) }

    companion object {
        private const val NUM_PAGES = 3
    }

    private var mPagerAdapter: PagerAdapter? = null
    private var emplacementId: Int? = null
    override var activityView: Int = R.layout.charge_activity

    override fun setupViews() {
        super.setupViews()

        setToolbar()
        setViewpager()
        // This is read after the pager is set up; a missing extra gives 0.
        emplacementId = intent.getIntExtra("EMPLACEMENT_KEY", 0)

        hr_back.setOnClickListener { onBackPressed() }
        hr_back.visibility = View.INVISIBLE
        charge_activity_reload_button.setOnClickListener {
            presenter?.reloadCharges()
        }

        // The isRegistered check avoids a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onEvent(event: String?) {
        // Any non-null String posted on the default bus starts one charge load; after
        // unregistering, later events are ignored until setupViews registers again.
        event?.let {
            getCharges()
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        FirebaseAnalytics.getInstance(this).setCurrentScreen(
            this,
            "ActivesChargesScreen",
            "ChargeActivity"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters only when still registered, because onEvent may already have done so.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun getCharges() {
        // runOnUiThread lets the bus handler call this from whatever thread the event arrives on,
        // and the presenter then drives the loading indicator.
        runOnUiThread {
            presenter?.getCharges()
        }
    }

    private fun setToolbar() {
        setSupportActionBar(charge_activity_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    private fun setViewpager() {
        mPagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        charge_activity_pager.adapter = mPagerAdapter
        // setupWithViewPager creates the tabs from the adapter, so it must run before changeIcon
        // reads tabCount below.
        charge_activity_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(charge_activity_tab_layout))
        charge_activity_tab_layout.setupWithViewPager(charge_activity_pager)
        // With the limit equal to NUM_PAGES, all three pages stay alive once created, so swiping
        // does not rebuild the fragments.
        charge_activity_pager.offscreenPageLimit = NUM_PAGES
        // The first page's title and icons are set here because the listener added below only
        // reacts to later page selections.
        changeTitle(0)
        changeIcon(0)
        charge_activity_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageSelected(position: Int) {
                changeIcon(position)
                changeTitle(position)
            }
        })
    }

    private fun changeIcon(position: Int) {
        // Tabs beyond the third keep the previous icon
        var drawableRes = 0
        // Every tab's icon is rebuilt on each call: the tab at position is tinted white and the
        // others black. For example, selecting page 1 gives tab 1 white and tabs 0 and 2 black.
        for (i in 0 until charge_activity_tab_layout.tabCount) {
            drawableRes = when (i) {
                0 -> {
                    R.drawable.ic_active_charges
                }
                1 -> {
                    R.drawable.ic_curvex
                }
                2 -> {
                    R.drawable.ic_tb_consumption
                }
                else -> {
                    drawableRes
                }
            }

            val drawable = drawableRes.run {
                ContextCompat.getDrawable(this@ChargeActivity, this)
            }
            if (position == i) {
                drawable!!.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    ), PorterDuff.Mode.SRC_ATOP
                )
            } else {
                drawable!!.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }
            changeIconToolbar(drawable, i)
        }
    }

    /**
     * Positions outside 0..2 leave the title unchanged.
     */
    private fun changeTitle(position: Int) {

        when (position) {
            0 -> changeTitleToolbar(R.string.active_charges)
            1 -> changeTitleToolbar(R.string.last_curve)
            2 -> changeTitleToolbar(R.string.general_view_charges)
        }
    }

    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int = NUM_PAGES

        /**
         * getCount limits positions to 0..2; any other position would fall back to the active
         * charges page.
         */
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment
            when (position) {
                0 -> fragment =
                    getActiveChargesFragment()
                1 -> fragment = getLastCurveFragment()
                2 -> fragment = getGeneralFragment()
                else -> fragment =
                    getActiveChargesFragment()
            }
            return fragment
        }
    }

    private fun getLastCurveFragment(): Fragment {
        // The role check runs whenever the adapter creates this page; users without the role get
        // an InfoPlusFragment with LAST_GRAPH as its type argument.
        return if (UserHelper.isUserRoleInfoPlus()) {
            LastCurveFragment(presenter)
        } else {
            InfoPlusFragment().apply {
                arguments = Bundle().apply { putInt(InfoPlusFragment.TYPE_INFO_PLUS_KEY, InfoPlusFragment.LAST_GRAPH) }
            }
        }
    }

    private fun getGeneralFragment(): Fragment {
        return if (UserHelper.isUserRoleInfoPlus()) {
            GeneralChargeFragment(presenter)
        } else {
            InfoPlusFragment().apply {
                arguments = Bundle().apply { putInt(InfoPlusFragment.TYPE_INFO_PLUS_KEY, InfoPlusFragment.LAST_INTAKES) }
            }
        }
    }

    private fun getActiveChargesFragment(): Fragment {
        return ActiveChargesFragment(presenter).apply {
            // A null emplacementId is passed as 0.
            arguments = Bundle().apply { putInt(ActiveChargesFragment.EMPLACEMENT_KEY, emplacementId ?: 0) }
        }
    }

    private fun changeTitleToolbar(titleRest: Int) {
        toolbar_text.setText(titleRest)
    }

    private fun changeIconToolbar(iconRes: Drawable, position: Int) {
        // The !! holds because changeIcon only passes positions from its loop over tabCount.
        charge_activity_tab_layout.getTabAt(position)!!.icon = iconRes
    }

}
