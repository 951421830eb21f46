/*
 * Builds an incidence report from a card, an incidence type, a description and up to three
 * pictures, then submits it as an Issue through the issues repository. Pictures come from the
 * camera or the gallery into the slot that onPictureCanTake recorded, and each is kept as
 * compressed Base64 text. Each change to card, type or description reruns checkSendAvailable,
 * which toggles the send button. onViewReady fetches service info, and calling is enabled only if
 * that info arrives non-null.
 */
package es.dalrelio.android.v2.view.features.incidences

import android.content.Intent
import android.net.Uri

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.data.CallbackC
import es.dalrelio.android.data.firebase.FirebaseInfoRepositoryV2
import es.dalrelio.android.data.firebase.model.InfoDTO
import es.dalrelio.android.data.network.repositories.IssuesRepository
import es.dalrelio.android.data.serializeObjects.Issue
import es.dalrelio.android.helpers.ImageHelper
import es.dalrelio.android.v2.ServiceLocator
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.newCallbackV2
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.view.model.CardsModel

import java.io.IOException

class IncidencePresenter(
        contract: IncidenceContract,
        private val issuesRepository: IssuesRepository,
        val cardsRepository: CardsRepository,
        private val firebaseInfoRepository: FirebaseInfoRepositoryV2) :
        BasePresenterV4<IncidenceContract>(contract) {

    /**
     * Service info from onViewReady. While it is null, onCallClicked passes an empty phone number
     * to the view.
     */
    private var infoDTO: InfoDTO? = null

    /**
     * Created during construction, so the contract must already return an activity at that point,
     * or the non-null assertion throws.
     */
    private val takePhotoHelper = ServiceLocator.getPhotoHelper(viewContract?.getActivity()!!)
    /**
     * Base64 text of the compressed picture in slot 1, where null means empty and an empty slot is
     * sent as an empty string. The next two fields do the same for slots 2 and 3.
     */
    private var image1: String? = null
    private var image2: String? = null
    private var image3: String? = null
    /**
     * Slot chosen by the last onPictureCanTake call, read when the camera or gallery result
     * arrives. With the initial 0 or any value outside 1 to 3, those results are dropped.
     */
    private var numberPicture: Int = 0
    private var incidenceType: IncidenceType? = null
    /**
     * Starts empty, so sending stays disabled until onDescriptionChanged supplies non-empty text.
     */
    private var description: String? = ""
    private var cardSelected: CardsModel? = null

    override fun onViewReady() {
        firebaseInfoRepository.getInfo(object : CallbackC<InfoDTO>() {
            override fun onResponse(dataResponse: InfoDTO?) {
                super.onResponse(dataResponse)
                infoDTO = dataResponse
                if (infoDTO != null) {
                    viewContract?.enableCallPhone()
                }
            }

        })
    }

    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        image1 = null
        image2 = null
        image3 = null
    }

    /**
     * Preselects a card only when the repository returns exactly one. With zero or several cards,
     * the selection waits for a later updateCardSelected call.
     */
    fun loadDefaultCards() {
        cardsRepository.getCards(true, newCallbackV2({ cards ->
            if(cards != null && cards.size == 1) {
                updateCardSelected(cards.first())
            }
        }), false)
    }

    /**
     * Tapping a filled slot empties it and shows the placeholder. Tapping an empty slot, or
     * passing any number outside 1 to 3, asks the view to offer a picture source instead.
     */
    fun onPictureClicked(numberPicture: Int) {
        var imageSelected = false
        when (numberPicture) {
            1 -> {
                if (image1 != null) {
                    image1 = null
                    imageSelected = true
                }
            }
            2 -> {
                if (image2 != null) {
                    image2 = null
                    imageSelected = true
                }
            }
            3 -> {
                if (image3 != null) {
                    image3 = null
                    imageSelected = true
                }
            }
        }

        if (imageSelected) {
            viewContract?.showDefaultImage(numberPicture)
        } else {
            viewContract?.showRequestTypeImage(numberPicture)
        }
    }

    /**
     * The slot is stored before the camera or gallery opens, because the picture comes back later
     * through onPictureTaken or onGalleryImageResult. An IOException from starting the camera goes
     * to onError, with an empty message if it has none.
     */
    fun onPictureCanTake(numberPicture: Int, camera: Boolean) {
        this.numberPicture = numberPicture
        try {
            if (camera) {
                takePhotoHelper.dispatchTakePublicPictureIntent(
                        "ibil",
                        viewContract?.getActivity()?.applicationInfo?.packageName
                )
            } else {
                viewContract?.showGallery()
            }

        } catch (e: IOException) {
            viewContract?.onError(e.message ?: "", ViewDelegateV4.Type.OK, e)
        }

    }

    /**
     * A null intent, or one without a data URI, leaves every slot unchanged.
     */
    fun onGalleryImageResult(data: Intent?) {
        if(data?.data != null) {
            when(numberPicture) {
                1 -> {
                    image1 = processImage(data.data)
                    viewContract?.showImage1(data.data)
                }
                2 -> {
                    image2 = processImage(data.data)
                    viewContract?.showImage2(data.data)
                }
                3 -> {
                    image3 = processImage(data.data)
                    viewContract?.showImage3(data.data)
                }
            }
        }
    }

    fun onPictureTaken() {
        val imageUri: Uri = takePhotoHelper.imageUri

        when (numberPicture) {
            1 -> {
                image1 = processImage(imageUri)
                viewContract?.showImage1(imageUri)
            }
            2 -> {
                image2 = processImage(imageUri)
                viewContract?.showImage2(imageUri)
            }
            3 -> {
                image3 = processImage(imageUri)
                viewContract?.showImage3(imageUri)
            }
        }
    }
    /**
     * Compresses the image with bounds of 1024 by 1024 and encodes it to Base64. If compression
     * yields null, the result is an empty string, which the slot keeps as non-null and therefore
     * treats as filled.
     */
    private fun processImage(imageUriPath:Uri?) : String {
        return ImageHelper.compressImage(imageUriPath, 1024, 1024, viewContract?.getContext())?.let {
            ImageHelper.encodeToBase64(it)
        }?:""
    }
    /**
     * Shows the card name when it is non-empty, otherwise the card id, or an empty string when
     * both are missing. It then rechecks whether sending is possible.
     */
    fun updateCardSelected(first: CardsModel) {
        cardSelected = first
        if (!cardSelected?.cardName.isNullOrEmpty()) {
            cardSelected?.cardName?.let { viewContract?.updateCardSelected(it) }
        } else {
            viewContract?.updateCardSelected(cardSelected?.cardId ?: "")
        }
        checkSendAvailable()
    }

    fun onCallClicked() {
        viewContract?.callNumber(infoDTO?.phoneService ?: "")
    }

    fun changeTypeIncidence(incidenceType: IncidenceType) {
        this.incidenceType = incidenceType
        viewContract?.changeTypeIncidence(incidenceType.text)
        viewContract?.changeIncidenceIcon(incidenceType.drawable)
        checkSendAvailable()
    }

    fun onDescriptionChanged(text: String) {
        description = text
        checkSendAvailable()
    }

    fun onSendClick() {
        sendIssue()
    }

    private fun checkSendAvailable() {
        // Sending requires a card, a type and a non-empty description.
        if (cardSelected != null && incidenceType != null && !description.isNullOrEmpty()) {
            viewContract?.updateSendButton(true)
        } else {
            viewContract?.updateSendButton(false)
        }
    }

    private fun sendIssue() {
        viewContract?.loading(true)
        // The non-null assertions rely on checkSendAvailable having enabled the button. The title
        // joins the emplacement identity, when present, and type text with " - ".
        val issue = Issue(
                cardSelected!!.cardId,
                (viewContract?.emplacement?.emplacementIdentity?.let { "$it - " } ?: "") + incidenceType!!.text,
                incidenceType!!.text,
                description ?: "",
                image1 ?: "",
                image2 ?: "",
                image3 ?: ""
        )
        // Both outcomes switch loading off. A failure forwards the repository's message and
        // throwable to onError.
        issuesRepository.addIssue(issue, newCallbackI(success = {
            viewContract?.loading(false)
            viewContract?.onSuccess()
        }, failure = { _, msg, throwable ->
            viewContract?.loading(false)
            viewContract?.onError(msg, ViewDelegateV4.Type.OK, throwable)
        }))
    }
}
