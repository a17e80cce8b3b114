/*
 * Opens CelebImageActivity with album extras against the portal and checks the image URLs it
 * collects, its three-column grid, and how it sets Constants.Cheeckdonload from the album's
 * download flag. Constants.Sectionwise_gallary_images picks the kind of album: an empty string for
 * a whole album, 1 for one section of it.
 */
package com.pelsator.sanskartirth.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;

import com.pelsator.sanskartirth.PortalTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CelebImageActivityTest extends PortalTest {

    private static final String GALLERY = "http://school.example/Schools/school.example/Galaryimages/";

    private CelebImageActivity open(String sectionwise, Intent intent) throws InterruptedException {
        // Static, so it is set before each activity is built and keeps its value afterwards; every
        // open passes the value it needs.
        Constants.Sectionwise_gallary_images = sectionwise;
        CelebImageActivity activity = Robolectric.buildActivity(CelebImageActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), CelebImageActivity.class)).setup().get();
        waitFor(() -> activity.imgRecyclerView.getAdapter() != null);
        return activity;
    }

    @Test
    public void celebrationAlbumShowsItsImagesInThreeColumns() throws InterruptedException {
        CelebImageActivity activity = open("", new Intent().putExtra("imgName", "Annual Day").putExtra("imgId", "1"));
        assertEquals("Annual Day", activity.getTitle().toString());
        assertEquals(3, ((GridLayoutManager) activity.imgRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(4, activity.imgRecyclerView.getAdapter().getItemCount());
        // The list is static on the activity and is read after the adapter appears; it holds the
        // gallery path followed by each file name in the portal's order.
        assertEquals(Arrays.asList(GALLERY + "red.png", GALLERY + "green.png", GALLERY + "blue.png", GALLERY + "orange.png"),
                CelebImageActivity.celebImgStringArrayList);
    }

    @Test
    public void sectionAlbumShowsTheSectionsImages() throws InterruptedException {
        open("1", new Intent().putExtra("imgName", "Annual Day").putExtra("type", "Celebration")
                .putExtra("imgId", "1").putExtra("SectionId", "3"));
        assertEquals(Arrays.asList(GALLERY + "purple.png", GALLERY + "blue.png"), CelebImageActivity.celebImgStringArrayList);
    }

    @Test
    public void downloadIsAllowedOnlyForAnExactYes() throws InterruptedException {
        // Cleared first so that the Yes below can only come from this album's answer.
        Constants.Cheeckdonload = "";
        open("", new Intent().putExtra("imgName", "Sports Day").putExtra("imgId", "2"));
        waitFor(() -> Constants.Cheeckdonload.equals("Yes"));

        // Changes the portal's answer for the next request; lowercase yes is expected to give No.
        portal.data.addProperty("AllowDownload", "yes");
        open("1", new Intent().putExtra("type", "Celebration").putExtra("imgId", "1").putExtra("SectionId", "3"));
        waitFor(() -> Constants.Cheeckdonload.equals("No"));
    }
}
