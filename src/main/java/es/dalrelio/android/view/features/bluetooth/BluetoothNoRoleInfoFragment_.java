/*
 * Concrete subclass of the no-role info screen: it inflates the bluetooth_no_role_info_fragment
 * layout and runs setupViews once the view exists. The flow mirrors the main fragment's: onCreate
 * registers this fragment on its own view-change notifier, onViewCreated fires the notifier, and
 * onViewChanged calls setupViews, so the view that setupViews reads already exists.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothNoRoleInfoFragment_ extends BluetoothNoRoleInfoFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only for the duration of init_, after which the previous notifier is
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once the view has been destroyed.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates its own layout when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bluetooth_no_role_info_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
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
        setupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BluetoothNoRoleInfoFragment> {
        @Override
        public BluetoothNoRoleInfoFragment build() {
            BluetoothNoRoleInfoFragment_ fragment_ = new BluetoothNoRoleInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
