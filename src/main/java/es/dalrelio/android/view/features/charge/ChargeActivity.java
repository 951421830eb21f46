/*
 * Activity hosting three swipeable tabs of charge screens: active charges, last curve and general
 * consumption. The last two are replaced by an info-plus screen for users without that role.
 * setupViews wires the toolbar and pager, injects the activity into ChargePresenter, and
 * subscribes to EventBus. Changing page recolours every tab icon and retitles the toolbar. A
 * matching reload event or the reload button asks the presenter for charges; the event path skips
 * the cache and runs on the UI thread.
 */
package es.dalrelio.android.view.features.charge;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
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

import es.dalrelio.android.BaseIbilActivity;
import es.dalrelio.android.R;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.view.views.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChargeActivity extends BaseIbilActivity<ChargePresenter> implements ChargeInterface {
    ChargePresenter chargePresenter;

    Toolbar toolbar;

    AppCompatTextView toolbarText;

    ImageView reloadButton;

    CustomViewPager mViewPager;

    TabLayout tabLayout;

    @Override
    public ChargePresenter getPresenter() {
        return chargePresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(this, "ActivesChargesScreen", "ChargeActivity_"); }

    /**
     * Emplacement id passed as the active charges fragment's argument.
     */
    Integer emplazementId;

    public void setupViews() {
        setToolbar();
        setViewpager();
        getPresenter().inject(this);
        // The guard keeps a repeated setupViews from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(String event) {
        if (event != null) {
            // Only the reload-emplacements event string triggers a reload. The activity then
            // unregisters, so later events are ignored unless setupViews registers it again.
            if (event.equals("com.privevia.ibil.event_bus_reload_emplacements")) {
                if (getPresenter() != null) {
                    getCharges();
                    EventBus.getDefault().unregister(this);
                }
            }
        }
    }

    public void getCharges() {
        // runOnUiThread is used because an EventBus subscriber may be called on the posting
        // thread. useCache false asks for fresh data.
        runOnUiThread(() -> {
            getPresenter().getCharges(false);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first because onEvent may already have unregistered the activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void backClick() {
        onBackPressed();
    }

    public void reloadButton() {
        getPresenter().getCharges(true);
    }

    private Fragment getLastCurveFragment() {
        // The user's role decides between the real curve screen and an info-plus screen of the
        // matching type.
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
        // The id goes under the key that ActiveChargesFragment_ reads into emplazementId.
        return ActiveChargesFragment_.builder().arg("EMPLACEMENT_KEY", emplazementId).build();
    }

    private void changeTitleToolbar(int title) {
        toolbarText.setText(title);
    }

    private void changeIconToolbar(Drawable drawable, int position) {
        tabLayout.getTabAt(position).setIcon(drawable);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Used both as the adapter's page count and as the offscreen limit, so all three tab fragments
     * stay alive while swiping.
     */
    private static final int NUM_PAGES = 3;
    private PagerAdapter mPagerAdapter;

    private void setViewpager() {
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // The page listener keeps tab selection in step with swipes. setupWithViewPager rebuilds
        // the tabs, so the icons are set only after it runs.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(NUM_PAGES);

        // The first page is titled and coloured here because onPageSelected does not fire for the
        // starting page.
        changeTitle(0);
        changeIcon(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeIcon(position);
                changeTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds every tab icon on each call. Indexes 0, 1 and 2 map to fixed drawables, with the
     * selected one tinted white and the rest black. Example: position 1 gives a white curve icon
     * and black icons for the other two.
     */
    private void changeIcon(int position) {
        // Only cases 0 to 2 set this, so a tab past index 2 would reuse the previous index's
        // drawable.
        int resId = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            switch (i) {
                case 0:
                    resId = R.drawable.ic_active_charges;
                    break;
                case 1:
                    resId = R.drawable.ic_curvex;
                    break;
                case 2:
                    resId = R.drawable.ic_tb_consumption;
                    break;
            }
            Drawable image = ContextCompat.getDrawable(this, resId);
            if (position == i) {
                image.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.white),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                image.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.black),
                        PorterDuff.Mode.SRC_ATOP);
            }
            changeIconToolbar(image, i);
        }
    }

    private void changeTitle(int position) {
        // Positions outside 0 to 2 leave the title unchanged.
        switch (position) {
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

    /**
     * Creates the fragment for each position on demand through getItem, matching the order used by
     * changeTitle and changeIcon.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ChargeActivity.this.getActiveChargesFragment();
                case 1:
                    return ChargeActivity.this.getLastCurveFragment();
                case 2:
                    return ChargeActivity.this.getGeneralFragment();
                // Any other position falls back to the active charges screen. getCount keeps
                // positions within 0 to 2.
                default:
                    return ChargeActivity.this.getActiveChargesFragment();
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
