package com.brinorel.todaystock.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinorel.todaystock.Constant;
import com.brinorel.todaystock.UpgradeActivity;
import com.brinorel.todaystock.remote.RemoteService;

public class GoLib {
    protected GoLib() {
    }

    private static volatile GoLib instance = null;

    public static GoLib getInstance() {
        if (instance == null) {
            synchronized (GoLib.class) {
                if (instance == null)
                    instance = new GoLib();
            }
        }
        return instance;
    }

    /**
     * The store page of packageName; the store app takes the link where it is installed.
     */
    public void goPlayStore(Context context, String packageName) {
        // With com.example.other this opens ...details?id=com.example.other.
        goWeb(context, RemoteService.APP_SHARE + packageName);
    }

    public void goWeb(Context context, String url) {
        // The context should be an Activity; starting from another context without
        // FLAG_ACTIVITY_NEW_TASK throws, as does a URL no installed app can view.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void goUpgradeActivity(Context context, String packageName) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        // UpgradeActivity reads the package from this extra; a blank value makes it use the app's
        // own package.
        intent.putExtra(Constant.PACKAGE_NAME, packageName);
        context.startActivity(intent);
    }

    public void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, RemoteService.APP_SHARE + context.getPackageName());
        // The chooser wraps the send intent under EXTRA_INTENT, where the share test reads the
        // link back.
        context.startActivity(Intent.createChooser(intent, "공유하기"));
    }
}
