/*
 * Hosts the map filter screen. It sets the toolbar title and the Up button, then puts a new
 * FilterMapFragment into the fragment_filter container, which holds the filter controls.
 */
package es.dalrelio.android.v2.view.features.map.filterMap

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R

class FilterMapActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter_activity)
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.filters)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val fragment: Fragment = FilterMapFragment()
        // This runs even when savedInstanceState is non-null. A recreated activity therefore swaps
        // any restored fragment for a fresh instance.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_filter, fragment).commit()

    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "FilterScreen", "FilterActivity_")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up simply finishes this activity; it does not build a parent task.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }
}
