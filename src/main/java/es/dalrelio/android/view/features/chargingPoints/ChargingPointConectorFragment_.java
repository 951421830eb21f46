/*
 * Subclass of ChargingPointConectorFragment that fills in the parent's fields and widgets with
 * AndroidAnnotations. In onCreate it reads the serializable arguments into emplazamiento,
 * terminal, conector and isBook, and gets a new connector presenter. onCreateView inflates the
 * connector layout unless the parent already returns a view. After the view exists, onViewCreated
 * fires the notifier, which looks up the four widgets and runs setupViews. The nested builder
 * writes values under the same key constants that the injection step reads, so both sides must
 * keep matching keys.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargingPointConectorFragment_
    extends ChargingPointConectorFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CONECTOR_ARG = "conectorKey";
    public final static String TERMINAL_ARG = "terminalKey";
    public final static String EMPLAZAMIENTO_ARG = "emplazamientoKey";
    public final static String IS_BOOK_ARG = "typeKey";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener attaches
        // this fragment to its own notifier, not to whichever one is current. The previous
        // notifier is restored afterwards so enclosing code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments and the presenter are already set
        // while the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so widget lookups only succeed between
        // those two calls.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. The layout is inflated only as a
        // fallback, with attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.chargingpoint_connector_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and widget references keeps the fragment from holding detached views.
        // onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        userNameTextView = null;
        terminalNameText = null;
        terminalRv = null;
        frameLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        chargingPointConnectorPresenter = ChargingPointConnectorPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so every lookup in
        // onViewChanged can find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userNameTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_connector_name));
        terminalNameText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_terminal_name));
        terminalRv = ((RecyclerView) hasViews.internalFindViewById(R.id.chargingpoint_terminal_connectors_list));
        frameLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.chargingpoint_connector_cards_frame));
        // setupViews is called only after all four widget fields have been assigned.
        setupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If the bundle or a key is absent, the matching field keeps whatever value the parent
        // gives it.
        if (args != null) {
            if (args.containsKey(EMPLAZAMIENTO_ARG)) {
                emplazamiento = ((EmplacementV2) args.getSerializable(EMPLAZAMIENTO_ARG));
            }
            if (args.containsKey(TERMINAL_ARG)) {
                terminal = ((TerminalV2) args.getSerializable(TERMINAL_ARG));
            }
            if (args.containsKey(CONECTOR_ARG)) {
                conector = ((ConnectorV2) args.getSerializable(CONECTOR_ARG));
            }
            if (args.containsKey(IS_BOOK_ARG)) {
                isBook = ((Boolean) args.getSerializable(IS_BOOK_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChargingPointConectorFragment>
    {


        @Override
        public ChargingPointConectorFragment build() {
            // Building the subclass rather than the parent ensures that argument injection and
            // view binding run. The builder's bundle becomes the fragment's arguments.
            ChargingPointConectorFragment_ fragment_ = new ChargingPointConectorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining, e.g.
         * builder().terminal(t).conector(c).build() yields a fragment whose bundle holds only the
         * terminal and connector keys.
         */
        public FragmentBuilder_ emplazamiento(EmplacementV2 emplazamiento) {
            args.putSerializable(EMPLAZAMIENTO_ARG, emplazamiento);
            return this;
        }

        public FragmentBuilder_ terminal(TerminalV2 terminal) {
            args.putSerializable(TERMINAL_ARG, terminal);
            return this;
        }

        public FragmentBuilder_ conector(ConnectorV2 conector) {
            args.putSerializable(CONECTOR_ARG, conector);
            return this;
        }

        public FragmentBuilder_ isBook(Boolean isBook) {
            args.putSerializable(IS_BOOK_ARG, isBook);
            return this;
        }

    }

}
