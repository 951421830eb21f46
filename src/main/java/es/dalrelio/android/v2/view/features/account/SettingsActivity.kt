/*
 * Shows one switch that mirrors the stored USER_NOTIFICATIONS_ON flag, which is off when never
 * set. Each toggle stores the new value and passes it to
 * IbilFirebaseMessagingService.registerUnregister, and the toolbar's up arrow closes the screen.
 */
package es.dalrelio.android.v2.view.features.account

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import es.dalrelio.android.R
import es.dalrelio.android.notifications.IbilFirebaseMessagingService
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.storage.PreferencesManagerV2

/**
 * The user's settings: whether to receive notices.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById(R.id.tt_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.settings)

        val notificationsSwitch = findViewById<SwitchCompat>(R.id.settings_notifications_switch)
        // The stored state is applied before the listener is attached, so restoring it neither
        // writes the preference nor registers or unregisters anything.
        notificationsSwitch.isChecked = PreferencesManagerV2.getBoolean(Constants.USER_NOTIFICATIONS_ON, false)
        notificationsSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreferencesManagerV2.setBoolean(Constants.USER_NOTIFICATIONS_ON, isChecked)
            IbilFirebaseMessagingService.registerUnregister(isChecked)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to whatever
        // screen is below this one in the stack.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
