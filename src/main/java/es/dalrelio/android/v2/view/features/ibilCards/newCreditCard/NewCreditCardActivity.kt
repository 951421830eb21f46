/*
 * Hosts NewCreditCardFragment in the fragment container. It passes the optional cardId from the
 * launching intent to the fragment's arguments under the same key. On every resume it reports this
 * screen to Firebase Analytics.
 */
package es.dalrelio.android.v2.view.features.ibilCards.newCreditCard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R

class NewCreditCardActivity : AppCompatActivity() {

    var cardId: String? = null

    companion object {
        private const val CARD_ID = "cardId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credit_card_new_activity)
        // The intent is only available once the activity is attached
        cardId = intent?.extras?.getString(CARD_ID)
        val ft = supportFragmentManager.beginTransaction()
        val fragment = NewCreditCardFragment ()
        // With no cardId the fragment gets no arguments, so its own cardId stays null.
        cardId?.let {
            val args = Bundle()
            args.putString(CARD_ID, it)
            fragment.arguments = args
        }
        ft.replace(R.id.fragment_container, fragment).commit()
    }

    /**
     * Runs on each resume, so coming back from another screen logs the screen again.
     */
    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "NewCreditCard", "NewCreditCardActivity")
    }

}
