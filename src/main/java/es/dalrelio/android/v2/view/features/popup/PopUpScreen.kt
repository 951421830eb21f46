/*
 * Declares the Intent extra keys and layout codes shared by PopUpHelper and the popup screen. The
 * string values are the real keys, so changing one breaks any sender or reader still using the old
 * string.
 */
package es.dalrelio.android.v2.view.features.popup

class PopUpScreen {
    companion object {
       /**
        * Every builder in PopUpHelper passes this horizontal code; none of them chooses the
        * vertical one.
        */
       const val BUTTONS_HORIZONTALY = 1
       const val BUTTONS_VERTICALY = 0
        const val OPTIONS1_CLICKED = 0
        const val OPTIONS2_CLICKED = 1

        const val OPTION_KEY = "keyOptionsClick"
        const val KEY_TYPE_POP_UP = "keyPopUp"
        const val KEY_MAIN_IMAGE_SRC = "keyImageSrc"
        const val KEY_MAIN_TITLE_TEXT = "keyMainTitleText"
        const val KEY_DESCRIPTION_1_TEXT = "keyDescription1"
        const val KEY_DESCRIPTION_2_TEXT = "keyDescription2"
        const val KEY_BUTTON_1_TEXT = "keyButton1"
        const val KEY_BUTTON_2_TEXT = "keyButton2"
        const val KEY_BACKGROUND_COLOR_ID = "keyBackgroundColor"
        const val KEY_FONTS_COLOR_ID = "keyFontColor"
        const val KEY_INTENT_OK = "intentOK"
        const val KEY_BACK_DESACTIVATE = "keyBackActivate"
    }
}
