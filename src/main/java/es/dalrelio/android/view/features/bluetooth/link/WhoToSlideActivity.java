/*
 * Hosts the three intro pages in a ViewPager. The pages move forward only when a page calls next.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import es.dalrelio.android.R;

public class WhoToSlideActivity extends FragmentActivity {


    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_whoto_activity);
        this.viewPager = (ViewPager) findViewById(R.id.bwa_viewpager);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(adapter);

    }

    public void next() {
        // On the last page (index 2) this asks for index 3, which ViewPager clamps to the final
        // page, so the call has no effect there.
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1, true);
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Maps positions 1 and 2 to the second and third pages; position 0 and any other value
            // fall to the first page. A new fragment is built on every call because the state
            // adapter can destroy pages and ask again.
            switch(pos) {
                case 1: return new WhoToFragment2();
                case 2: return new WhoToFragment3();
                default: return new WhoToFragment1();
            }

        }
        @Override
        public int getCount() {
            // Must stay equal to the number of pages mapped in getItem.
            return 3;
        }
    }

}
