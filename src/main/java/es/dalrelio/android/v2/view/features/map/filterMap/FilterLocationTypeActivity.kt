/*
 * Shows a screen of checkboxes, one per location category, that the user ticks to choose which
 * categories the map filter keeps. In onCreate each box is loaded from a stored boolean, and in
 * onDestroy each box's state is written back under the same key. After the last write, a string
 * event is posted on the default EventBus to announce that the filter settings changed. Every key
 * is read in onCreate and written in onDestroy, so renaming a key or a view id in one method
 * without the other breaks the pairing.
 */
package es.dalrelio.android.v2.view.features.map.filterMap

import android.os.Bundle
import android.view.MenuItem
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.storage.PreferencesManagerV2
import org.greenrobot.eventbus.EventBus

class FilterLocationTypeActivity  : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ubication_type_filter_screen)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The default of true means any category that was never saved starts checked. The same
        // default applies to all nine boxes below.
        findViewById<CheckBox>(R.id.utfs_my_terminals).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_my_terminals", true)

        findViewById<CheckBox>(R.id.utfs_estacion_servicio).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_estacion_servicio", true)

        // The view id says supermarket, but the key is the supermercado one. onDestroy writes back
        // with the same key-and-id pair, so the two stay consistent.
        findViewById<CheckBox>(R.id.utfs_supermarket).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_supermercado", true)

        findViewById<CheckBox>(R.id.utfs_via_publica).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_via_publica", true)

        findViewById<CheckBox>(R.id.utfs_restaurants).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_restaurantes", true)
        findViewById<CheckBox>(R.id.utfs_parking).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_parking", true)

        findViewById<CheckBox>(R.id.utfs_parque_tecnologico).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_parque_tecnologico", true)

        findViewById<CheckBox>(R.id.utfs_taller_concesionario).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_concesionario", true)

        findViewById<CheckBox>(R.id.utfs_centro_comercial).isChecked =
                PreferencesManagerV2.getBoolean("com.privevia.ibil.user_filter_centro_comercial", true)

    }

    override fun onResume() {
        super.onResume()
        // Logs this screen name to analytics each time the activity comes back to the foreground,
        // not only when it is first created.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "FilterLocationTypeScreen", "FilterLocationTypeScreen_")
    }

    /**
     * The item parameter is nullable in this override. A null item gives a null itemId, which
     * falls through to the else branch.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                // Closing here still goes through onDestroy, so the Up arrow saves the boxes just
                // like the back button does.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * Saving happens in onDestroy, so the boxes are read only once the activity is being torn
     * down, whatever the exit path was.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_my_terminals",
                findViewById<CheckBox>(R.id.utfs_my_terminals).isChecked)
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_estacion_servicio",
                findViewById<CheckBox>(R.id.utfs_estacion_servicio).isChecked )
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_supermercado",
                findViewById<CheckBox>(R.id.utfs_supermarket).isChecked )
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_via_publica",
                findViewById<CheckBox>(R.id.utfs_via_publica).isChecked )
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_restaurantes",
                findViewById<CheckBox>(R.id.utfs_restaurants).isChecked )
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_parking",
                findViewById<CheckBox>(R.id.utfs_parking).isChecked )
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_parque_tecnologico",
                findViewById<CheckBox>(R.id.utfs_parque_tecnologico).isChecked )
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_concesionario",
                findViewById<CheckBox>(R.id.utfs_taller_concesionario).isChecked )
        PreferencesManagerV2.setBoolean("com.privevia.ibil.user_filter_centro_comercial",
                findViewById<CheckBox>(R.id.utfs_centro_comercial).isChecked )
        // This is posted only after all nine writes, so any subscriber reacting to it reads the
        // new values. The payload is a plain String, so only String subscribers get it.
        EventBus.getDefault().post("com.privevia.ibil.event_bus_filter_change")
    }
}
