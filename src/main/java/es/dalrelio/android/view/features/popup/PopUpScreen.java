/*
 * Holds the popup's views and settings as package-visible fields that are filled before setupViews
 * runs. setupViews colors and fills every text and picks one of two button layouts. Each button
 * handler ends in close, which sets the result and finishes.
 */
package es.dalrelio.android.view.features.popup;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Full-screen popup: an image, a title, two descriptions and two buttons, one under the other
 * (typePopUp 0) or side by side (typePopUp 1). The second button answers RESULT_OK (and starts
 * okayIntent when given), the first RESULT_CANCELED; a button with no text is hidden.
 * PopUpScreen_ fills the fields from the intent and binds the views.
 */
public class PopUpScreen extends AppCompatActivity {

    LinearLayout mainContainer;
    AppCompatImageView mainImage;
    AppCompatTextView textViewTitle;
    AppCompatTextView textViewDescription1;
    AppCompatTextView textViewDescription2;
    LinearLayout buttonsContainer;
    AppCompatTextView style1Button1;
    AppCompatTextView style1Button2;
    AppCompatTextView style2Button1;
    AppCompatTextView style2Button2;

    int typePopUp;
    int imageResourceID;
    String titleText;
    String description1;
    String description2;
    String button1Text;
    String button2Text;
    int backgroundColorID;
    int fontsColorID;
    boolean isBackDesactivate;
    Intent okayIntent;

    /**
     * backgroundColorID and fontsColorID go straight to setBackgroundColor and setTextColor, so
     * they must hold color values, not resource ids.
     */
    void setupViews() {
        mainContainer.setBackgroundColor(backgroundColorID);
        // Zero means no image, and the view keeps whatever the layout gave it.
        if (imageResourceID != 0) {
            mainImage.setImageResource(imageResourceID);
        }
        setText(textViewTitle, titleText);
        setText(textViewDescription1, description1);
        setText(textViewDescription2, description2);
        boolean horizontal = typePopUp == 1;
        // Only typePopUp 1 counts as horizontal; any other value, such as 2, uses the style1
        // buttons inside buttonsContainer.
        buttonsContainer.setVisibility(horizontal ? View.GONE : View.VISIBLE);
        setText(horizontal ? style2Button1 : style1Button1, button1Text);
        setText(horizontal ? style2Button2 : style1Button2, button2Text);
        // In the vertical layout the style2 buttons are hidden here, while the horizontal layout
        // leaves the style1 buttons untouched.
        if (!horizontal) {
            style2Button1.setVisibility(View.GONE);
            style2Button2.setVisibility(View.GONE);
        }
    }

    private void setText(AppCompatTextView view, String text) {
        view.setText(text);
        view.setTextColor(fontsColorID);
        // Null or empty text hides the view, so a popup given only button2Text shows a single
        // button.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void clickStyle1Button1() {
        close(RESULT_CANCELED);
    }

    void clickStyle1Button2() {
        close(RESULT_OK);
    }

    void clickStyle2Button1() {
        close(RESULT_CANCELED);
    }

    void clickStyle2Button2() {
        close(RESULT_OK);
    }

    private void close(int result) {
        // okayIntent is started before finish, so the next screen opens while RESULT_OK still goes
        // back to the caller.
        if (result == RESULT_OK && okayIntent != null) {
            startActivity(okayIntent);
        }
        setResult(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While isBackDesactivate is true, back is ignored and only the buttons close the popup.
        if (!isBackDesactivate) {
            super.onBackPressed();
        }
    }
}
