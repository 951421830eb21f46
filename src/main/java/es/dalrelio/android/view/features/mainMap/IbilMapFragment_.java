/*
 * Extends IbilMapFragment with view binding, click wiring and thread dispatch through the
 * AndroidAnnotations runtime. onCreate registers this fragment with its own OnViewChangedNotifier,
 * and onCreateView inflates map_fragment when the superclass supplies no view. onViewCreated then
 * fires the notifier, so onViewChanged looks up the views, attaches the location and map/list
 * toggle clicks and finally calls setupViews. Geocoding is moved to a background task, while the
 * camera and location updates it leads to are pushed back to the UI thread. onDestroyView drops
 * every view reference.
 */
package es.dalrelio.android.view.features.mainMap;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.MapView;

import es.dalrelio.android.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IbilMapFragment_ extends IbilMapFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_ registers with this fragment's own notifier;
        // the previous one is restored afterwards so other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null? null:(T) contentView_.findViewById(id));
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base fragment gives no view, so the layout is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.map_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these leaves no views held between onDestroyView and the next onCreateView; the
        // base onDestroy checks mapView for null for this state.
        this.contentView_ = null;
        this.toolbar = null;
        this.listFrame = null;
        this.mapView = null;
        this.typeImage = null;
        this.infoContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged below with the views now available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be set before setupViews at the end, which uses toolbar, mapView and the
        // frames.
        toolbar = ((Toolbar) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.mf_toolbar));
        listFrame = ((FrameLayout) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.mf_list_frame));
        mapView = ((MapView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.mf_map_frame));
        typeImage = ((AppCompatImageView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.mf_type_image));
        infoContainer = ((FrameLayout) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.mcw_main_container));
        View view_mf_location = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.mf_location);
        View view_mf_type_container = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.mf_type_container);
        // A view missing from the layout is skipped instead of getting a listener.
        if (view_mf_location!= null) {
            view_mf_location.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IbilMapFragment_.this.setmyLocation();
                }

            }
            );
        }
        if (view_mf_type_container!= null) {
            view_mf_type_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IbilMapFragment_.this.switchMapList();
                }

            }
            );
        }
        // Runs last because it depends on every binding above.
        setupViews();
    }

    @Override
    public void postSearchByAdressName(final List<Address> list) {
        // Called from the background geocoding task, so the camera animation or dialog is posted
        // to the UI thread, where GoogleMap calls must happen.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IbilMapFragment_.super.postSearchByAdressName(list);
            }

        }
        , 0L);
    }

    @Override
    public void changeLocation() {
        // Reached from onEvent on whatever thread posted the event, so the listener update is
        // moved to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IbilMapFragment_.super.changeLocation();
            }

        }
        , 0L);
    }

    @Override
    public void searchByAddressName(final String name) {
        // Runs the blocking Geocoder lookup on a background task; any Throwable is passed to the
        // default uncaught-exception handler because nothing up the caller's stack sees it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    IbilMapFragment_.super.searchByAddressName(name);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * A builder creating fragments with arguments
     * 
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IbilMapFragment>
    {


        @Override
        public IbilMapFragment build() {
            // Builds the subclass, so the view binding and threading above apply to fragments made
            // through the builder.
            IbilMapFragment_ fragment_ = new IbilMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
