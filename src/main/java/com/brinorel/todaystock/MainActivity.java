/*
 * Shows a daily stock pick fetched from a server, limited by a stored pick date and a
 * remaining-pick counter, with a rewarded ad granting one more pick. onCreate decides from the
 * stored date whether a pick is still available, binds the views, then starts the banner,
 * house-ad, version-check and rewarded-ad loads. Every server call goes through Retrofit enqueue,
 * and its callback updates the shared fields remainPickCnt and isRePick and the views. A
 * successful pick stores today's date, decrements the counter, refreshes the buttons and is parsed
 * by setTodayStock; a newer server version opens the upgrade screen and finishes this activity.
 */
package com.brinorel.todaystock;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brinorel.todaystock.item.AdItem;
import com.brinorel.todaystock.item.MemberItem;
import com.brinorel.todaystock.lib.DateLib;
import com.brinorel.todaystock.lib.EtcLib;
import com.brinorel.todaystock.lib.GoLib;
import com.brinorel.todaystock.lib.ImageLib;
import com.brinorel.todaystock.lib.MyLog;
import com.brinorel.todaystock.lib.MyToast;
import com.brinorel.todaystock.lib.PrefLib;
import com.brinorel.todaystock.remote.RemoteService;
import com.brinorel.todaystock.remote.ServiceGenerator;

import org.parceler.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    View messageLayout;
    /**
     * Static, so the last house ad fetched by selectAd stays reachable from other classes; it is
     * replaced only by a non-null response.
     */
    public static AdItem adItem;
    TextView stockNameText;
    TextView stockTypeText;
    Button pickAdButton;
    Button pickButton;

    private PrefLib prefLib;
    private static MemberItem memberItem;
    /**
     * Static cache of the device id, filled in onCreate and read by getDeviceId so callers without
     * this activity get the same id.
     */
    private static String DEVICE_ID = "";
    /**
     * Set to 1 when no pick is stored for today or after a rewarded ad; decremented on each
     * successful pick, and checkButton swaps the buttons once it is exactly 0.
     */
    private int remainPickCnt = 0;          // 오늘의 픽을 1번 더 선택할수 있는 광고용
    private int isRePick = 0;               // 재픽 여부
    private RewardedAd rewardedAd;          // 광고 실시간 인스턴스

    public static void setMemberItem(MemberItem m) {
        memberItem = m;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = MainActivity.this;
        DEVICE_ID = EtcLib.getInstance().getDeviceId(context);

        // 오늘의 픽 관련
        prefLib = new PrefLib(MainActivity.this);
        // An empty stored date means no pick was ever stored. With no pick stored for today, one
        // pick is granted; otherwise remainPickCnt stays 0, so the request below goes out with
        // isRePick 0 and only redisplays today's result.
        if(prefLib.getTodayPickDate().equals("") || !prefLib.getTodayPickDate().equals(DateLib.getInstance().getYMD())) {
            remainPickCnt = 1;      // 멘트 하나 더 선택 가능 1회
        } else {
             // This request is sent before setView binds the views, so its response handler relies
             // on them being bound by the time it runs.
             selectTodayStock(DEVICE_ID);
        }

        // The banner reuses the AdRequest built in MyApplication.onCreate, so the application
        // class must be MyApplication.
        setAdView();                // 광고 set
        setView();                  // 본뷰 set
        selectAd();                 // 광고(앱)

        // 버전체크
        selectCurrentVersion(DEVICE_ID);

        // 오늘의 픽. 리워드 광고
        loadRewardedAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a null id is refilled here; an empty id is handled by getDeviceId's blank check
        // instead.
        if (DEVICE_ID == null) {
            DEVICE_ID = EtcLib.getInstance().getDeviceId(context);
        }
    }

    private void setAdView() {
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(((MyApplication)context.getApplicationContext()).getAdRequest());
    }

    private void setView() {

        messageLayout = findViewById(R.id.message);
        stockNameText = findViewById(R.id.stockName);
        stockTypeText = findViewById(R.id.stockType);
        pickButton = findViewById(R.id.pick);
        pickAdButton = findViewById(R.id.pickAd);
        // Runs after onCreate has set remainPickCnt, so a user who already picked today sees only
        // the ad button from the start.
        checkButton();

        // 픽 버튼
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTodayStock(DEVICE_ID);
            }
        });

        // 픽(광고) 버튼
        pickAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedAd();
            }
        });

        findViewById(R.id.fab_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoLib.getInstance().shareApp(context);
            }
        });
    }

    /**
     * Acts only when the count is exactly 0, hiding the pick button and showing the ad button; any
     * other value leaves both as they are, and nothing here shows the pick button again.
     */
    private void checkButton() {
        if(remainPickCnt == 0) { pickButton.setVisibility(View.GONE); }
        if(remainPickCnt == 0) { pickAdButton.setVisibility(View.VISIBLE); }
    }

    /**
     * Returns the cached static id unless it is null, empty or whitespace; in that case it asks
     * EtcLib directly and does not store the result.
     */
    public static String getDeviceId(Context context) {
        if(StringUtils.isBlank(DEVICE_ID)) {
            return EtcLib.getInstance().getDeviceId(context);
        } else {
            return DEVICE_ID;
        }
    }

    @Override
    public void onBackPressed() {
        showFinishDialog(context);
    }

    /**
     * On "yes" the dialog is dismissed before finish; "no" only dismisses it and leaves the
     * activity running.
     */
    public void showFinishDialog(final Context context) {
        View view = View.inflate(MainActivity.this, R.layout.layout_app_finish, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(view);
        final AlertDialog alert = dialog.create();
        alert.show();

        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 alert.dismiss();
                 finish();
            }
        });

        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }


    /**
     *
     * 현재 버전 확인
     */
    private void selectCurrentVersion(String deviceId) {
        RemoteService remoteService = ServiceGenerator.createService(RemoteService.class);
        // Sends the device id, today's date and the installed version code as a string; the server
        // replies with its current version code.
        Call<Integer> call = remoteService.selectCurrentVersion(deviceId,
                DateLib.getInstance().getYearMonthDay(),
                "" + EtcLib.getInstance().getVersionCode(context));

        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                Integer currentVersion = response.body();

                if (response.isSuccessful()) {
                    MyLog.d(TAG, "selectCurrentVersion " + currentVersion);

                    // With installed code 3 and server code 4, isUpgrade is true, so the upgrade
                    // screen opens for this package and this activity finishes.
                    if(isUpgrade(context, currentVersion)) {
                        GoLib.getInstance().goUpgradeActivity(context, getApplicationContext().getPackageName());
                        finish();
                    }
                } else {
                    MyLog.d(TAG, "======================= error ");
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                MyLog.d(TAG, "selectCurrentVersion 인터넷 연결을 확인해주세요!");
                t.printStackTrace();
                MyLog.d(TAG, t.toString());
            }
        });
    }

    /*
     * 새로운 버전이 있느냐
     */
    public boolean isUpgrade(Context context, int serverVersionCode) {
        // A server value of 0 never forces an upgrade; otherwise only a strictly greater server
        // code counts, so 3 against 3 gives false.
        if (serverVersionCode == 0) return false;
        return EtcLib.getInstance().getVersionCode(context) < serverVersionCode;
    }

    /**
     *
     * 현재 광고(앱) 조회
     */
    private void selectAd() {
        selectAd(DEVICE_ID);
    }
    public void selectAd(String deviceId) {
        RemoteService remoteService = ServiceGenerator.createService(RemoteService.class);
        Call<AdItem> call = remoteService.selectAdApp(deviceId);

        call.enqueue(new Callback<AdItem>() {
            @Override
            public void onResponse(Call<AdItem> call, Response<AdItem> response) {

                AdItem item = response.body();

                if (response.isSuccessful()) {
                    MyLog.d(TAG, "selectAd " + item);
                    // An empty body leaves both the static field and the house-ad card untouched.
                    if(item != null) {
                        adItem = item;
                        setAdItem(adItem);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdItem> call, Throwable t) {
                MyLog.d(TAG, "selectAd 인터넷 연결을 확인해주세요!");
                t.printStackTrace();
                MyLog.d(TAG, t.toString());
            }
        });
    }

    /**
     * Makes the house-ad card visible, fills its title, summary and image from the item, and on
     * tap opens the item's url through GoLib.goWeb.
     */
    private void setAdItem(final AdItem adItem) {

        if(adItem == null) return;

        View myAdLayout = findViewById(R.id.myAdLayout);
        myAdLayout.setVisibility(View.VISIBLE);

        ImageView imageView = findViewById(R.id.ad_image);
        TextView  titleText = findViewById(R.id.ad_title);
        TextView  summary   = findViewById(R.id.ad_summary);

        myAdLayout.setVisibility(View.VISIBLE);
        titleText.setText(adItem.title);
        summary.setText(adItem.summary);
        ImageLib.getInstance().setAdAppImage(context, adItem.imageUrl, imageView);

        myAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoLib.getInstance().goWeb(context, adItem.url);
            }
        });
    }

    /**
     *
     * 오늘의 픽! 조회
     */
    private void selectTodayStock(String deviceId) {

        // isRePick is derived from the counter, not from its previous value: a remaining pick
        // sends 1, otherwise 0. The first pick of a new day sends 1; reopening the app later that
        // day sends 0.
        if(remainPickCnt <= 0) {
            isRePick = 0;
        } else {
            isRePick = 1;
        }

        RemoteService remoteService = ServiceGenerator.createService(RemoteService.class);
        Call<String> call = remoteService.selectTodayStock(deviceId, isRePick);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String todayStock = response.body();

                if (response.isSuccessful()) {
                    MyLog.d(TAG, "selectTodayStock " + todayStock);

                    // Only a successful response records the date and uses up the pick; on failure
                    // or an error status the counter is unchanged, so the button can be pressed
                    // again.
                    prefLib.setTodayPickDate(DateLib.getInstance().getYMD());
                    isRePick = 0;
                    remainPickCnt--;
                    checkButton();

                    setTodayStock(todayStock);
                } else {
                    MyLog.d(TAG, "======================= error ");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MyLog.d(TAG, "selectTodayStock 인터넷 연결을 확인해주세요!");
                t.printStackTrace();
                MyLog.d(TAG, t.toString());
            }
        });
    }

    private void setTodayStock(String todayStock) {
        // Expects exactly three @-separated parts and ignores the first. "x@ABC@대충" gives name
        // "ABC" with the red style. "x@@대충" keeps its empty middle part and takes the empty-name
        // branch. "x@ABC@" loses its trailing empty part in split, has length 2 and shows the
        // retry toast.
        String strArr[] = todayStock.split("@");

        if(strArr.length != 3) {
            MyToast.e(context, "나중에 다시 시도해주세요!");
            return;
        }

        String stockName = strArr[1];
        final String stockType = strArr[2];

        // Visibility and text color are reset first, because an earlier empty-name result may have
        // hidden these views and turned the text black.
        messageLayout.setVisibility(View.VISIBLE);
        stockTypeText.setVisibility(View.VISIBLE);
        stockNameText.setTextColor(ContextCompat.getColor(context, R.color.white));

        // In this branch the type text goes into the name view on a white background, and the
        // message and type views are hidden.
        if(stockName.equals("")) {                            // 종목명이 비어 있으면 구분만 표시
            messageLayout.setVisibility(View.INVISIBLE);
            stockNameText.setText(stockType);
            stockNameText.setTextColor(ContextCompat.getColor(context, R.color.black));
            stockNameText.setBackgroundResource(R.drawable.button_white_round);
            stockTypeText.setVisibility(View.INVISIBLE);
        } else {
            stockNameText.setText(stockName);
            stockTypeText.setText(stockType);

            // Each of the three known type labels sets a matching color for the type text and the
            // name background; any other label keeps the previous color and background.
            if(stockType.equals("특별히")) {
                stockTypeText.setTextColor(ContextCompat.getColor(context, R.color.green));
                stockNameText.setBackgroundResource(R.drawable.button_green_round);
            } else if(stockType.equals("적당히")) {
                stockTypeText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                stockNameText.setBackgroundResource(R.drawable.button_blue_round);
            } else if(stockType.equals("대충")) {
                stockTypeText.setTextColor(ContextCompat.getColor(context, R.color.red));
                stockNameText.setBackgroundResource(R.drawable.button_red_round);
            }
        }
    }

    /**
     *
     * 광고
     */
    public void loadRewardedAd() {
        // Clearing the reference on dismissal, unless a newer ad has loaded meanwhile, makes
        // showRewardedAd show a toast until the next load supplies a new ad, so a used ad is
        // never shown twice.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // 닫힌 후.  새 광고가 아직 없으면 null로 만들어야 한다
                if (rewardedAd != null && rewardedAd.getFullScreenContentCallback() == this)
                    rewardedAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        };

        // The ad unit comes from a string resource, and a new AdRequest is built here instead of
        // reusing the one from MyApplication.
        String adUnitId = getResources().getString(R.string.ad_reward_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, adUnitId, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The ad button is enabled only after a load succeeds; a failed load
                        // leaves rewardedAd as it was, so showRewardedAd may fall back to its
                        // toast.
                        pickAdButton.setEnabled(true);
                        rewardedAd = ad;
                        // Attaches the callback created by this call, which is the object the
                        // identity check in onAdDismissedFullScreenContent compares against.
                        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                        MyLog.d("RewardedAd========" + ad.toString());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        MyLog.d("RewardedAd========" + loadAdError.toString());
                    }
                });
    }

    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Earning the reward grants one pick and requests it at once, so the server
                    // receives isRePick 1 and the counter returns to 0 on success. Another ad is
                    // then loaded, because the shown one is cleared when it is dismissed.
                    remainPickCnt = 1;
                    isRePick = 1;
                    selectTodayStock(DEVICE_ID);
                    loadRewardedAd();           //광고 다시  load
                }
            });
        } else {
            MyToast.e(context, "나중에 다시 시도해주세요!");
        }
    }
}
