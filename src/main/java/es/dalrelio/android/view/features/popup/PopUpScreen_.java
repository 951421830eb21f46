/*
 * Activity subclass of PopUpScreen that uses AndroidAnnotations hooks to copy launch extras into
 * inherited fields, bind layout views and click handlers, and offer a fluent builder for launch
 * intents. In onCreate the extras are injected before the superclass onCreate runs. Then
 * setContentView inflates popup_screen, which notifies onViewChanged to look up the views, wire up
 * to four buttons and finally call setupViews. The extra key constants are shared with PopUpHelper
 * and IntentBuilder_, so writers and reader stay in step through them.
 */
package es.dalrelio.android.view.features.popup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class PopUpScreen_
    extends PopUpScreen
    implements HasViews, OnViewChangedListener
{

    /**
     * PopUpHelper and IntentBuilder_ write under these keys and injectExtras_ reads them, so an
     * Intent built with any other string would not be read.
     */
    public final static String TYPE_POP_UP_EXTRA = "keyPopUp";
    public final static String IMAGE_RESOURCE_ID_EXTRA = "keyImageSrc";
    public final static String TITLE_TEXT_EXTRA = "keyMainTitleText";
    public final static String DESCRIPTION1_EXTRA = "keyDescription1";
    public final static String DESCRIPTION2_EXTRA = "keyDescription2";
    public final static String BUTTON1_TEXT_EXTRA = "keyButton1";
    public final static String BUTTON2_TEXT_EXTRA = "keyButton2";
    public final static String BACKGROUND_COLOR_ID_EXTRA = "keyBackgroundColor";
    public final static String FONTS_COLOR_ID_EXTRA = "keyFontColor";
    public final static String IS_BACK_DESACTIVATE_EXTRA = "keyBackActivate";
    public final static String OKAY_INTENT_EXTRA = "intentOK";
    /**
     * Notifier owned by this activity, fired by every setContentView overload so onViewChanged
     * runs after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ runs, so the listener
        // registration inside init_ attaches to it; the previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate so fields such as titleText are already set
        // when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, which reads the injected fields through
        // setupViews, so this call must come after injection.
        setContentView(R.layout.popup_screen);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listener look up views by ID on this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls the superclass first so the views exist before the notifier asks for
        // them.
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
     * Fluent entry points; each returns an IntentBuilder_ aimed at PopUpScreen_, built from a
     * context, a platform Fragment or a support Fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by ID, four of them from another package's R class, and any ID
        // absent from the current layout leaves its field null.
        mainContainer = hasViews.internalFindViewById(R.id.popup_main_container);
        mainImage = hasViews.internalFindViewById(R.id.popup_main_image);
        textViewTitle = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.popup_title);
        textViewDescription1 = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.popup_descip);
        textViewDescription2 = hasViews.internalFindViewById(R.id.popup_descip_2);
        buttonsContainer = hasViews.internalFindViewById(R.id.popup_style1_con);
        style1Button1 = hasViews.internalFindViewById(R.id.popup_style1_btn1);
        style1Button2 = hasViews.internalFindViewById(R.id.popup_style1_btn2);
        style2Button1 = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.popup_style2_btn1);
        style2Button2 = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.popup_style2_btn2);
        // Each listener is attached only when its button was found, so a layout containing one
        // button style still binds without a NullPointerException.
        if (style1Button1!= null) {
            style1Button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopUpScreen_.this.clickStyle1Button1();
                }
            });
        }
        if (style1Button2!= null) {
            style1Button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopUpScreen_.this.clickStyle1Button2();
                }
            });
        }
        if (style2Button1!= null) {
            style2Button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopUpScreen_.this.clickStyle2Button1();
                }
            });
        }
        if (style2Button2!= null) {
            style2Button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopUpScreen_.this.clickStyle2Button2();
                }
            });
        }
        // setupViews runs last, after every view field and listener is in place, and runs again on
        // each later setContentView.
        setupViews();
    }

    private void injectExtras_() {
        // A null Bundle, as when the activity starts with no extras, leaves every field at its
        // inherited default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each field is overwritten only if its key is present, so an absent key keeps the
            // PopUpScreen default instead of resetting it to 0, null or false.
            if (extras_.containsKey(TYPE_POP_UP_EXTRA)) {
                typePopUp = extras_.getInt(TYPE_POP_UP_EXTRA);
            }
            if (extras_.containsKey(IMAGE_RESOURCE_ID_EXTRA)) {
                imageResourceID = extras_.getInt(IMAGE_RESOURCE_ID_EXTRA);
            }
            if (extras_.containsKey(TITLE_TEXT_EXTRA)) {
                titleText = extras_.getString(TITLE_TEXT_EXTRA);
            }
            if (extras_.containsKey(DESCRIPTION1_EXTRA)) {
                description1 = extras_.getString(DESCRIPTION1_EXTRA);
            }
            if (extras_.containsKey(DESCRIPTION2_EXTRA)) {
                description2 = extras_.getString(DESCRIPTION2_EXTRA);
            }
            if (extras_.containsKey(BUTTON1_TEXT_EXTRA)) {
                button1Text = extras_.getString(BUTTON1_TEXT_EXTRA);
            }
            if (extras_.containsKey(BUTTON2_TEXT_EXTRA)) {
                button2Text = extras_.getString(BUTTON2_TEXT_EXTRA);
            }
            if (extras_.containsKey(BACKGROUND_COLOR_ID_EXTRA)) {
                backgroundColorID = extras_.getInt(BACKGROUND_COLOR_ID_EXTRA);
            }
            if (extras_.containsKey(FONTS_COLOR_ID_EXTRA)) {
                fontsColorID = extras_.getInt(FONTS_COLOR_ID_EXTRA);
            }
            // PopUpHelper never writes this key, so its popups keep the default, and among the
            // code shown only IntentBuilder_.isBackDesactivate sets it.
            if (extras_.containsKey(IS_BACK_DESACTIVATE_EXTRA)) {
                isBackDesactivate = extras_.getBoolean(IS_BACK_DESACTIVATE_EXTRA);
            }
            if (extras_.containsKey(OKAY_INTENT_EXTRA)) {
                // Cast back to Intent; this is the okay Intent that PopUpHelper attaches in its
                // NO_HISTORY overload.
                okayIntent = ((Intent) extras_.getParcelable(OKAY_INTENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting after super.setIntent makes the fields follow the replacement intent,
        // overwriting only keys that it contains.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Only the constructor used sets one of these fields, and startForResult checks the
         * support fragment first, then the platform one.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PopUpScreen_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The intent's context comes from fragment.getActivity(), which is null for a fragment
            // that is not attached.
            super(fragment.getActivity(), PopUpScreen_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PopUpScreen_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order is support fragment, then platform fragment, then an Activity context;
            // any other context gets a plain startActivity, so requestCode is dropped and no
            // result returns. The support-fragment call passes no lastOptions.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Each setter stores one extra under the matching key and returns this builder for
         * chaining; unlike PopUpHelper, the two colour setters store their int as given, without
         * resolving it through ContextCompat.
         */
        public IntentBuilder_ typePopUp(int typePopUp) {
            return super.extra(TYPE_POP_UP_EXTRA, typePopUp);
        }

        public IntentBuilder_ imageResourceID(int imageResourceID) {
            return super.extra(IMAGE_RESOURCE_ID_EXTRA, imageResourceID);
        }

        public IntentBuilder_ titleText(String titleText) {
            return super.extra(TITLE_TEXT_EXTRA, titleText);
        }

        public IntentBuilder_ description1(String description1) {
            return super.extra(DESCRIPTION1_EXTRA, description1);
        }

        public IntentBuilder_ description2(String description2) {
            return super.extra(DESCRIPTION2_EXTRA, description2);
        }

        public IntentBuilder_ button1Text(String button1Text) {
            return super.extra(BUTTON1_TEXT_EXTRA, button1Text);
        }

        public IntentBuilder_ button2Text(String button2Text) {
            return super.extra(BUTTON2_TEXT_EXTRA, button2Text);
        }

        public IntentBuilder_ backgroundColorID(int backgroundColorID) {
            return super.extra(BACKGROUND_COLOR_ID_EXTRA, backgroundColorID);
        }

        public IntentBuilder_ fontsColorID(int fontsColorID) {
            return super.extra(FONTS_COLOR_ID_EXTRA, fontsColorID);
        }

        /**
         * In the code shown, this is the only writer of IS_BACK_DESACTIVATE_EXTRA.
         */
        public IntentBuilder_ isBackDesactivate(boolean isBackDesactivate) {
            return super.extra(IS_BACK_DESACTIVATE_EXTRA, isBackDesactivate);
        }

        /**
         * Stored as a Parcelable and read back in injectExtras_ by a cast to Intent.
         */
        public IntentBuilder_ okayIntent(Intent okayIntent) {
            return super.extra(OKAY_INTENT_EXTRA, okayIntent);
        }

    }

}
