/*
 * Completes ChargingPointIniciatedActivity. It copies intent extras into the parent's fields, sets
 * the chargingpoint_iniciated layout, then binds the views and calls setupViews. In onCreate the
 * notifier is swapped in so that init_ registers this activity and injects extras before
 * super.onCreate. The later setContentView call fires onViewChanged. Every setContentView overload
 * notifies, so views are rebound and setupViews runs again whenever content is replaced.
 * IntentBuilder_ writes the same extras that injectExtras_ reads and starts the activity from a
 * context, a platform fragment or a support fragment.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargingPointIniciatedActivity_
    extends ChargingPointIniciatedActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys have the same string values as the parent's NAME_PLACE_EXTRA, ALIAS_PLACE_EXTRA,
     * NAME_CARD_EXTRA, NUMBER_CARD_EXTRA and RESOURCE_IMAGE, so either set fills the same intent.
     */
    public final static String PLACE_NAME_EXTRA = "NAME_PLACE_extra";
    public final static String PLACE_ALIAS_EXTRA = "ALIAS_PLACE_extra";
    public final static String CARD_NAME_EXTRA = "NAME_CARD_extra";
    public final static String CARD_NUMBER_EXTRA = "NUMBER_CARD_extra";
    public final static String PLACE_IMAGE_RESOURCE_EXTRA = "RESOURCE_IMAGE_extra";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; this still works because it notifies the
        // instance field onViewChangedNotifier_ directly.
        setContentView(R.layout.chargingpoint_iniciated);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's own findViewById, which only finds views once content has
        // been set.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here is what triggers binding and setupViews, so every layout change rebinds
        // the views.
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
     * The three entry points differ only in what starts the activity and where a result would be
     * delivered.
     */
    public static ChargingPointIniciatedActivity_.IntentBuilder_ intent(Context context) {
        return new ChargingPointIniciatedActivity_.IntentBuilder_(context);
    }

    public static ChargingPointIniciatedActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChargingPointIniciatedActivity_.IntentBuilder_(fragment);
    }

    public static ChargingPointIniciatedActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChargingPointIniciatedActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        placeNameText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.charging_point_initiated_place_name));
        cardNameText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.charging_point_initiated_card_name));
        cardNumberText = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charging_point_initiated_card_number));
        terminalAliasText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.charging_point_initiated_terminal_initial));
        typeChargeImage = ((AppCompatImageView) hasViews.internalFindViewById(R.id.charging_point_initiated__image));
        setupViews();
    }

    private void injectExtras_() {
        // Each field is assigned only when its key is present, so a missing extra keeps the
        // field's current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PLACE_NAME_EXTRA)) {
                placeName = extras_.getString(PLACE_NAME_EXTRA);
            }
            if (extras_.containsKey(PLACE_ALIAS_EXTRA)) {
                placeAlias = extras_.getString(PLACE_ALIAS_EXTRA);
            }
            if (extras_.containsKey(CARD_NAME_EXTRA)) {
                cardName = extras_.getString(CARD_NAME_EXTRA);
            }
            if (extras_.containsKey(CARD_NUMBER_EXTRA)) {
                cardNumber = extras_.getString(CARD_NUMBER_EXTRA);
            }
            if (extras_.containsKey(PLACE_IMAGE_RESOURCE_EXTRA)) {
                placeImageResource = extras_.getInt(PLACE_IMAGE_RESOURCE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed; the displayed text keeps its old values until setupViews
        // runs again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChargingPointIniciatedActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChargingPointIniciatedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the builder's context, while the fragment itself
            // is kept for startForResult.
            super(fragment.getActivity(), ChargingPointIniciatedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChargingPointIniciatedActivity_.class);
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
                        // A non-Activity context cannot receive results, so the activity starts
                        // normally and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining.
         */
        public IntentBuilder_ placeName(String placeName) {
            return super.extra(PLACE_NAME_EXTRA, placeName);
        }

        public IntentBuilder_ placeAlias(String placeAlias) {
            return super.extra(PLACE_ALIAS_EXTRA, placeAlias);
        }

        public IntentBuilder_ cardName(String cardName) {
            return super.extra(CARD_NAME_EXTRA, cardName);
        }

        public IntentBuilder_ cardNumber(String cardNumber) {
            return super.extra(CARD_NUMBER_EXTRA, cardNumber);
        }

        public IntentBuilder_ placeImageResource(int placeImageResource) {
            // Stored as an int to match the getInt read in injectExtras_.
            return super.extra(PLACE_IMAGE_RESOURCE_EXTRA, placeImageResource);
        }

    }

}
