/*
 * Concrete subclass of the configuration activity that finds its views, wires click handlers and
 * reads starting values from intent extras. onCreate registers this object with a private
 * notifier, reads the extras, and then sets the layout. Every setContentView overload then
 * notifies onViewChanged, which looks up views, binds the three buttons and calls setupViews. The
 * nested IntentBuilder_ writes the firmware text and auto-link extras and starts the screen from a
 * Context, a platform Fragment or an AndroidX Fragment. The result is delivered to whichever of
 * these started it.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothConfigurationActivity_
    extends BluetoothConfigurationActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Private notifier kept per instance, so view lookups are delivered only to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the superclass onCreate, then the
        // previous one is restored. Listeners registered in that window go to this activity's
        // notifier without taking over the shared one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here makes the overridden setContentView fire onViewChanged, which is
        // where views get bound.
        setContentView(R.layout.bluetooth_configuration_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration must happen while this activity's notifier is active, or setContentView
        // would have nobody to notify.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification has to follow super.setContentView, because the views only exist once
        // the layout has been inflated.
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

    public static BluetoothConfigurationActivity_.IntentBuilder_ intent(Context context) {
        return new BluetoothConfigurationActivity_.IntentBuilder_(context);
    }

    public static BluetoothConfigurationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BluetoothConfigurationActivity_.IntentBuilder_(fragment);
    }

    public static BluetoothConfigurationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BluetoothConfigurationActivity_.IntentBuilder_(fragment);
    }

    /**
     * Each lookup may return null when the layout lacks that id. Click handlers are attached only
     * to views that were found. setupViews runs last because it needs firmwareText, switchCompat
     * and descriptionText.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        firmwareText = hasViews.internalFindViewById(R.id.bluetooth_configuration_activity_firmware_text);
        switchCompat = hasViews.internalFindViewById(R.id.bluetooth_configuration_activity_link);
        descriptionText = hasViews.internalFindViewById(R.id.bluetooth_configuration_activity_description);
        View view_new_terminal = hasViews.internalFindViewById(R.id.bluetooth_configuration_activity_new_terminal);
        View view_change = hasViews.internalFindViewById(R.id.bluetooth_configuration_change_card);
        View view_close = hasViews.internalFindViewById(R.id.bluetooth_configuration_activity_close);
        if (view_new_terminal!= null) {
            view_new_terminal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothConfigurationActivity_.this.onSearchClick();
                }
            });
        }
        if (view_change!= null) {
            view_change.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothConfigurationActivity_.this.changeRechargeCard();
                }
            });
        }
        if(view_close != null){
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BluetoothConfigurationActivity_.this.close();
                }
            });
        }
        setupViews();
    }

    private void injectExtras_() {
        // An extra missing from the intent leaves its field unchanged, so autoLink keeps its
        // default false and firmwareVersionText stays null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FIRMWARE_VERSION_TEXT_EXTRA)) {
                firmwareVersionText = extras_.getString(FIRMWARE_VERSION_TEXT_EXTRA);
            }
            if (extras_.containsKey(AUTO_LINK_EXTRA)) {
                autoLink = extras_.getBoolean(AUTO_LINK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent updates the fields again, but views already shown are not refreshed
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public final static String FIRMWARE_VERSION_TEXT_EXTRA = "VERSION_FIRMWARE";
    public final static String AUTO_LINK_EXTRA = "AUTO_LINK";

    /**
     * Builder that fills the launch intent and starts it. Only the constructor used decides which
     * of the two fragment fields is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BluetoothConfigurationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BluetoothConfigurationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BluetoothConfigurationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BluetoothConfigurationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Start order: an AndroidX fragment first, then a platform fragment with options, then an
         * Activity context. Any other context uses plain startActivity, so no result comes back,
         * though a PostActivityStarter is still returned.
         */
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the firmware text under FIRMWARE_VERSION_TEXT_EXTRA, which injectExtras_ reads on
         * the other side. autoLink below works the same way with AUTO_LINK_EXTRA.
         */
        public BluetoothConfigurationActivity_.IntentBuilder_ firmwareVersionText(String firmwareVersionText) {
            return super.extra(FIRMWARE_VERSION_TEXT_EXTRA, firmwareVersionText);
        }

        public BluetoothConfigurationActivity_.IntentBuilder_ autoLink(boolean autoLink) {
            return super.extra(AUTO_LINK_EXTRA, autoLink);
        }

    }

}
