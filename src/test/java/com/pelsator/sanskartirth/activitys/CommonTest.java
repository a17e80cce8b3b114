/*
 * Checks Common's preference helpers on the test application: before anything is stored each
 * getter returns the default it is given, and after the setters run they return the stored string
 * and boolean.
 */
package com.pelsator.sanskartirth.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void preferencesReadBackOrDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("none", Common.getPreferenceString(context, "name", "none"));
        assertEquals(true, Common.getPreferenceStringB(context, "flag", true));

        Common.setPreferenceString(context, "name", "Asha");
        Common.setPreferenceStringB(context, "flag", false);
        assertEquals("Asha", Common.getPreferenceString(context, "name", "none"));
        assertEquals(false, Common.getPreferenceStringB(context, "flag", true));
    }
}
