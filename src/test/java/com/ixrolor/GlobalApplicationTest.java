/*
 * Checks under Robolectric that one GPS location, with fine location granted and a geocoder answer
 * prepared, is stored on the application's address and leads to the city being saved in
 * preferences.
 */
package com.ixrolor;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void aLocationFillsTheAddressAndTheCity() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GlobalApplication.getInstance());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Address found = new Address(Locale.CHINA);
        found.setAddressLine(0, "福建省福州市鼓楼区五四路");
        found.setAdminArea("福建省");
        found.setLocality("福州市");
        // The geocoder returns this one address for the lookup, so the test fixes which city the
        // app derives.
        shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(found));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(26.08);
        location.setLongitude(119.30);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Runs the pending main-looper work so the location callback, and anything it posts,
        // finishes before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(119.30, app.address.getLongitude(), 1e-9);
        // The locality given is "福州市", but the saved city is expected to be "福州", without the
        // trailing 市.
        assertEquals("福州", GlobalApplication.PREF_MANAGER.getString("city", ""));
    }
}
