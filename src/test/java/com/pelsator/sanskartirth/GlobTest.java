/*
 * Checks Glob's static helpers under Robolectric: isOnline against the shadow
 * ConnectivityManager's active network, netNotAvail by the text of the last toast, and the display
 * size helpers against a window size fixed by resource qualifiers.
 */
package com.pelsator.sanskartirth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlobTest {

    @Test
    public void isOnlineOnlyWithAConnectedOrConnectingNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is connected, so isOnline starts true before any
        // network is set.
        assertTrue(Glob.isOnline(context));

        // A network still connecting counts as online; a disconnected one, and no active network
        // at all, count as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(Glob.isOnline(context));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Glob.isOnline(context));

        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Glob.isOnline(context));
    }

    @Test
    public void netNotAvailShowsAToast() {
        Glob.netNotAvail(RuntimeEnvironment.getApplication());
        // Pins the toast text exactly as Glob shows it, so changing that message breaks this test.
        assertEquals("Netwot not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void displaySizeIsTheWindowsWidthAndHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At mdpi one dp is one pixel, so the qualifiers w400dp-h700dp give 400 by 700.
        assertEquals(400, Glob.getDisplayWidth(activity));
        assertEquals(700, Glob.getDisplayHeight(activity));
    }
}
