/*
 * Extends the filter screen with view binding and launch helpers. onCreate installs this
 * instance's notifier while init_ registers the activity as its listener, then restores the
 * previous notifier. The later setContentView inflates the layout and notifies, as every overload
 * here does, which calls onViewChanged to look up the toolbar and run setupViews. The nested
 * builder wraps an intent for this class and starts it from a context or a fragment.
 */
package es.dalrelio.android.view.features.mainMap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterUbicationTypeScreen_ extends FilterUbicationTypeScreen implements HasViews, OnViewChangedListener {

    /**
     * One notifier per activity; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes first so the static register call in init_ lands on this instance's
        // notifier rather than whichever one was current; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because this runs after the listener is registered, it triggers onViewChanged, so the
        // toolbar is looked up only once the layout exists.
        setContentView(R.layout.ubication_type_filter_screen);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the listener in onViewChanged find views through this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static FilterUbicationTypeScreen_.IntentBuilder_ intent(Context context) {
        return new FilterUbicationTypeScreen_.IntentBuilder_(context);
    }

    public static FilterUbicationTypeScreen_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FilterUbicationTypeScreen_.IntentBuilder_(fragment);
    }

    public static FilterUbicationTypeScreen_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FilterUbicationTypeScreen_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar must be assigned before setupViews, which hands it to setSupportActionBar.
        toolbar = (androidx.appcompat.widget.Toolbar) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.toolbar);
        setupViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FilterUbicationTypeScreen_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FilterUbicationTypeScreen_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), FilterUbicationTypeScreen_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FilterUbicationTypeScreen_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then platform fragment, then an
            // activity context through ActivityCompat. A context that is not an activity cannot
            // receive a result, so it falls back to startActivity and the request code goes
            // unused.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
    }
}
