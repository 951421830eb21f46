/*
 * Runs the screen for reporting an incidence at one emplacement, which arrives in the launching
 * Intent. It acts as the view side of a presenter: clicks and text edits go to the presenter, and
 * the presenter calls back methods such as showImage1, changeTypeIncidence, updateSendButton and
 * onSuccess to change the screen. The incidence type, the card and the photos come from other
 * screens started for result, and onActivityResult routes each result by its request code. For a
 * photo, a tapped slot goes to the presenter, then to the take-photo sheet, then back through
 * onCameraSelected or onGallerySelected to the presenter, and returns through a showImage method.
 * The send button starts disabled until the presenter enables it.
 */
package es.dalrelio.android.v2.view.features.incidences

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsActivity
import es.dalrelio.android.view.features.popup.PopUpHelper
import es.dalrelio.android.view.model.CardsModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements the presenter's view contract and also receives the take-photo sheet's choice of
 * camera or gallery.
 */
class IncidenceActivity : IbilBaseActivity<IncidencePresenter>(), IncidenceContract,
        TakePhotoSheetFragment.OnTakePhotoSheetListener {


    //VIEW1
    private val imageIncidence by lazy { findViewById<AppCompatImageView>(R.id.incidence_cutom_image_icon) }
    
    /**
     * sendContainer and buttonSave look up the same view id, so they are the same view: enabling
     * one enables the other.
     */
    private val sendContainer by lazy { findViewById<LinearLayout>(R.id.incidence_main_send_container) }
    private val buttonSave by lazy { findViewById<LinearLayout>(R.id.incidence_main_send_container) }

    /**
     * Both containers hold the same inner ids, so their text and icon are found by searching
     * inside each container, not the whole activity.
     */
    private val buttonSelectType by lazy { findViewById<RelativeLayout>(R.id.incidence_main_type_incidency_container) }
    private val buttonSelectCards by lazy { findViewById<RelativeLayout>(R.id.incidence_main_key_card_container) }
    private val textContainer by lazy { findViewById<AppCompatEditText>(R.id.incidence_main_description) }

    private val picture1 by lazy { findViewById<AppCompatImageView>(R.id.incidence_main_picture1) }
    private val picture2 by lazy { findViewById<AppCompatImageView>(R.id.incidence_main_picture2) }
    private val picture3 by lazy { findViewById<AppCompatImageView>(R.id.incidence_main_picture3) }

    private val picture1Close by lazy { findViewById<AppCompatImageView>(R.id.incidence_main_picture1_close) }
    private val picture2Close by lazy { findViewById<AppCompatImageView>(R.id.incidence_main_picture2_close) }
    private val picture3Close by lazy { findViewById<AppCompatImageView>(R.id.incidence_main_picture3_close) }

    //VIEW2
    private lateinit var incidenceIconButton1: AppCompatImageView
    private lateinit var incidenceIconButton2: AppCompatImageView
    private lateinit var incidenceTextButton1: AppCompatTextView
    private lateinit var incidenceTextButton2: AppCompatTextView

    private lateinit var toolbar: Toolbar
    /**
     * Null when the Intent has no emplacement extra; the presenter reads it through the
     * emplacement property.
     */
    private var emplacementV2: EmplacementV2? = null
    override var activityView: Int = R.layout.incidence_activity
    /**
     * Koin builds the presenter on first use and passes this activity in as its parameter, so it
     * can call back into the view.
     */
    override val presenter: IncidencePresenter by inject() { parametersOf(this) }
    companion object{
        /**
         * The request codes must all differ, because onActivityResult tells results apart only by
         * these values.
         */
        const val INCIDENCE_REQUEST_PICK_PHOTO_RESULT = 26
        const val REQUEST_PHOTO_GALLERY = 20
        const val REQUEST_TAKE_PHOTO = 30

        const val INCIDENCE_TYPE_ACTIVITY_RESULT = 13
        const val INCIDENCE_CARD_RESULT = 14
        const val INCIDENCE_SUCCESS = 15


        /**
         * Callers must put the emplacement under exactly this key, or emplacementV2 stays null.
         */
        const val EXTRA_EMPLACEMENT = "com.fiveflamesmobile.com.cp_screen_emplazamiento_extra"

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? gives null if the extra is missing or has another type, and the toolbar subtitle
        // then shows an empty string.
        emplacementV2 = intent?.extras?.getSerializable(EXTRA_EMPLACEMENT) as? EmplacementV2

        toolbar = findViewById(com.repsol.movilidadelectrica.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        findViewById<AppCompatTextView>(R.id.toolbar_text).text = getString(R.string.incidence)
        findViewById<AppCompatTextView>(R.id.toolbar_text2).text = emplacementV2?.name ?: ""

        findViewById<AppCompatImageView>(R.id.incidence_main_send_call).setOnClickListener {
          presenter?.onCallClicked()
        }

        buttonSave.setOnClickListener {
            presenter?.onSendClick()
        }
        // The 0.4 alpha matches the disabled look in updateSendButton; only a later
        // updateSendButton(true) makes the button usable.
        buttonSave.isEnabled = false
        sendContainer.animate().alpha(0.4f)

        buttonSelectType.setOnClickListener {
            startActivityForResult(Intent(this, IncidenceTypeActivity::class.java), INCIDENCE_TYPE_ACTIVITY_RESULT)
        }
        buttonSelectCards.setOnClickListener {
            val intent = Intent(context, IbilCardsActivity::class.java)
            // The chosen card comes back under INCIDENCE_CARD_RESULT and is read by processCard.
            intent.putExtra("OnlyRFID", true)
            intent.putExtra("EditMode", false)
            startActivityForResult(intent, INCIDENCE_CARD_RESULT)
        }
        textContainer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Sends the whole current text on every change, not only the changed part.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { presenter?.onDescriptionChanged(s.toString())}
            override fun afterTextChanged(s: Editable?) {}
        })
        // Scoping the lookup to buttonSelectType stops it from finding the views of the same ids
        // inside buttonSelectCards.
        incidenceTextButton1 = buttonSelectType.findViewById<AppCompatTextView>(R.id.incidence_custom_text)
        incidenceTextButton1.text = getString(R.string.incidence_type)
        incidenceIconButton1 = buttonSelectType.findViewById<AppCompatImageView>(R.id.incidence_cutom_image_icon)

        incidenceTextButton2 = buttonSelectCards.findViewById<AppCompatTextView>(R.id.incidence_custom_text)
        incidenceTextButton2.text = getString(R.string.incidence_card_link)
        incidenceIconButton2 = buttonSelectCards.findViewById<AppCompatImageView>(R.id.incidence_cutom_image_icon)
        // The card button shows text only; its icon is hidden.
        incidenceIconButton2.visibility = View.GONE
        // A photo and its close icon send the same slot number (1 to 3), so the view does not tell
        // the two taps apart.
        picture1.setOnClickListener { presenter?.onPictureClicked(1) }
        picture2.setOnClickListener { presenter?.onPictureClicked(2) }
        picture3.setOnClickListener { presenter?.onPictureClicked(3) }

        picture1Close.setOnClickListener { presenter?.onPictureClicked(1) }
        picture2Close.setOnClickListener { presenter?.onPictureClicked(2) }
        picture3Close.setOnClickListener { presenter?.onPictureClicked(3) }
        presenter?.loadDefaultCards()

        // Camera and storage permissions are asked for on every creation, before any photo is
        // taken.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA), 12)

    }

    /**
     * Results other than RESULT_OK are dropped, except INCIDENCE_SUCCESS. For example, a gallery
     * pick that returns OK hands its Intent with the chosen image to onGalleryImageResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
           REQUEST_PHOTO_GALLERY -> {
               if (resultCode == Activity.RESULT_OK) presenter?.onGalleryImageResult(data)
           }
            // Both camera request codes call onPictureTaken with no Intent, so the presenter must
            // already know where the picture was stored.
            INCIDENCE_REQUEST_PICK_PHOTO_RESULT -> {
                if (resultCode == Activity.RESULT_OK) presenter?.onPictureTaken()
            }
            REQUEST_TAKE_PHOTO -> {
                if (resultCode == Activity.RESULT_OK)  presenter?.onPictureTaken()
            }
            INCIDENCE_TYPE_ACTIVITY_RESULT -> {
                if (resultCode == Activity.RESULT_OK) processTypeIncidence(data)
            }
            INCIDENCE_CARD_RESULT -> {
                if (resultCode == Activity.RESULT_OK) processCard(data)
            }
            // Closes the screen once the success popup returns, whatever its result code.
            INCIDENCE_SUCCESS -> finish()
        }
        // Calling super after the routing still passes results on to fragments that started
        // activities for result.
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onResume() {
        // Logs the screen name again on each resume, so returning from a sub-screen counts as a
        // new view.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "IncidenceScreen", "IncidenceActivity")
        super.onResume()
    }

    override fun getActivity(): AppCompatActivity = this

    /**
     * Glide loads the image asynchronously, and the close icon is shown so that the filled slot
     * can be cleared.
     */
    override fun showImage1(image: Uri) {
        Glide.with(this).load(image)
                .into(picture1)
        picture1Close.visibility= View.VISIBLE
    }

    override fun showImage2(image: Uri) {
        Glide.with(this).load(image)
                .into(picture2)
        picture2Close.visibility= View.VISIBLE
    }

    override fun showImage3(image: Uri) {
        Glide.with(this).load(image)
                .into(picture3)
        picture3Close.visibility= View.VISIBLE
    }

    override fun changeTypeIncidence(typeIncidenceText: String) {
        incidenceTextButton1.text = typeIncidenceText
    }

    override fun changeIncidenceIcon(drawable: Int) {
        imageIncidence.setImageResource(drawable)
    }

    override fun updateCardSelected(etiquetaIbil: String) {
        incidenceTextButton2.text = etiquetaIbil
    }

    /**
     * The change applies to sendContainer, which is also buttonSave, so its enabled state and its
     * 1 or 0.4 alpha always change together.
     */
    override fun updateSendButton(active: Boolean) {
        if (active) {
            sendContainer.isEnabled = true
            sendContainer.animate().alpha(1f)
        } else {
            sendContainer.isEnabled = false
            sendContainer.animate().alpha(0.4f)
        }
    }

    /**
     * The popup is started for result with INCIDENCE_SUCCESS, so closing it finishes this activity
     * through onActivityResult.
     */
    override fun onSuccess() {
        startActivityForResult(PopUpHelper.createGeneralSucessPopup(context,
                getString(R.string.send_incidence_text1),
                getString(R.string.send_incidence_text2)), INCIDENCE_SUCCESS)
    }

    override val emplacement: EmplacementV2?
            get() = emplacementV2

    /**
     * Numbers outside 1 to 3 do nothing. INVISIBLE hides the close icon but keeps its space, so
     * the layout does not shift.
     */
    override fun showDefaultImage(numberPicture: Int) {
        when (numberPicture) {
            1 -> {
                picture1.setImageResource(R.drawable.ic_photo_empty)
                picture1Close.visibility= View.INVISIBLE
            }
            2 -> {
                picture2.setImageResource(R.drawable.ic_photo_empty)
                picture2Close.visibility= View.INVISIBLE
            }
            3 -> {
                picture3.setImageResource(R.drawable.ic_photo_empty)
                picture3Close.visibility= View.INVISIBLE
            }
        }
    }

    /**
     * The picked image returns under REQUEST_PHOTO_GALLERY and goes to the presenter's
     * onGalleryImageResult.
     */
    override fun showGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_PHOTO_GALLERY)
    }

    override fun showRequestTypeImage(numberPicture: Int) {
        // The sheet reports the user's choice through onCameraSelected or onGallerySelected, with
        // the same slot number.
        val addPhotoFragment = TakePhotoSheetFragment.newInstance(numberPicture)
        addPhotoFragment.show(supportFragmentManager, "add_photo_dialog_fragment")
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. For
     * example, "900" becomes "tel:900".
     */
    override fun callNumber(phoneService: String) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse("tel:$phoneService")
        startActivity(callIntent)
    }

    override fun enableCallPhone() {
        findViewById<AppCompatImageView>(R.id.incidence_main_send_call).visibility = View.VISIBLE
    }

    /**
     * A null slot number is ignored; the second argument is true for camera and false for gallery.
     */
    override fun onCameraSelected(imageNumber: Int?) {
        imageNumber?.let { presenter?.onPictureCanTake( it, true ) }
    }

    override fun onGallerySelected(imageNumber: Int?) {
        imageNumber?.let { presenter?.onPictureCanTake( it, false ) }
    }

    private fun processTypeIncidence(data: Intent?) {
        // The nullable cast gives null when the extra is missing, but throws ClassCastException if
        // the extra has another type.
        val type = data?.getSerializableExtra("incidenceModel") as IncidenceType?
        if (type != null) presenter?.changeTypeIncidence(type )
    }

    private fun processCard(data: Intent?) {
        // The key must match the one the cards screen uses for its result; the presenter is called
        // only when a card was actually returned.
        val card = data?.getSerializableExtra("IBIL_CARD_KEY") as CardsModel?
        if (card != null) presenter?.updateCardSelected(card)
    }


}
