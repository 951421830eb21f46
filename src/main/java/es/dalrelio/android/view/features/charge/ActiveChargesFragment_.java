/*
 * Subclass that binds views, reads arguments and creates the presenter for ActiveChargesFragment
 * across the fragment lifecycle. onCreate reads the emplacement argument and builds a presenter.
 * onCreateView inflates the list layout when the parent returns none. onViewCreated triggers
 * onViewChanged, which finds the three views and then calls setupViews. onDestroyView drops the
 * view references, and FragmentBuilder_ creates instances with their argument bundle.
 */
package es.dalrelio.android.view.features.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActiveChargesFragment_ extends ActiveChargesFragment implements HasViews, OnViewChangedListener {

    public static final String EMPLAZEMENT_ID_ARG = "EMPLACEMENT_KEY";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers through the static OnViewChangedNotifier, so this instance's notifier is
        // swapped in for that call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is not set.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout supplied by the parent class wins. recycle_view_fragment is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.recycle_view_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after the view is destroyed keeps stale views from being used. The null
        // check on swipeRefreshLayout in onError depends on this.
        contentView_ = null;
        recyclerView = null;
        noDataRecyclerViewLayout = null;
        swipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each onCreate builds a new presenter for the host activity instead of reusing one.
        activeChargesPresenter = ActiveChargesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so binding and setupViews happen once per
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.recycle_view_fragment_rv);
        noDataRecyclerViewLayout = (LinearLayout) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.recycle_view_fragment_no_data_frame);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.recycle_view_fragment_srf);
        // Runs last because setupViews needs the three fields just found.
        setupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, emplazementId keeps its current value, which is 0 for a new
            // fragment and means no filter.
            if (args_.containsKey("EMPLACEMENT_KEY")) {
                emplazementId = args_.getInt("EMPLACEMENT_KEY");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ActiveChargesFragment> {

        @Override
        public ActiveChargesFragment build() {
            // Always builds this subclass, so the binding and argument reading above run.
            ActiveChargesFragment_ fragment_ = new ActiveChargesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ emplazementId(int emplacementId) {
            // Stored under the same key that injectFragmentArguments_ reads.
            args.putInt("EMPLACEMENT_KEY", emplacementId);
            return this;
        }
    }
}
