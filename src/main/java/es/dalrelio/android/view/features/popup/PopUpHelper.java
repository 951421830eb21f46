/*
 * Builds Intents that open PopUpScreen_ as a popup activity, passing title, description, button
 * labels, image and colours as extras. Every public factory fills a fixed preset and delegates to
 * one of two private createPopupIntent overloads. These write each value under the key constants
 * declared by PopUpScreen_, resolving colour resource IDs to colour values first. Callers start
 * the returned Intent themselves, and nothing here keeps state.
 */
package es.dalrelio.android.view.features.popup;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import es.dalrelio.android.R;

public class PopUpHelper {

    public static final int POPUP_ADD_CARD = 80;

    //popups api
    public static final int POPUP_GENERAL_ERROR_KEY = 89;
    /**
     * Chained off the error key, so the request, success and login-error keys are 90, 91 and 92,
     * and changing the base value 89 shifts all three.
     */
    public static final int POPUP_REQUEST_KEY = POPUP_GENERAL_ERROR_KEY + 1;
    public static final int POPUP_SUCCESS_KEY = POPUP_REQUEST_KEY + 1;
    public static final int POPUP_LOGIN_ERROR_KEY = POPUP_SUCCESS_KEY + 1;

    /**
     * bg_color and font_color are colour resource IDs that ContextCompat.getColor turns into
     * colour ints here, so the extras carry resolved colours despite the key names, and an unknown
     * ID throws Resources.NotFoundException before any Intent is returned.
     */
    private static Intent createPopupIntent(Context context, int popup, int image_src, String title, String description1, String description2, String button1, String button2, int bg_color, int font_color) {
        Intent intent = new Intent(context, PopUpScreen_.class);
        intent.putExtra(PopUpScreen_.TYPE_POP_UP_EXTRA, popup);
        intent.putExtra(PopUpScreen_.IMAGE_RESOURCE_ID_EXTRA, image_src);
        intent.putExtra(PopUpScreen_.TITLE_TEXT_EXTRA, title);
        intent.putExtra(PopUpScreen_.DESCRIPTION1_EXTRA, description1);
        intent.putExtra(PopUpScreen_.DESCRIPTION2_EXTRA, description2);
        intent.putExtra(PopUpScreen_.BUTTON1_TEXT_EXTRA, button1);
        intent.putExtra(PopUpScreen_.BUTTON2_TEXT_EXTRA, button2);
        intent.putExtra(PopUpScreen_.BACKGROUND_COLOR_ID_EXTRA, ContextCompat.getColor(context, bg_color));
        intent.putExtra(PopUpScreen_.FONTS_COLOR_ID_EXTRA, ContextCompat.getColor(context, font_color));
        // Sets the flags the Intent already has, so no flag is added and this popup stays in the
        // task history, unlike the overload that takes an okay Intent.
        intent.setFlags(intent.getFlags());
        return intent;
    }

    /**
     * Writes the same extras as the shorter overload plus okayIntent, stored as a Parcelable under
     * OKAY_INTENT_EXTRA for PopUpScreen_ to read back.
     */
    private static Intent createPopupIntent(Context context, int popup, int image_src, String title, String description1, String description2, String button1, String button2, int bg_color, int font_color, Intent okayIntent) {
        Intent intent = new Intent(context, PopUpScreen_.class);
        intent.putExtra(PopUpScreen_.TYPE_POP_UP_EXTRA, popup);
        intent.putExtra(PopUpScreen_.IMAGE_RESOURCE_ID_EXTRA, image_src);
        intent.putExtra(PopUpScreen_.TITLE_TEXT_EXTRA, title);
        intent.putExtra(PopUpScreen_.DESCRIPTION1_EXTRA, description1);
        intent.putExtra(PopUpScreen_.DESCRIPTION2_EXTRA, description2);
        intent.putExtra(PopUpScreen_.BUTTON1_TEXT_EXTRA, button1);
        intent.putExtra(PopUpScreen_.BUTTON2_TEXT_EXTRA, button2);
        intent.putExtra(PopUpScreen_.BACKGROUND_COLOR_ID_EXTRA, ContextCompat.getColor(context, bg_color));
        intent.putExtra(PopUpScreen_.FONTS_COLOR_ID_EXTRA, ContextCompat.getColor(context, font_color));
        intent.putExtra(PopUpScreen_.OKAY_INTENT_EXTRA, okayIntent);
        // FLAG_ACTIVITY_NO_HISTORY keeps this popup out of the back stack once the user leaves it.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    public static Intent createGeneralErrorPopUp(Context context) {
        // The fixed error presets leave description2 and button1 empty and put the accept label in
        // the second button slot, so they yield a one-label popup with a base_500 background and
        // colorPrimary text.
        return createPopupIntent(context, 1, 0, context.getString(R.string.error), context.getString(R.string.general_error_description), "", "", "Aceptar", R.color.base_500, R.color.colorPrimary);
    }

    public static Intent createLoginErrorPopUp(Context context) {
        return createPopupIntent(context, 1, 0, context.getString(R.string.alert), context.getString(R.string.error_login), "", "", "Aceptar", R.color.base_500, R.color.colorPrimary);
    }

    public static Intent createNoCardsErrorPopUp(Context context) {
        return createPopupIntent(context, 1, 0, context.getString(R.string.no_cards_error), context.getString(R.string.no_cards_error_description), "", "", "Aceptar", R.color.base_500, R.color.colorPrimary);
    }

    /**
     * Same layout as the fixed presets, but the caller supplies the description and the accept
     * label comes from R.string.accept.
     */
    public static Intent createGeneralErrorPopup(Context context, String message) {
        return createPopupIntent(context, 1, 0, context.getString(R.string.error), message, "", "", context.getString(R.string.accept), R.color.base_500, R.color.colorPrimary);
    }

    public static Intent createGeneralErrorPopup(Context context, String title, String message) {
        return createPopupIntent(context, 1, 0, title, message, "", "", context.getString(R.string.accept), R.color.base_500, R.color.colorPrimary);
    }

    public static Intent createGeneralSucessPopup(Context context, String title, String description) {
        return createPopupIntent(context, 1, 0, title, description, "", "", context.getString(R.string.accept), R.color.base_500, R.color.colorPrimary);
    }

    public static Intent createAlertPopup(Context context, String title, String res) {
        return createPopupIntent(context, 1, 0, title, res, "", "", context.getString(R.string.accept), R.color.base_500, R.color.colorPrimary);
    }

    /**
     * b1 and b2 fill the two button slots in order, while description2 stays empty.
     */
    public static Intent createAlertPopup(Context context, String title, String res, String b1, String b2) {
        return createPopupIntent(context, 1, 0, title, res, "", b1, b2, R.color.base_500, R.color.colorPrimary);
    }

    /**
     * The arguments are reordered: color becomes the background and fontColor the text colour,
     * matching createPopupIntent's bg_color, font_color order rather than this method's parameter
     * order.
     */
    public static Intent createGeneralPopup(Context context, String title, String res, String b1, String b2, int image, int fontColor, int color) {
        return createPopupIntent(context, 1, image, title, res, "", b1, b2, color, fontColor);
    }

    /**
     * Only factory that attaches an okay Intent, and therefore the only one whose popup is opened
     * with FLAG_ACTIVITY_NO_HISTORY.
     */
    public static Intent createGeneralPopup(Context context, String title, String res, String b1, String b2, int image, int fontColor, int color, Intent intent) {
        return createPopupIntent(context, 1, image, title, res, "", b1, b2, color, fontColor, intent);
    }

    /**
     * Cancel fills the first button slot and OK the second, and the overload below lets the caller
     * choose both labels instead.
     */
    public static Intent createRequestQuestionPopup(Context context, int image, int fontColor, int color, String title, String res) {
        return createPopupIntent(context, 1, image, title, res, "", context.getString(R.string.cancel), context.getString(R.string.ok), color, fontColor);
    }

    public static Intent createRequestQuestionPopup(Context context, int image, int fontColor, int color, String title, String res, String b1, String b2) {
        return createPopupIntent(context, 1, image, title, res, "", b1, b2, color, fontColor);
    }
}
