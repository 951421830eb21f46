/*
 * Hosts the main screen: a bottom navigation bar paired with a pager of up to four sections (map,
 * charges, user, bluetooth). Location callbacks from the location module go to MainPresenter,
 * which calls mapAccessGranted back whether permission was granted or refused. Only then is the
 * pager adapter attached and the bar switched to this activity's own listener. The bluetooth tab
 * is dropped when the endpoint flag disables bluetooth, or when BLE is unavailable below API 21.
 * Several methods index the menu by pager position, so tab order must match the section constants.
 */
package es.dalrelio.android.v2.view.features.main

import android.Manifest
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.privevia.bluetoothle.BluetoothLEHelper
import com.privevia.mvp.LocationModule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics

import es.dalrelio.android.BaseIbilActivity
import es.dalrelio.android.EndPointConstants
import es.dalrelio.android.R
import es.dalrelio.android.helpers.KeyboardHelper
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.view.features.account.profile.UserProfileHelper
import es.dalrelio.android.v2.view.features.charges.ChargeFragment
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapFragment
import es.dalrelio.android.v2.view.features.reviews.ReviewDialogShower
import es.dalrelio.android.v2.view.features.session.SessionFragmentV2
import es.dalrelio.android.view.features.bluetooth.BluetoothMainFragment_

import kotlinx.android.synthetic.main.main_screen.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MainActivityV2 : BaseIbilActivity<MainPresenter>(), MainContract, ViewPager.OnPageChangeListener, BottomNavigationView.OnNavigationItemSelectedListener, LocationModule.LocationModuleCallback {
    private var prevMenuItem: MenuItem? = null
    /**
     * Injected lazily, so the locationModule passed in is whatever exists on first access;
     * getPresenter makes sure it has been created before then.
     */
    private val mPresenter: MainPresenter by inject { parametersOf(this, locationModule) }
    private val userCompleteProfileModule: UserProfileHelper by inject()
    /**
     * Page count reported by the adapter and used as the offscreen limit; onCreate lowers it to 3
     * when the bluetooth tab is removed.
     */
    private var numPagesPager = 4

    /**
     * Cache of section fragments indexed by pager position, filled on demand by
     * PagerAdapter.getItem.
     */
    private val mFragments = arrayOfNulls<Fragment>(4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_screen)

        initLocationModule(this, Manifest.permission.ACCESS_FINE_LOCATION, 102)

        // Temporary listener that mapAccessGranted later replaces with this activity; a tab tap
        // scrolls the pager smoothly to its section, and returning true marks the tapped item as
        // selected.
        am_menu_bar.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.mb_bluetooth ->
                    am_pager.setCurrentItem(BLUETOOTH_SECTION, true)

                R.id.mb_charges ->
                    am_pager.setCurrentItem(CHARGES_SECTION, true)

                R.id.mb_map ->
                    am_pager.setCurrentItem(MAP_SECTION, true)

                R.id.mb_user ->
                    am_pager.setCurrentItem(USER_SECTION, true)
            }
            true
        }
        am_menu_bar.itemTextAppearanceActive = R.style.view_pager_style_active
        am_menu_bar.itemTextAppearanceInactive = R.style.view_pager_style

        initLocationModule(this, Manifest.permission.ACCESS_FINE_LOCATION, 102)
        locationModule?.checkRequirementsUglyWay()

        // Bluetooth is position 3, the last page, so removing its tab and reporting 3 pages leaves
        // positions 0 to 2 unchanged.
        if (!EndPointConstants.hasBluetoothEnabled || ((!BluetoothLEHelper.hasBluetoothLEAvailable(this)) && Build.VERSION.SDK_INT < 21)) {
            am_menu_bar.menu.removeItem(R.id.mb_bluetooth)
            numPagesPager = 3
        }

        userCompleteProfileModule.getAndCheckProfileIsComplete()
        ReviewDialogShower.userEntered(this)
    }


    override fun onResume() {
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "MapScreen", "MainScreen_")
        val name = UserHelper.getUserResponse()?.user?.userExtended?.name
        // Menu index 2 is taken to be the user tab (USER_SECTION); a null name leaves the tab
        // title as it is.
        name?.let {
            am_menu_bar.menu.getItem(2).title = it
        }
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REMOVE_IBIL_APP) {
            Utils.removeOldIbilPackage(this)

        }
    }

    // Send the task to the background instead of closing the main screen
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onPageSelected(position: Int) {
        // No item has been remembered before the first page change, so item 0 is unchecked
        // instead.
        if (prevMenuItem != null) {
            prevMenuItem?.isChecked = false
        } else {
            am_menu_bar.menu.getItem(0).isChecked = false
        }

        // Menu item index is used as the pager position; this holds with 3 or 4 tabs because
        // bluetooth is the last one.
        am_menu_bar.menu.getItem(position).isChecked = true
        prevMenuItem = am_menu_bar.menu.getItem(position)
        KeyboardHelper.hideKeyboard(this)
    }


    /**
     * Installed by mapAccessGranted in place of the onCreate lambda; unlike that lambda, it jumps
     * straight to the page without smooth scrolling.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mb_bluetooth ->
                am_pager.currentItem = BLUETOOTH_SECTION

            R.id.mb_charges ->
                am_pager.currentItem = CHARGES_SECTION

            R.id.mb_map ->
                am_pager.currentItem = MAP_SECTION

            R.id.mb_user ->
                am_pager.currentItem = USER_SECTION
        }
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Both the ready and failed permission callbacks lead to presenter.mapAccessGranted, so the
     * pager is built in either case.
     */
    override fun onLocationPermissionReady() {
        presenter.onLocationPermissionReady()
    }

    override fun onLocationSettingFailed() {

    }

    override fun onLocationPermissionFailed() {

        presenter.onLocationPermissionFailed()
    }

    override fun onLocationChanged(location: Location?) {
        presenter.onLocationChanged(location)
    }

    override fun onLocationDisabled() {
        presenter.onLocationDisabled()
    }

    override fun getPresenter(): MainPresenter {
        // The presenter needs the location module, so make sure it exists first
        if (locationModule == null) {
            initLocationModule(this, Manifest.permission.ACCESS_FINE_LOCATION, 102)
            locationModule.checkRequirements()
        }
        // The first call resolves the lazy inject, capturing the locationModule that exists at
        // that moment.
        return mPresenter
    }

    override fun mapAccessGranted() {
        // With the limit equal to the page count, every section stays within the offscreen range
        // and is kept alive.
        am_pager.offscreenPageLimit = numPagesPager
        am_pager.addOnPageChangeListener(this)
        // The adapter is attached only here, so the pager stays empty until the presenter reports
        // a permission outcome.
        am_pager.adapter = PagerAdapter(supportFragmentManager)
        am_menu_bar.setOnNavigationItemSelectedListener(this)
        // Clears the first-open flag once the main screen has got past the permission step.
        PreferencesManagerV2.setBoolean("com.privevia.ibil.first_time_open_app", false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * With resume-only-current behaviour, only the visible section is resumed; the others stay
     * started.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return numPagesPager
        }

        /**
         * Each position builds its fragment once and then returns the cached instance on later
         * calls. Position 0 (MAP_SECTION), and any position not matched above, gets the map
         * fragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                BLUETOOTH_SECTION -> {
                    if (mFragments[position] == null) {
                        mFragments[position] = BluetoothMainFragment_.builder().build()
                    }
                    mFragments[position]!!
                }
                USER_SECTION -> {
                    if (mFragments[position] == null) {
                        mFragments[position] = SessionFragmentV2()
                    }
                    mFragments[position]!!
                }
                CHARGES_SECTION -> {
                    if (mFragments[position] == null) {
                        mFragments[position] = ChargeFragment()
                    }
                    mFragments[position]!!
                }
                else -> {
                    if (mFragments[position] == null) {
                        mFragments[position] = IbilMapFragment()
                    }
                    mFragments[position]!!
                }
            }
        }
    }

    companion object {

        /**
         * These positions must match the bottom menu order; bluetooth is last so it can be dropped
         * by shrinking the page count.
         */
        private const val BLUETOOTH_SECTION = 3

        private const val USER_SECTION = 2

        private const val CHARGES_SECTION = 1

        private const val MAP_SECTION = 0

        private const val REQUEST_REMOVE_IBIL_APP = 42
    }
}
