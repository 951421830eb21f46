/*
 * Wraps ChargingPointDetailFragment using the AndroidAnnotations notifier. During onCreate it
 * registers itself as a view-change listener, copies the serialized EmplacementV2 argument into
 * mEmplazamiento and fetches the presenter. onCreateView keeps the root view in contentView_.
 * onViewCreated then fires the notifier, and onViewChanged binds mList and calls setupViews.
 * refreshTerminals is rerouted to the main thread, and FragmentBuilder_ packs the argument that
 * injectFragmentArguments_ later reads.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargingPointDetailFragment_
    extends ChargingPointDetailFragment
    implements HasViews, OnViewChangedListener
{

    public final static String M_EMPLAZAMIENTO_ARG = "com.fiveflamesmobile.com.cp_screen_emplazamiento_extra";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own, so
        // registerOnViewChangedListener inside init_ lands here; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mEmplazamiento and the presenter are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; the layout is inflated only when the parent returns
        // null, and it is not attached because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.chargingpoint_detail_terminal_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed hierarchy; onViewChanged rebinds mList on the next
        // onViewCreated.
        contentView_ = null;
        mList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        chargingPointDetailFragmentPresenter = ChargingPointDetailFragmentPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Safe only because onCreateView has already set contentView_, which internalFindViewById
        // needs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mList = hasViews.internalFindViewById(R.id.chargingpoint_detail_fragment_terminals_rv);
        setupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(M_EMPLAZAMIENTO_ARG)) {
                // With no bundle or no key, mEmplazamiento keeps whatever value it had.
                mEmplazamiento = ((EmplacementV2) args.getSerializable(M_EMPLAZAMIENTO_ARG));
            }
        }
    }

    @Override
    public void refreshTerminals(final EmplacementV2 emplazamiento) {
        // Hands the parent call to UiThreadExecutor with zero delay, so callers on any thread end
        // up updating views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation from inside the
                // anonymous Runnable.
                ChargingPointDetailFragment_.super.refreshTerminals(emplazamiento);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChargingPointDetailFragment>
    {


        @Override
        public ChargingPointDetailFragment build() {
            // Builds the subclass, so the wiring above applies even though the declared return
            // type is the parent.
            ChargingPointDetailFragment_ fragment_ = new ChargingPointDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mEmplazamiento(EmplacementV2 mEmplazamiento) {
            args.putSerializable(M_EMPLAZAMIENTO_ARG, mEmplazamiento);
            return this;
        }

    }

}
