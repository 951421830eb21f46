/*
 * Runs LocationModule inside a Robolectric activity that records its ready and failed callbacks.
 * The tests cover three flows: a granted permission is reported ready without a request, and a
 * refusal is not asked again on a plain check. A forced check asks again and, when refused, starts
 * the permission popup for a result. Each test first resets the module's recorded request.
 */
package com.privevia.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * This is a single instance, so assertEquals can match the started intent against exactly what
     * the callback returned.
     */
    private static final Intent PERMISSION_POPUP = new Intent("permission popup");

    /**
     * Only the ready and failed callbacks are recorded; the rest return fixed intents or do
     * nothing.
     */
    public static class ScreenActivity extends BaseActivity<BasePresenter<BaseInteface>> implements LocationModule.LocationModuleCallback {
        final List<String> calls = new ArrayList<>();
        private final BasePresenter<BaseInteface> presenter = new BasePresenter<BaseInteface>() { };

        @Override public BasePresenter<BaseInteface> getPresenter() { return presenter; }
        @Override public Intent onRequestPopUpGpsDisabled() { return new Intent("gps popup"); }
        @Override public Intent onRequestPopUpPermissionInsufficient() { return PERMISSION_POPUP; }
        @Override public void onLocationPermissionReady() { calls.add("ready"); }
        @Override public void onLocationPermissionFailed() { calls.add("failed"); }
        @Override public void onLocationSettingFailed() { }
        @Override public void onLocationChanged(Location location) { }
        @Override public void onLocationDisabled() { }
    }

    private ScreenActivity activity;

    @Before
    public void setUp() {
        // This clears the module's static record of a request, so a request made in one test
        // cannot affect the next.
        LocationModule.resetLocationRequest();
        activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // 102 is the request code the module is expected to use, and refuse() answers with that
        // same code.
        activity.initLocationModule(activity, FINE, 102);
    }

    @Test
    public void grantedPermissionIsReadyWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        activity.getLocationModule().checkRequirements();
        assertEquals(Arrays.asList("ready"), activity.calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusedPermissionIsAskedOncePerRun() {
        activity.getLocationModule().checkRequirements();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        refuse();

        activity.getLocationModule().checkRequirements();
        // The first failure comes from the refusal, and the second from the later check, which
        // fails without asking again.
        assertEquals(Arrays.asList("failed", "failed"), activity.calls);
        // The same request object means no new permission request was recorded.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void forcedCheckAsksAgainAndShowsThePopupWhenRefused() {
        activity.getLocationModule().checkRequirements();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        refuse();

        activity.getLocationModule().forceCheckRequirements();
        // A different object shows that the forced check recorded a new request despite the
        // earlier refusal.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        refuse();
        assertEquals(PERMISSION_POPUP, shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    private void refuse() {
        // Delivers a denial of FINE to the activity, as the system does after the permission
        // dialog.
        activity.onRequestPermissionsResult(102, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
    }
}
