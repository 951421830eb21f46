/*
 * Builds the launch Intents for the popup screen. Each one carries a title, two description texts,
 * two button labels, an image value and two colors as extras, under the keys declared in
 * PopUpScreen. Every public builder fills in fixed defaults and hands off to one of three private
 * creators. The plain creator adds nothing more; the second also carries a follow-up Intent under
 * KEY_INTENT_OK and adds FLAG_ACTIVITY_NO_HISTORY; the third also sets KEY_BACK_DESACTIVATE to
 * true. The object keeps no state, and callers start the returned Intent themselves.
 */
package es.dalrelio.android.v2.view.features.popup

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import es.dalrelio.android.R
import es.dalrelio.android.view.features.popup.PopUpScreen_

object PopUpHelper {

    const val POPUP_ADD_CARD = 80
    const val POPUP_REQUEST_KEY = 90
    const val POPUP_SUCCESS_KEY = 91
    const val POPUP_GENERAL_ERROR_KEY = 89

    /**
     * This is a plain val rather than const, so Java code reaches it through the object's getter
     * instead of a static constant. It cannot appear where a compile-time constant is required,
     * such as an annotation argument.
     */
    val POPUP_LOGIN_ERROR_KEY: Int = 92

    /*
     * Private Creator
     * */
    private fun createPopupIntent(
        context: Context,
        typePopUP: Int,
        mainImageSrc: Int?,
        titleText: String,
        description1: String,
        description2: String,
        button1: String,
        button2: String,
        backgroundColorID: Int,
        fontColorID: Int
    ): Intent {
        // The key strings all come from PopUpScreen, so the sender and the constants stay in step;
        // the order of the putExtra calls does not matter because extras are looked up by key.
        val intentPopUp = Intent(context, PopUpScreen_::class.java)

        intentPopUp.putExtra(PopUpScreen.KEY_TYPE_POP_UP, typePopUP)
        intentPopUp.putExtra(PopUpScreen.KEY_MAIN_IMAGE_SRC, mainImageSrc)
        intentPopUp.putExtra(PopUpScreen.KEY_MAIN_TITLE_TEXT, titleText)
        intentPopUp.putExtra(PopUpScreen.KEY_DESCRIPTION_1_TEXT, description1)
        intentPopUp.putExtra(PopUpScreen.KEY_DESCRIPTION_2_TEXT, description2)
        intentPopUp.putExtra(PopUpScreen.KEY_BUTTON_1_TEXT, button1)
        intentPopUp.putExtra(PopUpScreen.KEY_BUTTON_2_TEXT, button2)
        // ContextCompat.getColor turns the resource ID into an ARGB int, so, despite the key name,
        // the extra holds a resolved color and not an ID. An unknown ID throws
        // Resources.NotFoundException here, before anything is launched.
        intentPopUp.putExtra(
            PopUpScreen.KEY_BACKGROUND_COLOR_ID,
            ContextCompat.getColor(context, backgroundColorID)
        )
        intentPopUp.putExtra(
            PopUpScreen.KEY_FONTS_COLOR_ID,
            ContextCompat.getColor(context, fontColorID)
        )

        // Assigning the flags to themselves leaves them unchanged, so this creator, unlike the two
        // below, adds no launch flags and the popup stays in the back stack.
        intentPopUp.flags = intentPopUp.flags

        return intentPopUp
    }

    /**
     * Private creator  click intent.
     */
    private fun createPopupIntent(
        context: Context,
        typePopUP: Int,
        mainImageSrc: Int?,
        titleText: String,
        description1: String,
        description2: String,
        button1: String,
        button2: String,
        backgroundColorID: Int,
        fontColorID: Int,
        intentOK: Intent
    ): Intent {
        // This creator is the same as the one above, except that it also carries a follow-up
        // Intent and sets the no-history flag.
        val intentPopUp = Intent(context, PopUpScreen_::class.java)

        intentPopUp.putExtra(PopUpScreen.KEY_TYPE_POP_UP, typePopUP)
        intentPopUp.putExtra(PopUpScreen.KEY_MAIN_IMAGE_SRC, mainImageSrc)
        intentPopUp.putExtra(PopUpScreen.KEY_MAIN_TITLE_TEXT, titleText)
        intentPopUp.putExtra(PopUpScreen.KEY_DESCRIPTION_1_TEXT, description1)
        intentPopUp.putExtra(PopUpScreen.KEY_DESCRIPTION_2_TEXT, description2)
        intentPopUp.putExtra(PopUpScreen.KEY_BUTTON_1_TEXT, button1)
        intentPopUp.putExtra(PopUpScreen.KEY_BUTTON_2_TEXT, button2)
        intentPopUp.putExtra(
            PopUpScreen.KEY_BACKGROUND_COLOR_ID,
            ContextCompat.getColor(context, backgroundColorID)
        )
        intentPopUp.putExtra(
            PopUpScreen.KEY_FONTS_COLOR_ID,
            ContextCompat.getColor(context, fontColorID)
        )
        // The follow-up Intent is stored as a Parcelable extra nested inside the popup Intent.
        intentPopUp.putExtra(PopUpScreen.KEY_INTENT_OK, intentOK)

        // FLAG_ACTIVITY_NO_HISTORY keeps the popup out of the history stack, so it is finished
        // once the user leaves it and Back from the next screen does not return to it.
        intentPopUp.flags = intentPopUp.flags or Intent.FLAG_ACTIVITY_NO_HISTORY

        return intentPopUp
    }

    /**
     * Private creator without back.
     */
    private fun createPopupIntentNoBack(
        context: Context, typePopUP: Int, mainImageSrc: Int?, titleText: String,
        description1: String, description2: String, button1: String,
        button2: String, backgroundColorID: Int, fontColorID: Int, intentOK: Intent
    ): Intent {
        val intentPopUp = Intent(context, PopUpScreen_::class.java)

        intentPopUp.putExtra(PopUpScreen.KEY_TYPE_POP_UP, typePopUP)
        intentPopUp.putExtra(PopUpScreen.KEY_MAIN_IMAGE_SRC, mainImageSrc)
        intentPopUp.putExtra(PopUpScreen.KEY_MAIN_TITLE_TEXT, titleText)
        intentPopUp.putExtra(PopUpScreen.KEY_DESCRIPTION_1_TEXT, description1)
        intentPopUp.putExtra(PopUpScreen.KEY_DESCRIPTION_2_TEXT, description2)
        intentPopUp.putExtra(PopUpScreen.KEY_BUTTON_1_TEXT, button1)
        intentPopUp.putExtra(PopUpScreen.KEY_BUTTON_2_TEXT, button2)
        intentPopUp.putExtra(
            PopUpScreen.KEY_BACKGROUND_COLOR_ID,
            ContextCompat.getColor(context, backgroundColorID)
        )
        intentPopUp.putExtra(
            PopUpScreen.KEY_FONTS_COLOR_ID,
            ContextCompat.getColor(context, fontColorID)
        )
        // Only this creator writes the back-disable key; for the other two creators the key is
        // absent, and the reading side falls back to its own default.
        intentPopUp.putExtra(PopUpScreen.KEY_BACK_DESACTIVATE, true)
        intentPopUp.putExtra(PopUpScreen.KEY_INTENT_OK, intentOK)

        intentPopUp.flags = intentPopUp.flags or Intent.FLAG_ACTIVITY_NO_HISTORY

        return intentPopUp
    }

    /**
     * This is a single-button error popup. Button1 and description2 are left empty and the label
     * goes in button2, which is the layout that every one-button builder here uses. The label is a
     * literal string here rather than R.string.accept.
     */
    fun createGeneralErrorPopUp(context: Context): Intent {
        //type popup
        //imagen
        //text1
        //button text
        //color
        return createPopupIntent(
            context,
            PopUpScreen.BUTTONS_HORIZONTALY,
            0,
            context.getString(R.string.error),
            context.getString(R.string.general_error_description),
            "",
            "",
            "Aceptar",
            R.color.base_500,
            R.color.colorPrimary)

    }

    /**
     * It has the same layout and colors as the general error popup, but with the alert title and
     * the login error text.
     */
    fun createLoginErrorPopUp(context: Context): Intent {
        //type popup
        //imagen
        //text1
        //button text
        //color
        return createPopupIntent(
            context,
            PopUpScreen.BUTTONS_HORIZONTALY,
            0,
            context.getString(R.string.alert),
            context.getString(R.string.error_login),
            "",
            "",
            "Aceptar",
            R.color.base_500,
            R.color.colorPrimary)

    }


    /**
     * It has the same layout and colors again, with the no-cards title and description resources.
     */
    fun createNoCardsErrorPopUp(context: Context): Intent {
        //type popup
        //imagen
        //text1
        //button text
        //color
        return createPopupIntent(
            context,
            PopUpScreen.BUTTONS_HORIZONTALY,
            0,
            context.getString(R.string.no_cards_error),
            context.getString(R.string.no_cards_error_description),
            "",
            "",
            "Aceptar",
            R.color.base_500,
            R.color.colorPrimary)

    }

    /**
     * The caller's text goes into description1 under the fixed error title. Unlike
     * createGeneralErrorPopUp, this builder uses the localized accept label.
     */
    fun createGeneralErrorPopup(context: Context, aditionalText: String): Intent {
        return createPopupIntent(
            context,
            PopUpScreen.BUTTONS_HORIZONTALY,
            0,
            context.getString(R.string.error),
            aditionalText,
            "",
            "",
            context.getString(R.string.accept),
            R.color.base_500,
            R.color.colorPrimary
        )
    }

    /**
     * Here the caller supplies both the title and description1, and the error look is kept.
     */
    fun createGeneralErrorPopup(context: Context, text1: String, text2: String): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            0, text1, text2,
            "", "", context.getString(R.string.accept),
            R.color.base_500, R.color.colorPrimary
        )
    }

    /**
     * This builds exactly the same extras as the two-text createGeneralErrorPopup. Nothing marks
     * the popup as a success, so any difference must come from the texts passed in.
     */
    fun createGeneralSucessPopup(context: Context, text1: String, text2: String): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            0, text1, text2,
            "", "", context.getString(R.string.accept),
            R.color.base_500, R.color.colorPrimary
        )
    }

    /**
     * This is a two-button popup with back disabled and no history. Button1 is accept and button2
     * is download, both colors are colorPrimary, and the image extra is null rather than the 0
     * used elsewhere. The given intent travels under KEY_INTENT_OK.
     */
    fun createMigrationAlertPopup(context: Context, title: String, subtitle: String, intent: Intent): Intent {
        return createPopupIntentNoBack(
            context, PopUpScreen.BUTTONS_HORIZONTALY, null, title, subtitle, "",
            context.getString(R.string.accept), context.getString(R.string.download),
            R.color.colorPrimary, R.color.colorPrimary, intent)
    }

    fun createAlertPopup(context: Context, text1: String, text2: String): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            0, text1, text2, "", "",
            context.getString(R.string.accept),
            R.color.base_500, R.color.colorPrimary
        )
    }

    /**
     * Unlike the three-argument overload, the caller's two labels fill both button slots. For
     * example, ("Title","Text","No","Yes") gives button1 "No" and button2 "Yes", with description2
     * left empty.
     */
    fun createAlertPopup(context: Context, text1: String, text2: String, button1: String, button2: String): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            0, text1, text2, "", button1, button2,
            R.color.base_500, R.color.colorPrimary
        )
    }

    /**
     * Note the argument order: resColorAlpha becomes the background color, resColor becomes the
     * font color, and resImage goes into the image extra unchanged.
     */
    fun createGeneralPopup(
        context: Context,
        title: String,
        subtitle: String,
        button1: String,
        button2: String,
        resImage: Int,
        resColor: Int,
        resColorAlpha: Int
    ): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            resImage, title, subtitle, "", button1, button2,
            resColorAlpha, resColor
        )
    }

    /**
     * The mapping is the same as in the overload above, plus the follow-up intent, which also
     * switches on FLAG_ACTIVITY_NO_HISTORY.
     */
    fun createGeneralPopup(
        context: Context,
        title: String,
        subtitle: String,
        button1: String,
        button2: String,
        resImage: Int,
        resColor: Int,
        resColorAlpha: Int,
        intent: Intent
    ): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            resImage, title, subtitle, "", button1, button2,
            resColorAlpha, resColor, intent
        )
    }

    /**
     * This is a fixed two-button question, with cancel as button1 and ok as button2. The colors
     * map as in createGeneralPopup, so resColorAlpha is the background.
     */
    fun createRequestQuestionPopup(
        context: Context,
        resImage: Int,
        resColor: Int,
        resColorAlpha: Int,
        title: String,
        subtitle: String
    ): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            resImage, title, subtitle, "", context.getString(R.string.cancel),
            context.getString(R.string.ok), resColorAlpha, resColor
        )
    }

    /**
     * This is the same as the overload above, except that the caller supplies both button labels.
     */
    fun createRequestQuestionPopup(
        context: Context,
        resImage: Int,
        resColor: Int,
        resColorAlpha: Int,
        title: String,
        subtitle: String,
        button1Text: String,
        button2Text: String
    ): Intent {
        return createPopupIntent(
            context, PopUpScreen.BUTTONS_HORIZONTALY,
            resImage, title, subtitle, "", button1Text, button2Text,
            resColorAlpha, resColor
        )
    }
}
