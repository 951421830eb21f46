/*
 * Hosts the account form fragment and restyles the toolbar, title, back arrow, status bar and
 * floating button for three states that the fragment requests through the connector methods.
 * onCreate reads two boolean extras, hands them to the fragment as arguments, routes floating
 * button taps to the fragment and starts in the empty state. The complete and valid states also
 * log a registration event, but only when not editing.
 */
package es.dalrelio.android.v2.view.features.register

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import es.dalrelio.android.R
import es.dalrelio.android.helpers.Analytics
import es.dalrelio.android.helpers.ThemeHelper

class CreateAccountActivityV2 : AppCompatActivity(), CreateAccountActivityFragmentConnector {

    companion object {
        /**
         * The same keys name both the intent extras and the fragment arguments, so the fragment
         * can read them with these constants.
         */
        const val IS_EDIT_EXTRA = "es.dalrelio.android.v2.view.features.register.isEdit"
        const val IS_COMPANY_EXTRA = "es.dalrelio.android.v2.view.features.register.isCompany"
    }

    /**
     * Read on first use. A missing extras bundle or a missing key both give false.
     */
    private val isEdit: Boolean by lazy {
        intent.extras?.getBoolean(IS_EDIT_EXTRA) ?: false
    }

    private val isCompany: Boolean by lazy {
        intent.extras?.getBoolean(IS_COMPANY_EXTRA) ?: false
    }
    /**
     * The views are looked up on first use, so they must not be touched before setContentView in
     * onCreate, or findViewById returns null.
     */
    private val toolbar by lazy { findViewById<Toolbar>(com.repsol.movilidadelectrica.R.id.tt_toolbar) }
    private val titleView by lazy { findViewById<TextView>(com.repsol.movilidadelectrica.R.id.tt_title1) }
    private val appBarLayout by lazy { findViewById<AppBarLayout>(R.id.aca_appbarlayout) }
    private val floatingActionButton by lazy { findViewById<FloatingActionButton>(R.id.aca_floating) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
            it.setHomeButtonEnabled(true)
        }

        titleView.setTextColor(Color.BLACK)
        titleView.setText(R.string.hello)

        // After recreation the fragment manager has restored the old fragment, and it is reused
        // here. A fragment of any other type gives null and a new one is built.
        val existing = supportFragmentManager.findFragmentById(R.id.aca_fragment_container) as? CreateAccountFragmentV2
        val fragment = existing ?: CreateAccountFragmentV2().apply {
            arguments = Bundle().apply {
                putBoolean(IS_EDIT_EXTRA, isEdit)
                putBoolean(IS_COMPANY_EXTRA, isCompany)
            }
        }

        // The listener calls whichever instance sits in the container, whether it was restored or
        // newly built.
        floatingActionButton.setOnClickListener {
            fragment.actionButtonClicked()
        }

        // A new fragment built from the intent extras is added only when none was restored after
        // recreation.
        if (existing == null) {
            supportFragmentManager.beginTransaction().replace(R.id.aca_fragment_container, fragment).commit()
        }

        // Runs after setSupportActionBar, so the tinted up arrow is applied to the toolbar set up
        // above.
        emptyMode()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button closes the activity rather than navigating to a parent screen.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Primary colour scheme with white title, arrow and icon. The completion event is logged only
     * for new accounts.
     */
    override fun completeMode() {
        if (!isEdit) {
            Analytics.getInstance().registerComplete()
        }
        titleView.setTextColor(Color.WHITE)
        titleView.setText(R.string.perfil)
        // SRC_ATOP paints the arrow's opaque pixels white and keeps its transparency, so only the
        // shape's colour changes.
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material).apply {
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        floatingActionButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary))
        ThemeHelper.changeStatusBarColor(this, R.color.colorPrimaryDark)

        // The drawable is wrapped so the tint also takes effect on older API levels, then set back
        // on the button.
        val fabDrawable = DrawableCompat.wrap(floatingActionButton.drawable)
        DrawableCompat.setTintList(fabDrawable, ColorStateList.valueOf(Color.WHITE))
        floatingActionButton.setImageDrawable(fabDrawable);
    }

    /**
     * Same steps as completeMode, but in black, and it logs the partial-registration event
     * instead.
     */
    override fun validMode() {
        if (!isEdit) {
            Analytics.getInstance().registerPartial()
        }
        titleView.setTextColor(Color.WHITE)
        titleView.setText(R.string.perfil)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)!!.apply {
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        floatingActionButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black))
        ThemeHelper.changeStatusBarColor(this, R.color.black)

        val fabDrawable = DrawableCompat.wrap(floatingActionButton.drawable)
        DrawableCompat.setTintList(fabDrawable, ColorStateList.valueOf(Color.WHITE))
        floatingActionButton.setImageDrawable(fabDrawable);
    }

    /**
     * Light state: black title and arrow, transparent bars, pale button with a grey icon. Logs no
     * analytics.
     */
    override fun emptyMode() {
        titleView.setTextColor(Color.BLACK)
        titleView.setText(R.string.hello)
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material).apply {
            setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        }
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        // Clearing the toolbar background lets the transparent app bar show through. The other two
        // modes colour only the app bar and leave this cleared.
        toolbar.background = null
        appBarLayout.setBackgroundColor(Color.TRANSPARENT)
        floatingActionButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white_two))

        val fabDrawable = DrawableCompat.wrap(floatingActionButton.drawable)
        DrawableCompat.setTintList(fabDrawable, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_light)));
        ThemeHelper.changeStatusBarColor(this, R.color.grey_dark)
        floatingActionButton.setImageDrawable(fabDrawable);
    }
}
