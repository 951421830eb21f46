/*
 * Extends InfoPlusFragment with view lookup, argument reading and click wiring through the
 * AndroidAnnotations API. During onCreate its own notifier is made current so init_ registers this
 * fragment as a listener and copies the typeInfoPlus argument. onCreateView falls back to the
 * info-plus layout when the parent returns no view. onViewCreated then fires onViewChanged, which
 * binds the image and two text views, hooks two clickable views to onMoreInfoClicked and finally
 * calls setupViews. onDestroyView drops every view reference, and FragmentBuilder_ creates
 * instances with the type stored in the argument bundle.
 */
package es.dalrelio.android.view.features.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoPlusFragment_
  extends InfoPlusFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle key shared by the builder's typeInfoPlus setter and injectFragmentArguments_, so writer
   * and reader stay in step only through this constant.
   */
  public final static String TYPE_INFO_PLUS_ARG = "INFO_PLUS_KEY";
  /**
   * Root view from onCreateView; it is null before creation and after onDestroyView, and
   * internalFindViewById returns null in both states.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this fragment's notifier current and returns the previous one, so the
    // static registration inside init_ attaches to this notifier; the previous one is put back
    // right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Any lookup before the view exists or after it is destroyed yields null, which the null
    // checks in onViewChanged rely on.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the parent class wins; the info-plus layout is inflated only when super
    // returns null, and it is not attached to the container here.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.chargingpoint_info_plus, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // The fields are cleared after super so the parent's teardown still sees them, and the
    // fragment then holds no view from the destroyed hierarchy.
    super.onDestroyView();
    contentView_ = null;
    mainImage = null;
    text1 = null;
    text2 = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged on the listener registered in init_; it runs after super, so the
    // parent's onViewCreated sees the view fields still unbound on first creation.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id gives null; the image and text fields are assigned without a check, while the
    // two clickable views are checked before a listener is attached.
    mainImage = ((AppCompatImageView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.chargingpoint_info_plus_main_image));
    text1 = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.chargingpoint_info_plus_text1));
    View view_more_info = ((View) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.chargingpoint_info_plus_more_info));
    View view_info2_bt = ((View) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.chargingpoint_info_plus_info2));
    if (view_more_info!= null) {
      view_more_info.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // This view and the second info view share one handler, so a tap on either has the same
          // effect.
          InfoPlusFragment_.this.onMoreInfoClicked();
        }

      }
      );
    }
    if (view_info2_bt!= null) {
      view_info2_bt.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          InfoPlusFragment_.this.onMoreInfoClicked();
        }

      }
      );
    }
    // text2 is bound before setupViews, so all three view fields are set when it runs.
    this.text2 = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.chargingpoint_info_plus_text2));
    setupViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments or no key, typeInfoPlus keeps the value it already had.
    if (args_!= null) {
      if (args_.containsKey(TYPE_INFO_PLUS_ARG)) {
        typeInfoPlus = args_.getInt(TYPE_INFO_PLUS_ARG);
      }
    }
  }

  /**
   * The inherited args bundle collects the setter values, and build attaches the bundle as
   * collected so far to a new fragment.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<InfoPlusFragment_.FragmentBuilder_, InfoPlusFragment>
  {


    @Override
    public InfoPlusFragment build() {
      InfoPlusFragment_ fragment_ = new InfoPlusFragment_();
      // Arguments are attached at construction so that onCreate can read them through
      // injectFragmentArguments_.
      fragment_.setArguments(args);
      return fragment_;
    }

    public InfoPlusFragment_.FragmentBuilder_ typeInfoPlus(int typeInfoPlus) {
      args.putInt(TYPE_INFO_PLUS_ARG, typeInfoPlus);
      return this;
    }

  }

}
