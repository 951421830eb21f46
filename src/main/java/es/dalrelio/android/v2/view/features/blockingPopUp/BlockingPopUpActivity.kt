/*
 * Shows a full-screen popup with a title, a subtitle and up to two buttons, all read from intent
 * extras; the back button cannot close it. The first button returns NEGATIVE_BUTTON_RESULT to the
 * caller and closes the screen, unless the popup is blocking. The second button opens the store
 * page for the package name passed in PACKAGE_KEY.
 */
package es.dalrelio.android.v2.view.features.blockingPopUp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import es.dalrelio.android.R

class BlockingPopUpActivity : AppCompatActivity() {

    companion object {
        /**
         * The first button sets this result code so the launching screen can tell that the user
         * dismissed the popup.
         */
        const val NEGATIVE_BUTTON_RESULT = 2020
        const val TITLE_KEY = "BLOCKING_POP_UP_TITLE_KEY"
        const val SUBTITLE_KEY = "BLOCKING_POP_UP_SUBTITLE_KEY"
        const val PACKAGE_KEY = "PACKAGE_KEY"
        const val BLOCKING_KEY = "BLOCKING_KEY"
        const val BUTTON_1_KEY = "BUTTON_1_KEY"
        const val BUTTON_2_KEY = "BUTTON_2_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blocking_pop_up)

        val title = intent.getStringExtra(TITLE_KEY)
        val subtitle = intent.getStringExtra(SUBTITLE_KEY)
        val packageName = intent.getStringExtra(PACKAGE_KEY)
        val blocking = intent.getBooleanExtra(BLOCKING_KEY, false)

        val button1 = intent.getStringExtra(BUTTON_1_KEY)
        val button2 = intent.getStringExtra(BUTTON_2_KEY)

        val amTitleTextView = findViewById<AppCompatTextView>(R.id.am_title_text)
        amTitleTextView.text = title

        val amSubtitleTextView = findViewById<AppCompatTextView>(R.id.am_subtitle_text)
        amSubtitleTextView.text = subtitle

        // In blocking mode the first button is hidden. The branch below may still set its text and
        // listener, but the visibility stays INVISIBLE and the listener does nothing while
        // blocking is true.
        if (blocking) {
            findViewById<AppCompatButton>(R.id.am_cancel_button).visibility = View.INVISIBLE
        }

        if (button1.isNullOrEmpty()) {
            findViewById<AppCompatButton>(R.id.am_cancel_button).visibility = View.INVISIBLE
        } else {
            findViewById<AppCompatButton>(R.id.am_cancel_button).text = button1
            findViewById<AppCompatButton>(R.id.am_cancel_button).setOnClickListener {
                if (!blocking) {
                    setResult(NEGATIVE_BUTTON_RESULT)
                    finish()
                }
            }
        }
        if (button2.isNullOrEmpty()) {
            findViewById<AppCompatButton>(R.id.am_play_store_button).visibility = View.INVISIBLE
        } else {
            findViewById<AppCompatButton>(R.id.am_play_store_button).text = button2
            // The screen stays open after the store is launched, so the user comes back to the
            // same popup.
            findViewById<AppCompatButton>(R.id.am_play_store_button).setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            }
        }
    }

    /**
     * Left empty so the back button cannot dismiss the popup.
     */
    override fun onBackPressed() {
    }
}
