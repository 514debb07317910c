package com.brinorel.todaystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Job 1. */
    @Test
    public void startsFromLauncherWithBanner() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, MyApplication.getGlobalApplicationContext());
        assertEquals(MainActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());

        MainActivity activity = launch();
        TextView banner = activity.findViewById(R.id.adView);
        assertEquals("AD", banner.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pick).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pickAd).getVisibility());
    }

    /** Job 9. */
    @Test
    public void shareSendsStoreLink() {
        MainActivity activity = launch();
        activity.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.brinorel.todaystock",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Job 10. */
    @Test
    public void backAsksBeforeClosing() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
