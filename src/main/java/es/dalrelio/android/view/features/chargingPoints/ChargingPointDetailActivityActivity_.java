/*
 * Subclass of the charging-point detail activity that binds its views, click handlers, intent
 * extra and presenter, and moves some view updates onto the UI thread. onCreate makes this
 * instance's notifier current and runs init_, which registers this activity as a view-change
 * listener, gets the presenter and reads the extra. It then calls the parent onCreate, restores
 * the previous notifier and sets the layout. Every setContentView overload fires the notifier, so
 * onViewChanged looks up the views, attaches click listeners and calls setupViews. The static
 * intent methods return a builder that stores the emplacement extra and starts this activity from
 * a Context or from a fragment of either fragment library.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargingPointDetailActivityActivity_
    extends ChargingPointDetailActivityActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Key for the emplacement in the launching Intent: IntentBuilder_.mEmplazamiento writes it and
   * injectExtras_ reads it.
   */
  public final static String M_EMPLAZAMIENTO_EXTRA = "com.fiveflamesmobile.com.cp_screen_emplazamiento_extra";
  /**
   * Notifier owned by this instance; init_ registers this activity on it while it is the current
   * notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this instance's notifier current and returns the one it replaced, so
    // the registration inside init_ lands here; restoring it afterwards leaves other instances'
    // notifiers as they were.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so the presenter and mEmplazamiento are already assigned
    // when the parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Setting the layout goes through the overridden setContentView, so views are bound and
    // setupViews runs only after super.onCreate has returned.
    setContentView(R.layout.chargingpoint_detail_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's expected type must match the view with that id, or the
    // assignment throws ClassCastException.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The presenter comes from ChargingDetailActivityPresenter_.getInstance_ with this activity as
    // the Context.
    chargingDetailActivityPresenter = ChargingDetailActivityPresenter_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    // All three overloads notify after the content is set, so a later setContentView call binds
    // every view again, re-attaches the listeners and runs setupViews again.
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

  public static ChargingPointDetailActivityActivity_.IntentBuilder_ intent(Context context) {
    return new ChargingPointDetailActivityActivity_.IntentBuilder_(context);
  }

  public static ChargingPointDetailActivityActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ChargingPointDetailActivityActivity_.IntentBuilder_(fragment);
  }

  public static ChargingPointDetailActivityActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ChargingPointDetailActivityActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup gives null when the layout has no view with that id; the null checks below then
    // skip the listener for that view.
    backButton = ((AppCompatImageView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.hr_back));
    toolbarText = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.toolbar_text));
    detailAddress = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargin_point_detail_address));
    distance = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_km));
    distanceUnit = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_km_unit));
    typeChargeText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_charge_type_text));
    typeChargeButton = ((ImageView) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_charge_type_menu_button));
    frameLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_fl));
    chargingPointBookButton = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_detail_terminal_book));
    chargingPointChargeButton = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_detail_terminal_charge));
    chargingPointChargeLine = hasViews.internalFindViewById(R.id.chargingpoint_detail_terminal_line);
    activityActionContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_action_container));
    activityActivesContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_actives_container));
    activityIncidenceButton = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_incidence_button));
    activesChargeText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_actives_text));
    // The filter container and the navigation button are needed only for their click listeners, so
    // they stay local.
    View view_activity_filter_container = hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_filter_container);
    View view_navigation = hasViews.internalFindViewById(R.id.chargingpoint_detail_activity_navigation_button);
    if (activityActivesContainer!= null) {
      activityActivesContainer.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ChargingPointDetailActivityActivity_.this.onActivesChargeClick();
        }

      }
      );
    }
    if (view_activity_filter_container!= null) {
      view_activity_filter_container.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ChargingPointDetailActivityActivity_.this.onFilterClicked();
        }

      }
      );
    }
    if (chargingPointBookButton!= null) {
      chargingPointBookButton.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ChargingPointDetailActivityActivity_.this.bookClicked();
        }

      }
      );
    }
    if (chargingPointChargeButton!= null) {
      chargingPointChargeButton.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ChargingPointDetailActivityActivity_.this.chargeClicked();
        }

      }
      );
    }
    if (backButton!= null) {
      backButton.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ChargingPointDetailActivityActivity_.this.onBackClicked();
        }

      }
      );
    }
    if (view_navigation!= null) {
      view_navigation.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ChargingPointDetailActivityActivity_.this.clickLookRoute();
        }

      }
      );
    }
    if (activityIncidenceButton!= null) {
      activityIncidenceButton.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          ChargingPointDetailActivityActivity_.this.incidencebutton();
        }

      }
      );
    }
    // setupViews runs last, after every field is assigned and every listener is attached.
    setupViews();
  }

  private void injectExtras_() {
    // With no extras, or with no entry under the key, mEmplazamiento is left unchanged.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(M_EMPLAZAMIENTO_EXTRA)) {
        // The value was stored by the builder, so it is read back as a Serializable and cast.
        mEmplazamiento = ((EmplacementV2) extras_.getSerializable(M_EMPLAZAMIENTO_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reading the extras again means a replacement Intent also replaces mEmplazamiento.
    injectExtras_();
  }

  @Override
  public void refreshEmplazamientoData(final EmplacementV2 emplazamiento) {
    // The parent's implementation is handed to UiThreadExecutor with an empty id and a zero delay,
    // so presenter calls from any thread touch the views only on the main thread; the overrides
    // below use the same hand-off.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ChargingPointDetailActivityActivity_.super.refreshEmplazamientoData(emplazamiento);
      }

    }
    , 0);
  }

  @Override
  public void refreshDistanceData(final EmplacementV2 emplazamiento) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ChargingPointDetailActivityActivity_.super.refreshDistanceData(emplazamiento);
      }

    }
    , 0);
  }

  @Override
  public void visibilityBookButton(final boolean visibility) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ChargingPointDetailActivityActivity_.super.visibilityBookButton(visibility);
      }

    }
    , 0);
  }

  @Override
  public void visilibityChargeButton(final boolean visibility) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ChargingPointDetailActivityActivity_.super.visilibityChargeButton(visibility);
      }

    }
    , 0);
  }

  @Override
  public void visibilityFilterButton(final boolean visibility) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ChargingPointDetailActivityActivity_.super.visibilityFilterButton(visibility);
      }

    }
    , 0);
  }

  @Override
  public void enableActionButtons(final boolean enable) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ChargingPointDetailActivityActivity_.super.enableActionButtons(enable);
      }

    }
    , 0);
  }

  @Override
  public void showFilterTypeName(final String activeRecharge, final int colorResource) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ChargingPointDetailActivityActivity_.super.showFilterTypeName(activeRecharge, colorResource);
      }

    }
    , 0);
  }

  /**
   * At most one of the two fragment fields is set, depending on the constructor used, and that
   * field decides which object starts the activity.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ChargingPointDetailActivityActivity_ .IntentBuilder_> {

    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ChargingPointDetailActivityActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's activity is used as the Context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), ChargingPointDetailActivityActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ChargingPointDetailActivityActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of choice: support fragment, then platform fragment, then an Activity context, and
      // otherwise a plain startActivity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so requestCode is not used and the
            // activity starts without result delivery.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public ChargingPointDetailActivityActivity_ .IntentBuilder_ mEmplazamiento(EmplacementV2 mEmplazamiento) {
      // Stores the emplacement under M_EMPLAZAMIENTO_EXTRA; injectExtras_ reads it back with
      // getSerializable.
      return super.extra(M_EMPLAZAMIENTO_EXTRA, mEmplazamiento);
    }

  }

}
