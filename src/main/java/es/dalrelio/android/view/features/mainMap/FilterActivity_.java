/*
 * Subclass of FilterActivity that sets the filter_activity layout in onCreate and calls setupViews
 * whenever a content view is set. Each setContentView overload notifies the activity's own
 * OnViewChangedNotifier, which calls onViewChanged. The intent methods return an IntentBuilder_
 * that starts the activity from a Context, a platform Fragment or an AndroidX Fragment.
 */
package es.dalrelio.android.view.features.mainMap;

import android.app.Activity;
import android.app.Fragment;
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

public final class FilterActivity_
    extends FilterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while init_ registers the listener; afterwards
        // the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the resulting onViewChanged and setupViews
        // run only after the superclass onCreate has finished.
        setContentView(R.layout.filter_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's whole view hierarchy and returns null when the id is absent.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means onViewChanged always sees the newly set
        // views; the two other overloads follow the same order.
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

    public static FilterActivity_.IntentBuilder_ intent(Context context) {
        return new FilterActivity_.IntentBuilder_(context);
    }

    public static FilterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FilterActivity_.IntentBuilder_(fragment);
    }

    public static FilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FilterActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FilterActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FilterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, and the fragment is kept so the result
            // can be routed back to it.
            super(fragment.getActivity(), FilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
