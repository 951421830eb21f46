/*
 * Shows a list of incidence categories as tappable rows and hands the chosen one back to the
 * activity that started it. Each row's click listener asks the injected factory to build an
 * IncidenceType for one fixed ResultType. makeResult then puts that object into a result Intent
 * under PICK_INCIDENCE_MODEL with RESULT_OK and finishes. The toolbar's up arrow finishes without
 * calling setResult, so the caller gets Android's default canceled result.
 */
package es.dalrelio.android.v2.view.features.incidences

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import es.dalrelio.android.R
import org.koin.android.ext.android.inject
import java.io.Serializable

class IncidenceTypeActivity : AppCompatActivity() {

    /**
     * Lazy so that findViewById runs only after setContentView in onCreate; an earlier lookup
     * would find no view.
     */
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(com.repsol.movilidadelectrica.R.id.toolbar)
    }
    /**
     * Resolved through Koin on first use.
     */
    private val incidenceTypeFactory: IncidenceTypeFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.incidence_type_activity)
        // Must come before the supportActionBar calls below, which would otherwise see null and do
        // nothing through the safe calls.
        setSupportActionBar(toolbar)
        findViewById<AppCompatTextView>(R.id.incidence_type_activity_toolbar_text).text =
            getString(R.string.incidence_type1)
        // Every row repeats this pattern: a tap builds the IncidenceType for its own ResultType
        // and closes the screen at once.
        findViewById<LinearLayout>(R.id.incidence_type_card_not_work).setOnClickListener {
            makeResult(incidenceTypeFactory.createIncidenceFromType(IncidenceType.ResultType.CARD_NOT_WORK))
        }
        findViewById<LinearLayout>(R.id.incidence_type_conector_damage).setOnClickListener {
            makeResult(incidenceTypeFactory.createIncidenceFromType(IncidenceType.ResultType.CONNECTOR_DAMAGE))
        }
        findViewById<LinearLayout>(R.id.incidence_type_clean_requiered).setOnClickListener {
            makeResult(incidenceTypeFactory.createIncidenceFromType(IncidenceType.ResultType.CLEAN_REQUIRED))
        }
        findViewById<LinearLayout>(R.id.incidence_type_alarm_message_in_the_screen).setOnClickListener {
            makeResult(incidenceTypeFactory.createIncidenceFromType(IncidenceType.ResultType.ALARM_SCREEN))
        }
        findViewById<LinearLayout>(R.id.incidence_type_keyboard_not_work).setOnClickListener {
            makeResult(incidenceTypeFactory.createIncidenceFromType(IncidenceType.ResultType.KEYBOARD_NOT_WORK))
        }
        findViewById<LinearLayout>(R.id.incidence_type_trapdoor_stuck).setOnClickListener {
            makeResult(incidenceTypeFactory.createIncidenceFromType(IncidenceType.ResultType.TRAPDOOR_STUCK))
        }
        findViewById<LinearLayout>(R.id.incidence_type_app_info_incorrect).setOnClickListener {
            makeResult(
                incidenceTypeFactory.createIncidenceFromType(
                    IncidenceType.ResultType.APP_INFO_INCORRECT
                )
            )
        }
        findViewById<LinearLayout>(R.id.incidence_type_others).setOnClickListener {
            makeResult(
                incidenceTypeFactory.createIncidenceFromType(
                    IncidenceType.ResultType.OTHER
                )
            )
        }
        // The up arrow's tap reaches onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)


    }

    /**
     * Only the home item is handled here; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun makeResult(incidenceType: IncidenceType) {
        Intent().apply {
            // The cast requires IncidenceType to implement Serializable, otherwise it throws
            // ClassCastException at tap time.
            putExtra(PICK_INCIDENCE_MODEL, incidenceType as Serializable)
            // The result is attached inside apply, before finish, so it is set when the activity
            // closes.
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    companion object {
        /**
         * Callers use this key to read the chosen IncidenceType from the returned Intent.
         */
        const val PICK_INCIDENCE_MODEL: String = "incidenceModel"
    }
}
