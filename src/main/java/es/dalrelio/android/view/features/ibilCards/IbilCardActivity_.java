/*
 * Extends IbilCardActivity with intent handling and view binding. onCreate reads the EditMode,
 * OnlyRFID and rfidTypeCard extras into the parent's fields. setContentView then fires the
 * view-changed notifier, whose callback onViewChanged looks up the views, wires both add-card
 * controls and finally calls setupViews. Because of this order, the fragment and the bottom sheet
 * are built with the launch options already in place. IntentBuilder_ is the caller's side: it puts
 * the same extras into an intent and starts this activity for a result from a context, a platform
 * fragment or a support fragment.
 */
package es.dalrelio.android.view.features.ibilCards;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import es.dalrelio.android.R;
import es.dalrelio.android.view.model.CardsModel;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IbilCardActivity_ extends es.dalrelio.android.view.features.ibilCards.IbilCardActivity
    implements HasViews, OnViewChangedListener
{

    public static final String EDIT_MODE_EXTRA = "EditMode";
    public static final String ONLY_RFID_EXTRA = "OnlyRFID";
    public static final String TYPE_IBIL_CARD_EXTRA = "rfidTypeCard";
    /**
     * Each activity instance owns its notifier, so only a change to this activity's content
     * triggers its binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ runs, so the listener registration lands
        // on it, and restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so the fields are set before any view code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override notifies onViewChangedNotifier_ directly, so binding and
        // setupViews still run even though the shared notifier was already restored.
        setContentView(R.layout.ibil_card_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of a class other than the receiving field's fails with
        // a ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView variant notifies only after the content is set, so lookups in
     * onViewChanged see the new layout; calling any of them again repeats the binding and
     * setupViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for launching: chain editMode, onlyRFID and typeIbilCard on the returned
     * builder, then start it.
     */
    public static es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_ intent(Context context) {
        return new es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_(context);
    }

    public static es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_(fragment);
    }

    public static es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Lookups return null for ids absent from the layout; the two click bindings check for that,
     * but the plain field assignments do not.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.tt_toolbar);
        toolbarTitle = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.tt_title1);
        frameLayout = hasViews.internalFindViewById(R.id.ibil_card_activity_container);
        addCardButton = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ica_add_card);
        floatingActionButton = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ica_floating);
        {
            // The floating button and the add-card text both route to onAddCardClick.
            View view = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ica_floating);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .this.onAddCardClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ica_add_card);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .this.onAddCardClick();
                    }

                }
                );
            }
        }
        // Called last so that setupViews sees every bound view and the listeners already in place.
        setupViews();
    }

    /**
     * Only keys that are present overwrite the fields, so a missing extra keeps the current value
     * rather than resetting it, and a missing bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EDIT_MODE_EXTRA)) {
                editMode = ((boolean) extras_.getBoolean(EDIT_MODE_EXTRA));
            }
            if (extras_.containsKey(ONLY_RFID_EXTRA)) {
                onlyRFID = ((boolean) extras_.getBoolean(ONLY_RFID_EXTRA));
            }
            if (extras_.containsKey(TYPE_IBIL_CARD_EXTRA)) {
                // The stored value is cast back to the list type; a value of another type under
                // this key fails with a ClassCastException.
                typeIbilCard = ((ArrayList<CardsModel.TypeIbilCard> ) extras_.getSerializable(TYPE_IBIL_CARD_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras for a new intent and updates the fields, but the fragment already built in
     * setupViews keeps the options it was given.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; startForResult launches
         * from that fragment so the result is delivered to it.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, es.dalrelio.android.view.features.ibilCards.IbilCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), es.dalrelio.android.view.features.ibilCards.IbilCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), es.dalrelio.android.view.features.ibilCards.IbilCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * These three setters write the same keys that injectExtras_ reads.
         */
        public es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_ editMode(boolean editMode) {
            return super.extra(EDIT_MODE_EXTRA, editMode);
        }

        public es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_ onlyRFID(boolean onlyRFID) {
            return super.extra(ONLY_RFID_EXTRA, onlyRFID);
        }

        public es.dalrelio.android.view.features.ibilCards.IbilCardActivity_ .IntentBuilder_ typeIbilCard(ArrayList<CardsModel.TypeIbilCard> typeIbilCard) {
            return super.extra(TYPE_IBIL_CARD_EXTRA, typeIbilCard);
        }

    }

}
