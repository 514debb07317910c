/*
 * Robolectric tests that build UpgradeActivity with a PACKAGE_NAME extra, click one button through
 * click(), and check that the screen finishes and which page it started. upgrade opens the store
 * page of the given package, or of the app's own package when the extra is blank; talk opens the
 * inquiry chat page.
 */
package com.brinorel.todaystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upgrade screen: each button opens its page and closes the upgrade screen. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    /**
     * Built directly from this intent, not from the launcher, so only the extra given here reaches
     * the screen.
     */
    private Intent click(String packageName, int button) {
        Intent start = new Intent().putExtra(Constant.PACKAGE_NAME, packageName);
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, start).setup().get();
        activity.findViewById(button).performClick();
        // Each button must close the screen as well as start its page.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void upgradeOpensStorePageOfGivenPackage() {
        Intent intent = click("com.example.other", R.id.upgrade);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", intent.getDataString());
    }

    @Test
    public void blankPackageFallsBackToOwnPackage() {
        // A single space counts as blank, so the app's own package is used.
        Intent intent = click(" ", R.id.upgrade);
        assertEquals("https://play.google.com/store/apps/details?id=com.brinorel.todaystock", intent.getDataString());
    }

    @Test
    public void talkOpensInquiryPage() {
        Intent intent = click("com.example.other", R.id.talk);
        // The package extra plays no part in the inquiry page's address.
        assertEquals("https://chat.example/o/inquiry", intent.getDataString());
    }
}
