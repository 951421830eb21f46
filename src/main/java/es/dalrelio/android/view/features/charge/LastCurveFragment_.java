/*
 * Extends LastCurveFragment with view binding, argument reading and presenter creation through the
 * AndroidAnnotations API. In onCreate this fragment's notifier is made current while init_
 * registers the listener, copies the place name, address and icon arguments, and creates a
 * presenter for the activity. onCreateView falls back to the last-curve layout, and onViewCreated
 * triggers onViewChanged, which binds ten views and then calls setupViews. Because onCreate
 * precedes onViewCreated, the presenter exists before setupViews injects the fragment into it.
 * onDestroyView nulls the root and all ten bound views.
 */
package es.dalrelio.android.view.features.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.mikephil.charting.charts.LineChart;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class LastCurveFragment_
    extends LastCurveFragment
    implements HasViews, OnViewChangedListener
{

  /**
   * These are the same strings as the parent's key constants, so bundles built with either set of
   * names are read alike.
   */
  public final static String PLACE_NAME_ARG = "PLACEkEY";
  public final static String ADDRESS_NAME_ARG = "addressKey";
  public final static String TYPE_ICON_RES_ARG = "typeIconPlaceKey";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current while init_ registers the listener, then puts the
    // previous notifier back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookups before onCreateView or after onDestroyView return null.
    if (contentView_ == null) {
      return (null);
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // The last-curve layout is inflated only when the parent supplies no view, and it is not
      // attached to the container here.
      contentView_ = inflater.inflate(R.layout.charge_last_curve_fragment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    chargingDate = null;
    timeCharging = null;
    chargePower = null;
    lastCurveChart = null;
    namePlace = null;
    addressPlace = null;
    typeChargerPlace = null;
    powerTitle = null;
    lastTimeChargingTitle = null;
    lastCurveDatesTitle = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // getInstance_ builds a new presenter on every call, so each onCreate, including after
    // recreation, gets a fresh one tied to the current activity.
    presenter = LastCurvePresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs onViewChanged after super, which binds the views and then calls setupViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookups are not null-checked; the chart id must be in the layout, because setupViews uses
    // lastCurveChart directly.
    chargingDate = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_dates));
    timeCharging = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_time_charging));
    chargePower = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_power));
    lastCurveChart = ((LineChart) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_general_chart));
    namePlace = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_place_name));
    addressPlace = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_place_address));
    typeChargerPlace = ((ImageView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_place_type_img));
    powerTitle = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_power_title));
    lastTimeChargingTitle = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_time_charging_title));
    lastCurveDatesTitle = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charging_point_initiated_card_number));
    // setupViews comes last, after all ten fields are bound.
    setupViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Each key is copied only if present; an absent key leaves its field unchanged.
    if (args_!= null) {
      if (args_.containsKey(PLACE_NAME_ARG)) {
        placeName = args_.getString(PLACE_NAME_ARG);
      }
      if (args_.containsKey(ADDRESS_NAME_ARG)) {
        addressName = args_.getString(ADDRESS_NAME_ARG);
      }
      if (args_.containsKey(TYPE_ICON_RES_ARG)) {
        TypeIconRes = args_.getInt(TYPE_ICON_RES_ARG);
      }
    }
  }

  /**
   * Setters collect values in the inherited args bundle, and build attaches it to a new
   * LastCurveFragment_.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, LastCurveFragment>
  {


    @Override
    public LastCurveFragment build() {
      LastCurveFragment_ fragment_ = new LastCurveFragment_();
      // The bundle is attached before the fragment is added, so onCreate can read it.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ placeName(String placeName) {
      args.putString(PLACE_NAME_ARG, placeName);
      return this;
    }

    public FragmentBuilder_ addressName(String addressName) {
      args.putString(ADDRESS_NAME_ARG, addressName);
      return this;
    }

    public FragmentBuilder_ TypeIconRes(int TypeIconRes) {
      args.putInt(TYPE_ICON_RES_ARG, TypeIconRes);
      return this;
    }

  }

}
