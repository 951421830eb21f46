/*
 * Binds BluetoothSearchingActivity to the AndroidAnnotations view runtime and supplies its launch
 * builders. onCreate first fetches the manager through IbilBluetoothManager_.getInstance_ and
 * registers for view-change events. After super.onCreate it sets the layout, which notifies
 * onViewChanged. That method looks each view up by id into the parent's fields and then calls
 * setupViews, so the search starts only once the layout exists. IntentBuilder_ starts the screen
 * from a context, a platform fragment or a support fragment.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothSearchingActivity_ extends BluetoothSearchingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current means registerOnViewChangedListener inside init_
        // attaches to onViewChangedNotifier_; the previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView below notifies this
        // instance's own notifier, which calls onViewChanged.
        setContentView(R.layout.bluetooth_searching_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a view of the wrong type only fails with ClassCastException
        // where the caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ibilBluetoothManager = IbilBluetoothManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is set, so every call rebinds
        // the views and, through setupViews, starts a new search.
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
     * Static entry points that wrap the caller in an IntentBuilder_ targeting this class.
     */
    public static BluetoothSearchingActivity_.IntentBuilder_ intent(Context context) {
        return new BluetoothSearchingActivity_.IntentBuilder_(context);
    }

    public static BluetoothSearchingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BluetoothSearchingActivity_.IntentBuilder_(fragment);
    }

    public static BluetoothSearchingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BluetoothSearchingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingCircleImage0 = ((AppCompatImageView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_circle0));
        loadingCircleImage1 = ((AppCompatImageView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_circle1));
        loadingCircleImage2 = ((AppCompatImageView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_circle2));
        terminalImage = ((AppCompatImageView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_terminal));
        text1 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_text1));
        text2 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_text2));
        button1Text = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_button1));
        button2Text = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_searching_activity_button2));
        // The container is kept as a plain View because only its background colour is changed.
        container = hasViews.internalFindViewById(R.id.bluetooth_searching_activity_container);
        // Called last because setupViews and startSearching read the fields bound just above.
        setupViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BluetoothSearchingActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BluetoothSearchingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), BluetoothSearchingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BluetoothSearchingActivity_.class);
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
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
