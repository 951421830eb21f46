/*
 * Hosts the receipts screen. It sets up the toolbar with an up arrow and its own title text, and
 * places a ReceiptFragment in the container on first creation only. It reports the screen to
 * Firebase Analytics on each resume, and closes itself when the up arrow is pressed.
 */
package es.dalrelio.android.v2.view.features.receipts

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R

class ReceiptActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_receipts)

        setSupportActionBar(findViewById<Toolbar>(R.id.tt_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title comes from the tt_title1 view set below, not from the action bar.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        findViewById<AppCompatTextView>(R.id.tt_title1).setText(R.string.receipts)

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = ReceiptFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.receipts_container, fragment)
            transaction.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "ReceiptScreen", "ReceiptsActivity")
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
