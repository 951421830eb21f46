/*
 * Adds view creation and binding to ChargeFragment. onCreate registers for view-change
 * notification and takes the shared presenter. onCreateView inflates charge_activity when the
 * parent supplies no view, and onViewCreated fires the notification that binds the fields, wires
 * the reload button and calls setupViews. onDestroyView drops the root view and every bound view,
 * and FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package es.dalrelio.android.view.features.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import es.dalrelio.android.R;
import es.dalrelio.android.view.views.CustomViewPager;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeFragment_
  extends ChargeFragment
  implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ targets it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a binding pass at those
        // times would assign nulls.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority, and the layout is inflated only when that is null.
        // attachToRoot is false because the container adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.charge_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the fragment from holding the destroyed view tree while
        // the instance itself lives on.
        contentView_ = null;
        toolbarText = null;
        mViewPager = null;
        toolbar = null;
        tabLayout = null;
        reloadButton = null;
        backButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity serves as the context only on the first call, because the presenter is
        // created once and then reused.
        chargePresenter = ChargePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs once the view exists, which is the point where setupViews can use the
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static es.dalrelio.android.view.features.charge.ChargeFragment_.FragmentBuilder_ builder() {
        return new es.dalrelio.android.view.features.charge.ChargeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarText = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.toolbar_text));
        mViewPager = ((CustomViewPager) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_pager));
        toolbar = ((Toolbar) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_tab_layout));
        reloadButton = ((ImageView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.charge_activity_reload_button));
        // backButton is bound without a click handler; setupViews hides it.
        backButton = hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.hr_back);
        if (reloadButton!= null) {
            reloadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeFragment_.this.reloadButton();
                }
            });
        }
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<es.dalrelio.android.view.features.charge.ChargeFragment_.FragmentBuilder_, ChargeFragment>
    {


        @Override
        public ChargeFragment build() {
            ChargeFragment_ fragment_ = new ChargeFragment_();
            // The arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
