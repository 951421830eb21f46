/*
 * Shows the charge screen as a fragment with a three-page pager: active charges, last curve and
 * general view, each with a matching tab title. setupViews builds the pager, attaches this
 * fragment to the presenter and subscribes to the default EventBus; after that, a reload message
 * makes the presenter fetch charges once. The reload button forces a fetch. Whether the user has
 * the InfoPlus role decides which fragment fills the curve page and the general page. Each resume
 * logs the screen view to Firebase Analytics.
 */
package es.dalrelio.android.view.features.charge;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.BaseIbilFragment;
import es.dalrelio.android.R;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.view.views.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChargeFragment extends BaseIbilFragment<ChargePresenter> implements ChargeInterface
{

    /**
     * The adapter and the offscreen limit both use this count, and setViewpager labels tabs 0 to
     * 2, so it must stay at least 3.
     */
    private static final int NUM_PAGES = 3;
    private PagerAdapter mPagerAdapter;

    /**
     * The view fields stay null until ChargeFragment_.onViewChanged binds them from the layout,
     * and its onDestroyView clears them again.
     */
    AppCompatTextView toolbarText;

    CustomViewPager mViewPager;

    Toolbar toolbar;

    TabLayout tabLayout;

    ImageView reloadButton;

    View backButton;

    /**
     * ChargeFragment_.init_ sets this to the shared ChargePresenter_ instance.
     */
    ChargePresenter chargePresenter;

    @Override
    public ChargePresenter getPresenter() {
        return chargePresenter;
    }



    @Override
    public void onResume() {
        super.onResume();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setCurrentScreen(this.getActivity(),
                "ActivesChargesScreen",
                "ChargeActivity_");
    }

    /**
     * Requires the view fields to be bound. The presenter is shared, so inject replaces whatever
     * view it held, and loading and error updates then go to this fragment.
     */
    public void setupViews() {
        setViewpager();
        getPresenter().inject(this);
        // The check avoids registering twice, which EventBus rejects; setupViews runs again
        // whenever the view is recreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // INVISIBLE hides the back view but keeps its space in the layout.
        backButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only on the reload-emplacements message and ignores any other string or null. It
     * unregisters before fetching, so later reload messages are ignored until setupViews registers
     * again; the fetch it starts is not forced.
     */
    @Subscribe
    public void onEvent(String message) {
        if (message != null) {
            if (message.equals("com.privevia.ibil.event_bus_reload_emplacements")) {
                if(getPresenter() != null){
                    EventBus.getDefault().unregister(this);
                    getCharges();
                }
            }
        }
    }

    public void getCharges() {
        // The call is posted to the UI thread because EventBus delivers on the posting thread by
        // default, and that may be a background thread.
        getActivity().runOnUiThread(() -> getPresenter().getCharges(false));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard is needed because onEvent may already have unregistered this subscriber.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void reloadButton() {
        // Passes force as true, unlike the fetch started by the reload event.
        chargePresenter.getCharges(true);
    }

    private Fragment getLastCurveFragment() {

        // Users with the InfoPlus role get LastCurveFragment_; everyone else gets an
        // InfoPlusFragment of type LAST_GRAPH.
        if (UserHelper.INSTANCE.isUserRoleInfoPlus()) {
            return LastCurveFragment_.builder().build();
        } else {
            return InfoPlusFragment_.builder().typeInfoPlus(InfoPlusFragment.LAST_GRAPH).build();
        }
    }

    private Fragment getGeneralFragment() {

        if (UserHelper.INSTANCE.isUserRoleInfoPlus()) {
            return GeneralChargeFragment_.builder().build();
        } else {
            return InfoPlusFragment_.builder().typeInfoPlus(InfoPlusFragment.LAST_INTAKES).build();
        }
    }

    private Fragment getActiveChargesFragment() {

        // Passes emplacement 0 under the same key the activity uses for its emplacement extra.
        return ActiveChargesFragment_.builder().arg("EMPLACEMENT_KEY", 0).build();
    }


    private void changeTitleToolbar(int texto) {
        toolbarText.setText(texto);
    }

    private void changeIconToolbar(Drawable drawable, int i) {
        tabLayout.getTabAt(i).setIcon(drawable);
    }

    private void setViewpager() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setupWithViewPager creates the tabs from the adapter's page count, so the getTabAt calls
        // below find tabs 0 to 2.
        tabLayout.setupWithViewPager(mViewPager);
        // With 3 pages, a limit of 3 keeps every page alive while the user swipes, so no page is
        // recreated.
        mViewPager.setOffscreenPageLimit(NUM_PAGES);

        tabLayout.getTabAt(0).setText(R.string.active_charges);
        tabLayout.getTabAt(1).setText(R.string.last_curve);
        tabLayout.getTabAt(2).setText(R.string.general_view_charges);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Tints the tab icons: the tab at currentPosition gets the theme's colorPrimary and every
     * other tab gets black. For currentPosition 1, tab 1's curve icon turns primary while tabs 0
     * and 2 turn black.
     */
    private void changeIcon(int currentPosition) {
        int icon = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            switch (i) {
                case 0:
                    icon = R.drawable.ic_active_charges;
                    break;
                case 1:
                    icon = R.drawable.ic_curvex;
                    break;
                case 2:
                    icon = R.drawable.ic_tb_consumption;
                    break;
            }
            Drawable drawable = ContextCompat.getDrawable(getContext(), icon);

            if (currentPosition == i) {
                drawable.setColorFilter(ThemeHelper.INSTANCE.getColorFromTheme(getContext(), R.attr.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
            }
            changeIconToolbar(drawable, i);
        }
    }

    /**
     * Maps a page index to the toolbar title. Indexes outside 0 to 2 leave the title unchanged.
     */
    private void changeTitle(int currentItem) {
        switch (currentItem) {
            case 0:
                changeTitleToolbar(R.string.active_charges);
                break;
            case 1:
                changeTitleToolbar(R.string.last_curve);
                break;
            case 2:
                changeTitleToolbar(R.string.general_view_charges);
                break;
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
    {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions outside 0 to 2 hit the default label and get the active-charges page.
            switch (position) {
                default:
                case 0:
                    return getActiveChargesFragment();

                case 1:
                    return getLastCurveFragment();

                case 2:
                    return getGeneralFragment();

            }

        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

    }


}
