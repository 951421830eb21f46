/*
 * Gives EmplacementListFragment its layout and view binding. Creation registers it with its own
 * OnViewChangedNotifier. Once the view exists, onViewCreated notifies it, and onViewChanged looks
 * up the list and calls setupViews. onDestroyView drops the view references, loadList is rerouted
 * onto the UI thread, and the nested builder produces instances of this subclass.
 */
package es.dalrelio.android.view.features.mainMap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import es.dalrelio.android.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmplacementListFragment_ extends EmplacementListFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers the listener on it rather than
        // on whichever notifier was current, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout when the parent class supplied no view. Passing false leaves
        // attaching to the container to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.emplacement_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent unregisters from EventBus first. Clearing mList afterwards makes the parent's
        // null checks skip list updates for callbacks that arrive later.
        super.onDestroyView();
        contentView_ = null;
        mList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mList = ((ListView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.emplacement_list));
        setupViews();
    }

    @Override
    public void loadList() {
        // EventBus delivers subscriber calls on the poster's thread by default. Every reload,
        // whatever thread it comes from, is therefore posted to the main thread with no delay
        // before the parent's loadList runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmplacementListFragment_.super.loadList();
            }

        }
                , 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, EmplacementListFragment>
    {


        @Override
        public EmplacementListFragment build() {
            EmplacementListFragment_ fragment_ = new EmplacementListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
