/*
 * Hosts the card list screen. It sets up the toolbar and places an IbilCardFragment configured
 * from the editMode, onlyRFID and typeIbilCard fields. It also builds a bottom sheet whose three
 * rows forward the edit, delete and preferred actions to that fragment. The fragment calls back
 * into cardSelected, which returns the chosen card to the caller as an activity result, and into
 * settingsSelected, which opens the sheet. IbilCardActivity_ fills the fields and views before it
 * calls setupViews, so setupViews depends on that order.
 */
package es.dalrelio.android.view.features.ibilCards;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.R;
import es.dalrelio.android.view.model.CardsModel;

import java.util.ArrayList;

public class IbilCardActivity extends AppCompatActivity {

    public static final String CARD_KEY = "IBILCARDKEY";
    /**
     * RFID_TYPE_CARD, EDIT_MODE_KEY and ONLY_RFID_KEY hold the same strings as the extra names
     * IbilCardActivity_ reads, so either set of constants addresses the same intent extras.
     */
    public static final String RFID_TYPE_CARD = "rfidTypeCard";
    public static final String EDIT_MODE_KEY = "EditMode";
    public static final String ONLY_RFID_KEY = "OnlyRFID";

    //Views
    Toolbar toolbar;
    AppCompatTextView toolbarTitle;
    FrameLayout frameLayout;
    AppCompatTextView addCardButton;
    FloatingActionButton floatingActionButton;

    /**
     * Launch options read from intent extras; when an extra is absent they keep their defaults of
     * false, null and false.
     */
    boolean editMode;
    ArrayList<CardsModel.TypeIbilCard> typeIbilCard;
    boolean onlyRFID;

    //Dependencies
    IbilCardFragment ibilCardFragment;
    BottomSheetDialog bottomSheetDialog;

    /**
     * Builds the fragment before the sheet, and both steps use editMode and onlyRFID, which must
     * already hold the intent's values. The add button and the floating button are only made
     * visible in edit mode; otherwise they keep the visibility set in the layout.
     */
    public void setupViews() {
        setSupportActionBar(toolbar);
        toolbarTitle.setText(R.string.ibil_card_balance);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        injectFragment();

        //Setup bottom sheet
        View view = getLayoutInflater().inflate(R.layout.ibil_card_bottom_sheet, null);
        LinearLayout container1 = view.findViewById(R.id.icbs_container1);
        LinearLayout container2 = view.findViewById(R.id.icbs_container2);
        LinearLayout container3 = view.findViewById(R.id.icbs_container3);
        AppCompatTextView cancelButton = view.findViewById(R.id.icbs_cancel);

        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);

        container1.setOnClickListener(container1Click);
        container2.setOnClickListener(container2Click);
        container3.setOnClickListener(container3Click);
        cancelButton.setOnClickListener(cancelClick);
        if (editMode) {
            addCardButton.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onlyRFID is checked first, so with both flags true the screen is reported as the
        // RFID-only one.
        if (onlyRFID) {
            FirebaseAnalytics.getInstance(this).setCurrentScreen(
                    IbilCardActivity.this,
                    "IbilCardOnlyRFIDScreen",
                    "IbilCardActivity_");
        } else if (editMode) {
            FirebaseAnalytics.getInstance(this).setCurrentScreen(
                    IbilCardActivity.this,
                    "IbilCardEditModeScreen",
                    "IbilCardActivity_");
        } else {
            FirebaseAnalytics.getInstance(this).setCurrentScreen(
                    IbilCardActivity.this,
                    "IbilCardScreen",
                    "IbilCardActivity_");
        }
    }

    /**
     * Both the floating button and the add-card text lead here, and the fragment does the adding.
     */
    public void onAddCardClick() {
        ibilCardFragment.onAddCardClick();
    }

    /**
     * Runs on every creation through setupViews, so after the activity is recreated a freshly
     * built fragment replaces whatever the container holds.
     */
    private void injectFragment() {
        ibilCardFragment = IbilCardFragment_.builder()
                .isInfoPlus(true)
                .isMaps(true)
                .isProfessional(true)
                .onlyRFID(onlyRFID)
                .editMode(editMode)
                .typeIbilCard(typeIbilCard)
                .build();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ibil_card_activity_container, ibilCardFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hands the card back to the launching screen under CARD_KEY with RESULT_OK, then closes.
     */
    public void cardSelected(CardsModel card) {
        Intent successIntent = new Intent();
        successIntent.putExtra(CARD_KEY, card);
        setResult(RESULT_OK, successIntent);
        finish();
    }

    public void settingsSelected() {
        bottomSheetDialog.show();
    }

    /**
     * Each sheet row cancels the dialog before delegating, so the sheet is gone when the fragment
     * starts its edit, delete or preferred flow.
     */
    View.OnClickListener container1Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomSheetDialog.cancel();
            ibilCardFragment.bottomShetDialogEdit();
        }
    };

    View.OnClickListener container2Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomSheetDialog.cancel();
            ibilCardFragment.bottomShetDialogDelete();
        }
    };

    View.OnClickListener container3Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomSheetDialog.cancel();
            ibilCardFragment.bottomShetDialogPrefered();
        }
    };

    /**
     * Cancel only hides the dialog; settingsSelected shows the same dialog instance again.
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomSheetDialog.hide();
        }
    };
}
