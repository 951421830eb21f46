/*
 * Confirmation screen shown when a charge starts. It displays the place, card and terminal values,
 * then after five seconds opens the charges screen and finishes itself. Fields and views are
 * filled by ChargingPointIniciatedActivity_, and back presses are ignored.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.v2.NavigatorHelper;

public class ChargingPointIniciatedActivity extends AppCompatActivity {

    public static final String ALIAS_PLACE_EXTRA = "ALIAS_PLACE_extra";
    public static final String NAME_CARD_EXTRA = "NAME_CARD_extra";
    public static final String NAME_PLACE_EXTRA = "NAME_PLACE_extra";
    public static final String NUMBER_CARD_EXTRA = "NUMBER_CARD_extra";
    public static final String RESOURCE_IMAGE = "RESOURCE_IMAGE_extra";

    /**
     * Filled from intent extras by ChargingPointIniciatedActivity_; an absent extra leaves a
     * String null and placeImageResource at 0.
     */
    String placeName;

    String placeAlias;

    String cardName;

    String cardNumber;

    int placeImageResource;

    /**
     * Bound in ChargingPointIniciatedActivity_.onViewChanged just before setupViews; null until
     * then.
     */
    AppCompatTextView placeNameText;

    AppCompatTextView cardNameText;

    AppCompatTextView cardNumberText;

    AppCompatTextView terminalAliasText;

    AppCompatImageView typeChargeImage;

    Handler handler;

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    public void setupViews() {
        placeNameText.setText(placeName);
        // A null or empty card name hides the view rather than showing a blank line.
        if(cardName != null && !cardName.isEmpty()) {
            cardNameText.setText(cardName);
        } else {
            cardNameText.setVisibility(View.GONE);
        }
        cardNumberText.setText(cardNumber);
        terminalAliasText.setText(placeAlias);
        typeChargeImage.setImageResource(placeImageResource);

        // Posting on the main looper runs the navigation on the UI thread after 5000 ms.
        handler = new Handler(getMainLooper());
        handler.postDelayed(() -> {
            NavigatorHelper navigatorHelper = new NavigatorHelper(this, null);
            navigatorHelper.launchCharges();
            // Finishing after the launch means leaving the charges screen does not return here.
            finish();
        }, 5000L);
    }

    @Override
    protected void onDestroy() {
        // Null if setupViews never ran; clearing pending posts stops the delayed navigation from
        // firing after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
       FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "ChargingPointInitiatedScreen", "ActiveChargesActivity_");
    }
}
