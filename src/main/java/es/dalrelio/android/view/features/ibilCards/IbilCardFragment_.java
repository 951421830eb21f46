/*
 * Builds the card fragment from its arguments, binds its two views and then starts the base class
 * setup. onCreate reads the arguments and creates the presenter before the base onCreate runs.
 * onCreateView inflates ibil_card_fragment when the base returns no view, and onViewCreated fires
 * onViewChanged, which looks up textEmpty and ibilCardRv and then calls setupViews.
 * FragmentBuilder_ writes the same argument keys that injectFragmentArguments_ reads.
 */
package es.dalrelio.android.view.features.ibilCards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.view.model.CardsModel;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IbilCardFragment_
    extends IbilCardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by FragmentBuilder_ and injectFragmentArguments_; if a key is renamed on only
     * one side, the field keeps its default value.
     */
    public static final String IS_PROFESSIONAL_ARG = "ibilCardProfessional";
    public static final String TYPE_IBIL_CARD_ARG = "rfidTypeCard";
    public static final String IS_INFO_PLUS_ARG = "ibilCardInfoPlus";
    public static final String IS_MAPS_ARG = "ibilCardMaps";
    public static final String M_TERMINAL_ARG = "com.fiveflamesmobile.ibil.card_screen_terminal";
    public static final String M_CONECTOR_ARG = "com.fiveflamesmobile.ibil.card_screen_conector";
    public static final String EDIT_MODE_ARG = "editMode";
    public static final String ONLY_RFID_ARG = "OnlyRFID";
    private View contentView_;
    /**
     * Collects this fragment as a listener during onCreate and notifies it in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ lands here, then
        // restores the previous one so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the base class supplies no view; it is not attached to the
            // container here.
            contentView_ = inflater.inflate(R.layout.ibil_card_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the view references; a later loadUserCards then throws, and that method catches
        // the exception.
        textEmpty = null;
        ibilCardRv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each onCreate builds a new presenter, so presenter state such as the settings card does
        // not survive re-creation.
        ibilCardPresenter = IbilCardPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged and then setupViews once per created view, so each new view
        // triggers a fresh card load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textEmpty = ((AppCompatTextView) hasViews.internalFindViewById(R.id.icf_text_empty));
        ibilCardRv = ((RecyclerView) hasViews.internalFindViewById(R.id.ibil_card_fragment_rv));
        // setupViews runs only after both views are looked up; an id missing from the layout
        // leaves its field null.
        setupViews();
    }

    /**
     * Only keys that are present overwrite a field; absent keys leave false or null, so without
     * TYPE_IBIL_CARD_ARG typeIbilCard stays null and is passed on to setDataCards.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(M_TERMINAL_ARG)) {
                mTerminal = ((TerminalV2) args_.getSerializable(M_TERMINAL_ARG));
            }
            if (args_.containsKey(M_CONECTOR_ARG)) {
                mConector = ((ConnectorV2) args_.getSerializable(M_CONECTOR_ARG));
            }
            if (args_.containsKey(IS_PROFESSIONAL_ARG)) {
                isProfessional = args_.getBoolean(IS_PROFESSIONAL_ARG);
            }
            if (args_.containsKey(IS_INFO_PLUS_ARG)) {
                isInfoPlus = args_.getBoolean(IS_INFO_PLUS_ARG);
            }
            if (args_.containsKey(IS_MAPS_ARG)) {
                isMaps = args_.getBoolean(IS_MAPS_ARG);
            }
            if (args_.containsKey(EDIT_MODE_ARG)) {
                editMode = args_.getBoolean(EDIT_MODE_ARG);
            }
            if (args_.containsKey(ONLY_RFID_ARG)) {
                onlyRFID = args_.getBoolean(ONLY_RFID_ARG);
            }
            if (args_.containsKey(TYPE_IBIL_CARD_ARG)) {
                typeIbilCard = ((ArrayList<es.dalrelio.android.view.model.CardsModel.TypeIbilCard> ) args_.getSerializable(TYPE_IBIL_CARD_ARG));
            }
        }
    }

    /**
     * Chain the setters and then call build, for example
     * builder().editMode(true).onlyRFID(false).build(), which gives a fragment whose editMode is
     * true once its arguments are read in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IbilCardFragment>
    {


        @Override
        public IbilCardFragment build() {
            // Returns the subclass, so the argument reading and view binding above run for every
            // built fragment.
            IbilCardFragment_ fragment_ = new IbilCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mTerminal(TerminalV2 mTerminal) {
            args.putSerializable(M_TERMINAL_ARG, mTerminal);
            return this;
        }

        public FragmentBuilder_ mConector(ConnectorV2 mConector) {
            args.putSerializable(M_CONECTOR_ARG, mConector);
            return this;
        }

        public FragmentBuilder_ isProfessional(boolean isProfessional) {
            args.putBoolean(IS_PROFESSIONAL_ARG, isProfessional);
            return this;
        }

        public FragmentBuilder_ isInfoPlus(boolean isInfoPlus) {
            args.putBoolean(IS_INFO_PLUS_ARG, isInfoPlus);
            return this;
        }

        public FragmentBuilder_ isMaps(boolean isMaps) {
            args.putBoolean(IS_MAPS_ARG, isMaps);
            return this;
        }

        public FragmentBuilder_ editMode(boolean editMode) {
            args.putBoolean(EDIT_MODE_ARG, editMode);
            return this;
        }

        public FragmentBuilder_ onlyRFID(boolean onlyRFID) {
            args.putBoolean(ONLY_RFID_ARG, onlyRFID);
            return this;
        }

        public FragmentBuilder_ typeIbilCard(ArrayList<CardsModel.TypeIbilCard> typeIbilCard) {
            args.putSerializable(TYPE_IBIL_CARD_ARG, typeIbilCard);
            return this;
        }
    }

}
