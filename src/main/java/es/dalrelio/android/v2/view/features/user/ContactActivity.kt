/*
 * Shows the email, phone and address of an InfoDTO received as a serializable intent extra, under
 * a toolbar whose up arrow closes the screen.
 */
package es.dalrelio.android.v2.view.features.user

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.model.InfoDTO
import es.dalrelio.android.v2.NavigatorHelper
import kotlinx.android.synthetic.main.activity_contact.*

class ContactActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        init()
    }

    private fun init(){
        setSupportActionBar(ac_toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.contact)

        // If the extra is missing, null fails the is check, just like any other type, and the
        // activity finishes at once.
        intent.getSerializableExtra(NavigatorHelper.INFO_DATA).let {
            if(it is InfoDTO){
                ac_email_text.text = it.email
                ac_phone_text.text = it.phoneService
                ac_street_text.text = it.getAddress()
            }else{
                finish()
            }
        }

        ac_phone_text.setOnClickListener {
        }
    }

    // Only the home/up item is handled here, by finishing the activity. Every other item goes to
    // the superclass.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            item?.itemId == android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


}
