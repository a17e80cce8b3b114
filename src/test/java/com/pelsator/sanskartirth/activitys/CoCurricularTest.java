/*
 * Drives the co-curricular screens: the launcher's button opens a Select Activity dialog of four
 * choices, each choice starts CoCurricularDetails with six extras naming its portal calls and JSON
 * keys, and the details screen shows a title, an image slider and cards loaded from the portal.
 */
package com.pelsator.sanskartirth.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.sanskartirth.PortalTest;
import com.pelsator.sanskartirth.R;
import com.pelsator.sanskartirth.models.DataModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CoCurricularTest extends PortalTest {

    /** Taps the launcher's button and the given choice; returns the intent that the choice starts. */
    private static Intent choose(int choice) {
        CoCurricularActivity activity = Robolectric.buildActivity(CoCurricularActivity.class).setup().get();
        activity.findViewById(R.id.cocirricular).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select Activity", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        ListView choices = dialog.getListView();
        assertEquals(4, choices.getCount());
        // performItemClick with a null view still runs the dialog's item listener for that
        // position.
        choices.performItemClick(null, choice, choice);
        // Robolectric records started intents instead of starting them, so the intent can be
        // inspected without opening the details screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachChoiceOpensDetailsWithItsSixExtras() {
        // Per choice: the end of imgdataurl, objimgname, the end of activityname and objname; the
        // other two extras are counted but not checked.
        String[][] expected = {
                {"GetCo_ActivityImage", "Activity_Image", "GetNew_Activity", "New_Activity"},
                {"GetDay_ActivityImage", "Day_Image", "GetNew_Day", "New_Day"},
                {"Getmonth_ActivityImage", "Month_Image", "GetNew_Month", "New_Month"},
                {"GetFestival_ActivityImage", "Festival_Image", "GetNew_Festival", "New_Festival"}};
        for (int i = 0; i < 4; i++) {
            Intent intent = choose(i);
            assertEquals(CoCurricularDetails.class.getName(), intent.getComponent().getClassName());
            assertEquals(6, intent.getExtras().size());
            assertTrue(intent.getStringExtra("imgdataurl").endsWith("/" + expected[i][0]));
            assertEquals(expected[i][1], intent.getStringExtra("objimgname"));
            assertTrue(intent.getStringExtra("activityname").endsWith("/" + expected[i][2]));
            assertEquals(expected[i][3], intent.getStringExtra("objname"));
        }
    }

    private static CoCurricularDetails details(int choice, int cards) throws InterruptedException {
        // Goes through choose, so each details test also opens the dialog and clicks through it;
        // it waits for both the card adapter and the slider's URL map to be filled before counting
        // cards.
        CoCurricularDetails activity = Robolectric.buildActivity(CoCurricularDetails.class, choose(choice)).setup().get();
        waitFor(() -> activity.recview.getAdapter() != null && activity.url_maps.size() > 0);
        assertEquals(cards, activity.recview.getAdapter().getItemCount());
        return activity;
    }

    @Test
    public void detailsShowTitleSliderAndCards() throws InterruptedException {
        CoCurricularDetails activity = details(0, 2);
        assertEquals("Activities", activity.getSupportActionBar().getTitle().toString());
        // The slider's first child is taken to be its ViewPager, and two pages are expected.
        assertEquals(2, ((ViewPager) activity.mDemoSlider.getChildAt(0)).getAdapter().getCount());
        DataModel card = activity.usersArray.get(0);
        assertEquals("Chess club", card.getName());
        assertEquals("Every Friday in the library", card.getDescc());
        assertEquals("http://school.example/assets/Acti_Image/green.png", card.getImg());
    }

    @Test
    public void cardLackingAFieldShowsAParsingErrorAndTheCardsBeforeIt() throws InterruptedException {
        // Choice 3 gives the festival list, whose second card lacks a field: the error stops
        // parsing there, the toast shows, and the one card parsed before stays.
        CoCurricularDetails activity = details(3, 1);
        assertEquals("Festivals", activity.getSupportActionBar().getTitle().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
        assertEquals("Diwali", activity.usersArray.get(0).getName());
    }
}
