/*
 * Checks that the main screen's bottom menu and pager both have three entries. It then clicks each
 * menu item in turn and checks that the pager moves to the matching page, with only that page's
 * fragment resumed.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.charges.ChargeFragment;
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapFragment;
import es.dalrelio.android.v2.view.features.session.SessionFragmentV2;

public class MainScreenTest extends AppTest {

    @Test
    public void theBottomMenuTurnsThePagerToMapChargesAndUser() throws Exception {
        Activity main = openMainScreen();
        BottomNavigationView menu = main.findViewById(R.id.am_menu_bar);
        ViewPager pager = main.findViewById(R.id.am_pager);
        assertEquals(3, menu.getMenu().size());
        assertEquals(3, pager.getAdapter().getCount());
        Class<?>[] pages = {IbilMapFragment.class, ChargeFragment.class, SessionFragmentV2.class};
        // Item i leads to page (i + 1) % 3: charges gives 1, user gives 2, and map gives 0.
        int[] items = {R.id.mb_charges, R.id.mb_user, R.id.mb_map};
        for (int i = 0; i < 3; i++) {
            main.findViewById(items[i]).performClick();
            int page = (i + 1) % 3;
            waitFor(() -> pager.getCurrentItem() == page);
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // Each fragment's resumed state must equal whether it is of the current page's
                // class, so a resumed fragment for any other page fails too.
                assertEquals(pages[page].isInstance(f), f.isResumed());
            }
        }
    }
}
