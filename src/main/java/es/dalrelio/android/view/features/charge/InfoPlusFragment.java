/*
 * Shows a promo panel of two texts and an image, chosen by typeInfoPlus. LAST_GRAPH and 0 both
 * select the last-charge content, and LAST_INTAKES selects the last-intakes content. setupViews
 * fills the views once, and the screen is logged to Firebase Analytics when it becomes visible.
 * onMoreInfoClicked opens a web page through a view intent.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.R;

public class InfoPlusFragment extends Fragment {


    public static final String TYPE_INFO_PLUS_KEY = "INFO_PLUS_KEY";
    public static final int LAST_GRAPH = 1;
    public static final int LAST_INTAKES = 2;

    AppCompatTextView text1;

    AppCompatTextView text2;

    AppCompatImageView mainImage;

    /**
     * Selects the panel content. A value of 0 behaves like LAST_GRAPH.
     */
    int typeInfoPlus;


    public void setupViews() {

        renderViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser && getContext()!=null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            mFirebaseAnalytics.setCurrentScreen(getActivity(),"InfoPlusScreen","ChargeActivity_");
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void renderViews() {

        int text1Id =0;
        int text2Id =0;
        int imageId =0;
        // Any value other than 0, LAST_GRAPH or LAST_INTAKES leaves all three ids at 0.
        switch (typeInfoPlus){

            case LAST_GRAPH:
            case 0:
                text1Id = R.string.info_plus_last_charge_text1;
                text2Id = R.string.info_plus_last_charge_text2;
                imageId = R.drawable.ic_promo_curva_1x;
                break;

            case LAST_INTAKES:
                text1Id = R.string.info_plus_last_intakes_text1;
                text2Id = R.string.info_plus_last_intakes_text2;
                imageId = R.drawable.ic_promo_activas_1x;
        }
        // text1, text2 and mainImage must be non-null when this runs.
        text1.setText(text1Id);
        text2.setText(text2Id);
        mainImage.setImageResource(imageId);

    }

    public void onMoreInfoClicked(){

        // Opens the page in whatever app handles web links.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://portal.example/web/guest/login"));
        startActivity(i);
    }

}
