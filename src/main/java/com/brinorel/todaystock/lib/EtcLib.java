/*
 * Device and connection helpers behind one lazily created instance. They read the ANDROID_ID
 * secure setting and the installed versionCode, and build a TLS socket factory whose only trust
 * anchor is the X.509 certificate in R.raw.marketdata. getPinnedCertSslSocketFactory is static, so
 * callers use it without getInstance.
 */
package com.brinorel.todaystock.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.brinorel.todaystock.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class EtcLib {
    protected EtcLib() {
    }

    /**
     * volatile keeps the double-checked locking in getInstance from handing out a half-built
     * object.
     */
    private static volatile EtcLib instance = null;

    public static EtcLib getInstance() {
        if (instance == null) {
            synchronized (EtcLib.class) {
                if (instance == null)
                    instance = new EtcLib();
            }
        }
        return instance;
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The installed versionCode, 0 when the package can't be read.
     */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Trusts only the server certificate shipped in res/raw.
     */
    public static SSLSocketFactory getPinnedCertSslSocketFactory(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.marketdata)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory store; setCertificateEntry fails on a
            // store that was never loaded.
            keyStore.load(null, null);
            // The alias is only a key inside this private store; one certificate is read from the
            // stream.
            keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; null randomness takes the
            // platform default.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as an unreadable resource or a malformed certificate, surfaces as
            // an unchecked exception instead of a factory with default trust; try-with-resources
            // still closes the raw stream.
            throw new IllegalStateException("pinned certificate", e);
        }
    }
}
