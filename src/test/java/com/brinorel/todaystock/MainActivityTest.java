/*
 * Robolectric tests that open MainActivity from its launcher intent against the local HTTPS server
 * started by StandIn.server(). That server answers stock picks as code@name@type lines, remembered
 * per device and day. Each test sets server.stocks, server.ads or server.currentVersion, launches,
 * clicks views, then polls with StandIn.await until the answer reaches the views. setUp rereads
 * the server's data files, which also forgets earlier picks, so tests don't see each other's
 * picks.
 */
package com.brinorel.todaystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorel.todaystock.lib.DateLib;
import com.brinorel.todaystock.lib.PrefLib;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // Every launch reports device-1, the key under which the server remembers the day's pick.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void startsFromLauncherWithBanner() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, MyApplication.getGlobalApplicationContext());
        // StandIn.launch starts from this launcher intent, so it must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());

        MainActivity activity = StandIn.launch();
        TextView banner = activity.findViewById(R.id.adView);
        // AdView.loadAd sets the text AD, so this shows the banner was loaded.
        assertEquals("AD", banner.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pick).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pickAd).getVisibility());
    }

    @Test
    public void shareSendsStoreLink() {
        MainActivity activity = StandIn.launch();
        activity.findViewById(R.id.fab_share).performClick();
        // The share button starts a chooser, not the send intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.brinorel.todaystock",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity activity = StandIn.launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No only closes the dialog; yes below finishes the activity.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static int drawable(View view) {
        // The resource id the view's background was inflated from, used to tell the pick's colour
        // variant.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The first pick of the day, then the same pick on a cold start the same day. */
    @Test
    public void firstPickThenSamePickSameDay() throws Exception {
        // With one stock the first pick can only be this one.
        server.stocks = List.of("A001@한빛전자@특별히");
        MainActivity activity = StandIn.launch();
        activity.findViewById(R.id.pick).performClick();
        TextView name = activity.findViewById(R.id.stockName);
        TextView type = activity.findViewById(R.id.stockType);
        StandIn.await(() -> name.getText().toString().equals("한빛전자"));
        assertEquals("특별히", type.getText().toString());
        // The type 특별히 shows in green on the green round background.
        assertEquals(color(R.color.green), type.getCurrentTextColor());
        assertEquals(R.drawable.button_green_round, drawable(name));
        // The pick date is stored as today's yyyy-MM-dd, which the next launch compares with.
        assertEquals(DateLib.getInstance().getYMD(), new PrefLib(activity).getTodayPickDate());
        assertEquals(View.GONE, activity.findViewById(R.id.pick).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pickAd).getVisibility());

        // A new process: only isRePick 0 with this device's id gives back the same pick.
        server.stocks = List.of("A001@한빛전자@특별히", "A002@가람바이오@적당히");
        // DEVICE_ID is static and would carry over from the first activity; it is emptied through
        // reflection before the second launch.
        java.lang.reflect.Field deviceId = MainActivity.class.getDeclaredField("DEVICE_ID");
        deviceId.setAccessible(true);
        deviceId.set(null, "");
        MainActivity again = StandIn.launch();
        TextView sameName = again.findViewById(R.id.stockName);
        // No click here: the second activity shows the stored pick on its own after launch.
        StandIn.await(() -> sameName.length() > 0);
        assertEquals("한빛전자", sameName.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.pick).getVisibility());
    }

    /** String.split drops a trailing empty field, so this answer has two fields. */
    @Test
    public void answerWithoutThreeFieldsShowsErrorToast() throws Exception {
        // The server's answer for every pick in this test.
        server.stocks = List.of("A009@이름없음@");
        MainActivity activity = StandIn.launch();
        activity.findViewById(R.id.pick).performClick();
        StandIn.await(() -> "나중에 다시 시도해주세요!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) activity.findViewById(R.id.stockName)).getText().toString());
    }

    /** One more pick for a rewarded ad, after a pick with no name (type alone, dark on white). */
    @Test
    public void rewardGivesAnotherPick() throws Exception {
        // split keeps the empty middle field, so this answer has three fields and an empty name.
        server.stocks = List.of("A005@@대충");
        MainActivity activity = StandIn.launch();
        View pickAd = activity.findViewById(R.id.pickAd);
        assertTrue(pickAd.isEnabled());
        activity.findViewById(R.id.pick).performClick();
        TextView name = activity.findViewById(R.id.stockName);
        TextView type = activity.findViewById(R.id.stockType);
        // With no name, the type text goes into the name view.
        StandIn.await(() -> name.getText().toString().equals("대충"));
        assertEquals(color(R.color.black), name.getCurrentTextColor());
        assertEquals(R.drawable.button_white_round, drawable(name));
        assertEquals(View.INVISIBLE, type.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.message).getVisibility());

        server.stocks = List.of("A005@@대충", "A002@가람바이오@적당히");
        // The rewarded ad grants its reward as soon as it shows, which asks for a new pick.
        pickAd.performClick();
        // The new pick must differ from index 0, so (0 + 1 + 0) % 2 = 1 gives 가람바이오, with the type
        // 적당히 in blue.
        StandIn.await(() -> name.getText().toString().equals("가람바이오"));
        assertEquals(color(R.color.white), name.getCurrentTextColor());
        assertEquals(color(R.color.blue), type.getCurrentTextColor());
        assertEquals(R.drawable.button_blue_round, drawable(name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message).getVisibility());
        pickAd.performClick();      // the ad loaded after the reward, kept when the used one closed
        // A pick different from index 1 is (1 + 1 + 0) % 2 = 0, bringing back 대충.
        StandIn.await(() -> name.getText().toString().equals("대충"));
    }

    /** The house ad with its image, a tap opening its url; a blank image shows bg_ad. */
    @Test
    public void houseAdShowsAndOpens() throws Exception {
        List<String> ads = server.ads;
        // With one ad, selectAd returns it on every call, as adTurn % 1 is always 0.
        server.ads = List.of(ads.get(0));
        MainActivity activity = StandIn.launch();
        ImageView image = activity.findViewById(R.id.ad_image);
        // The pixel check tells the downloaded image apart from any placeholder drawable.
        StandIn.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFFFA000);
        assertEquals("오늘의 날씨", ((TextView) activity.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("동네 날씨를 한눈에", ((TextView) activity.findViewById(R.id.ad_summary)).getText().toString());
        activity.findViewById(R.id.myAdLayout).performClick();
        // Tapping the ad starts a view intent with the ad's url.
        assertEquals("https://www.marketdata.example/app/weather", shadowOf(activity).getNextStartedActivity().getDataString());

        // The second ad, with no image, on a fresh launch.
        server.ads = List.of(ads.get(1));
        MainActivity plain = StandIn.launch();
        ImageView placeholder = plain.findViewById(R.id.ad_image);
        StandIn.await(() -> plain.findViewById(R.id.myAdLayout).isShown());
        assertEquals(R.drawable.bg_ad, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
    }

    /** A newer server version opens the upgrade screen; 0 or the installed one does not. */
    @Test
    public void newerVersionOpensUpgrade() throws Exception {
        // A version above the installed one.
        server.currentVersion = 4;
        MainActivity activity = StandIn.launch();
        // MainActivity finishes after starting the upgrade screen.
        StandIn.await(activity::isFinishing);
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        // The app passes its own package to the upgrade screen.
        assertEquals("com.brinorel.todaystock", upgrade.getStringExtra(Constant.PACKAGE_NAME));
        assertFalse(activity.isUpgrade(activity, 0));
        assertFalse(activity.isUpgrade(activity, 3));
    }
}
