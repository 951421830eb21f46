/*
 * Shows a user's profile: a toolbar header with name, email and NIF, plus optional rows for
 * vehicle, address and yearly distance. It also offers menu actions to change the password or edit
 * the account. The presenter is injected through Koin with this activity as its parameter. Data
 * arrives only through the two ProfileContract methods, which change view text and visibility.
 * onCreate only styles the toolbar and sets the version label, so every other view keeps its
 * layout defaults until showUserData runs.
 */
package es.dalrelio.android.v2.view.features.account.profile

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.v2.view.features.account.changePassword.ChangePasswordActivityV2
import es.dalrelio.android.v2.view.features.register.CreateAccountActivityV2
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileActivityV2 : IbilBaseActivity<ProfilePresenterV2>(), ProfileContract {

    /**
     * Views are looked up lazily on first access, so none may be touched before the layout is
     * inflated.
     */
    private val toolbar by lazy { findViewById<Toolbar>(com.repsol.movilidadelectrica.R.id.tt_toolbar) }
    private val title1 by lazy { findViewById<TextView>(com.repsol.movilidadelectrica.R.id.tt_title1) }
    private val title2 by lazy { findViewById<TextView>(R.id.tt_title2) }
    private val title3 by lazy { findViewById<TextView>(R.id.tt_title3) }
    private val version by lazy { findViewById<AppCompatTextView>(R.id.ap_version) }
    private val saveProfile by lazy { findViewById<AppCompatTextView>(R.id.ap_complete_profile_button) }
    private val completeProfileButton by lazy { findViewById<AppCompatTextView>(R.id.ap_complete_profile_button) }
    private val vehicleText by lazy { findViewById<AppCompatTextView>(R.id.ap_vehicle_text) }
    private val vehicleContainer by lazy { findViewById<LinearLayout>(R.id.ap_vehicle_container) }
    private val addressText by lazy { findViewById<AppCompatTextView>(R.id.ap_address_text) }
    private val addressContainer by lazy { findViewById<LinearLayout>(R.id.ap_address_container) }
    private val routinesText by lazy { findViewById<AppCompatTextView>(R.id.ap_routines_text) }
    private val routinesContainer by lazy { findViewById<LinearLayout>(R.id.ap_routines_container) }

    /**
     * Koin hands this activity to the presenter's definition as its parameter.
     */
    override val presenter: ProfilePresenterV2 by inject { parametersOf(this) }
    override var activityView: Int = R.layout.activity_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The toolbar takes the theme's colorPrimary, and the white titles and arrow below are
        // drawn against it.
        toolbar.setBackgroundColor(ThemeHelper.getColorFromTheme(this, R.attr.colorPrimary))
        title1.setTextColor(Color.WHITE)
        // title2 and title3 start out visible here, but showUserData later hides title3 when the
        // NIF is null.
        title2.visibility = View.VISIBLE
        title2.setTextColor(Color.WHITE)
        title3.visibility = View.VISIBLE
        title3.setTextColor(Color.WHITE)

        // The stock back arrow is tinted white with SRC_ATOP, which keeps its shape and replaces
        // its colour. The tinted drawable then becomes the up indicator.
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        supportActionBar?.setHomeAsUpIndicator(upArrow)
        // If the package lookup throws, the version label keeps its layout text and the error is
        // only printed.
        try {
            version.text =
                getString(R.string.version_p, packageManager.getPackageInfo(packageName, 0).versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Opens the account form in edit mode, the same way the edit menu item does.
        saveProfile.setOnClickListener {
            launchCreateAccount()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the password or edit screens logs the
        // profile screen again.
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, "ProfileScreen", "ProfileActivity")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_profile_menu, menu)
        return true
    }

    /**
     * Handled items return true to consume the event, and any other id falls back to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.menu_password -> {
                startActivity(Intent(this, ChangePasswordActivityV2::class.java))
                return true
            }

            R.id.menu_edit -> {
                val intent = Intent(this, CreateAccountActivityV2::class.java)
                // This extra key, with the value true, asks the account form to edit.
                // launchCreateAccount sends the same pair.
                intent.putExtra("es.dalrelio.android.v2.view.features.register.isEdit", true)
                startActivity(intent)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The header is built from the name plus an optional surname. For example, name "A" and
     * surname "B" give "A B"; with a null surname only "A" shows.
     */
    override fun showUserData(dataResponse: User) {
        val title = StringBuilder()

        title.append(dataResponse.userExtended.name)
        title2.text = dataResponse.emailAddress

        val userExtended = dataResponse.userExtended

        userExtended.surname?.let {
            title.append(" $it")
        }

        title1.text = title

        // Each optional section follows the same pattern: when the value is present, fill its text
        // and show its container; otherwise set the container to GONE so no empty row takes space.
        userExtended.userCar?.let {
            vehicleText.text = "${it.producer}, ${it.model}"
            vehicleContainer.visibility = View.VISIBLE
        } ?: run {
            vehicleContainer.visibility = View.GONE
        }

        // The address row needs a value that is both non-null and non-empty, so an empty string
        // hides it just as null does.
        userExtended.address?.let {
            if (it.isNotEmpty()) {
                addressText.text = it
                addressContainer.visibility = View.VISIBLE
            } else {
                addressContainer.visibility = View.GONE
            }
        } ?: run {
            addressContainer.visibility = View.GONE
        }

        userExtended.userDistance?.let {
            // rangeText is followed by a localized per-year kilometres suffix.
            routinesText.text =
                "${it.rangeText} ${getString(R.string.km_year_register)}"
            routinesContainer.visibility = View.VISIBLE
        } ?: run {
            routinesContainer.visibility = View.GONE
        }

        // Only null hides the NIF line. An empty string still leaves title3 visible but blank.
        val nif = userExtended.nif
        if (nif != null) {
            title3.text = nif
            title3.visibility = View.VISIBLE
        } else {
            title3.visibility = View.GONE
        }
    }

    /**
     * true shows the complete-profile button, and false removes it from the layout with GONE.
     */
    override fun showCompleteProfile(complete: Boolean) {
        if (complete)
            completeProfileButton.visibility = View.VISIBLE
        else
            completeProfileButton.visibility = View.GONE
    }

    private fun launchCreateAccount() {
        val intent = Intent(this, CreateAccountActivityV2::class.java)
        intent.putExtra("es.dalrelio.android.v2.view.features.register.isEdit", true)
        startActivity(intent)
    }

}
