/*
 * Hosts the charge screen as an activity. On creation it registers itself for view-change
 * notification, takes the shared ChargePresenter_ instance and reads the emplacement id from the
 * launch intent, then sets the charge_activity layout. Every setContentView call notifies
 * listeners, which runs onViewChanged to bind the toolbar, pager, tabs and buttons, wire click
 * handlers and call setupViews. IntentBuilder_ builds the launch intent, carrying the emplacement
 * id under EMPLAZEMENT_ID_EXTRA, and starts it from a context, a framework fragment or a support
 * fragment.
 */
package es.dalrelio.android.view.features.charge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.tabs.TabLayout;

import es.dalrelio.android.R;
import es.dalrelio.android.view.views.CustomViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeActivity_
  extends ChargeActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Key for the emplacement id in the intent extras. IntentBuilder_.emplazementId writes it and
     * injectExtras_ reads it.
     */
    public final static String EMPLAZEMENT_ID_EXTRA = "EMPLACEMENT_KEY";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ and super.onCreate run, so any
        // listener registered during setup attaches to it. The previous notifier is restored right
        // after, so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter and the emplacement id are already
        // set when the parent's creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged, which binds the views and calls
        // setupViews. The view fields are therefore only usable after this line.
        setContentView(R.layout.charge_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and the caller's expected type decides T. A view of the wrong type
        // at an id fails at the assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier installed in onCreate, which is what later routes
        // notifyViewChanged to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is a single static instance, so this activity shares it with any other
        // screen that requested it.
        chargePresenter = ChargePresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change runs onViewChanged again, which rebinds the fields and calls
        // setupViews again.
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
     * Entry points for launching this activity. Pick the overload that matches the caller so
     * startForResult can deliver the result there.
     */
    public static es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_ intent(Context context) {
        return new es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_(context);
    }

    public static es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_(fragment);
    }

    public static es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id, and the cast then assigns null
        // instead of failing.
        toolbarText = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.toolbar_text));
        mViewPager = ((CustomViewPager) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_pager));
        toolbar = ((Toolbar) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_tab_layout));
        reloadButton = ((ImageView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_reload_button));
        {
            // The back view gets no field, only a click handler that calls backClick. It is
            // skipped when the layout has no such view.
            View view = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.hr_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChargeActivity_.this.backClick();
                    }
                });
            }
        }
        if (reloadButton!= null) {
            reloadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeActivity_.this.reloadButton();
                }
            });
        }
        // setupViews runs only after every field above is bound.
        setupViews();
    }

    private void injectExtras_() {
        // An intent without extras leaves emplazementId unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EMPLAZEMENT_ID_EXTRA)) {
                // The extra is read as a Serializable and cast to Integer, so a value of another
                // type under this key throws ClassCastException.
                emplazementId = (((Integer) extras_.getSerializable(EMPLAZEMENT_ID_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again lets a replacement intent update emplazementId. A new intent
        // that lacks the key keeps the old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ChargeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment should be attached
            // when the builder is created.
            super(fragment.getActivity(), ChargeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChargeActivity_.class);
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under EMPLAZEMENT_ID_EXTRA, the key injectExtras_ reads, and returns the
         * builder for chaining.
         */
        public es.dalrelio.android.view.features.charge.ChargeActivity_.IntentBuilder_ emplazementId(Integer emplazementId) {
            return super.extra(ChargeActivity_.EMPLAZEMENT_ID_EXTRA, emplazementId);
        }

    }

}
