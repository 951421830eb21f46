/*
 * Shows a policy page and makes the user accept it before the activity returns a result. The web
 * content is loaded from a string resource, and the toolbar shows only an Up arrow. Accept only
 * works while the checkbox is checked; the checkbox listener keeps the button's enabled state and
 * its alpha in step. Accept finishes with RESULT_OK. Reject and Up both finish without setting a
 * result.
 */
package es.dalrelio.android.v2.view.features.register

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import es.dalrelio.android.R
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivityV2 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_register)

            // The URL comes from the policy_url string resource, so changing the page needs no
            // code change.
            ff_motorcycle_charge.loadUrl(getString(R.string.policy_url))

            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            // Clearing the background drawable leaves the toolbar with nothing painted behind it.
            tt_toolbar.background = null

            // Accept starts disabled and dimmed to 0.2 alpha, the same pair of values the
            // unchecked branch restores.
            ar_accept.isEnabled = false
            ar_accept.alpha = 0.2f
            ar_accept_req.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                    // Enabled state and alpha always change together, so a dimmed button never
                    // accepts clicks and a fully opaque one always does.
                    if (checked) {
                        ar_accept.alpha = 1f
                        ar_accept.isEnabled = true
                    } else {
                        ar_accept.isEnabled = false
                        ar_accept.alpha = 0.2f
                    }
                    // The Accept listener is attached again on every toggle and returns
                    // RESULT_OK.
                    ar_accept.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                    })
                }

            })
            // Reject works before any toggle and finishes without setting a result, so the
            // caller gets RESULT_CANCELED.
            ar_reject.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The Up arrow enabled in onCreate ends here the same way as Reject, so the caller
            // also gets RESULT_CANCELED.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


        companion object
    {
        // A fixed integer exposed on the class.
        const val REGISTER_RETURN = 4515
    }
    }
