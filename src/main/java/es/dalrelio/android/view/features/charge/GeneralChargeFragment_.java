/*
 * Subclass that binds GeneralChargeFragment's views and presenter at runtime. In onCreate it makes
 * its own notifier current, registers itself as a listener and creates a presenter for the host
 * activity. It then restores the previous notifier. When the view exists, onViewCreated fires the
 * notifier, so onViewChanged looks up the chart and list and calls setupViews. onDestroyView
 * clears those view references again. The builder creates instances that carry the collected
 * arguments.
 */
package es.dalrelio.android.view.features.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralChargeFragment_
    extends GeneralChargeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs, so the listener registered
        // there goes to onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so presenter is already set when the base class's onCreate
        // starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating charge_general_fragment when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.charge_general_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so the destroyed view hierarchy is not held. onViewChanged sets
        // them again for the next view.
        contentView_ = null;
        lineChart = null;
        recyclerViewChargeList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each fragment gets its own presenter, built with the host activity as its context.
        presenter = GeneralChargePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the view exists, which binds the views and calls
        // setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GeneralChargeFragment_.FragmentBuilder_ builder() {
        return new GeneralChargeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lineChart = ((LineChart) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_general_chart));
        recyclerViewChargeList = ((RecyclerView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_general_rv));
        // setupViews relies on both fields having just been set.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GeneralChargeFragment_.FragmentBuilder_, GeneralChargeFragment>
    {


        @Override
        public GeneralChargeFragment build() {
            GeneralChargeFragment_ fragment_ = new GeneralChargeFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
