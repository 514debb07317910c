/*
 * Holds text helpers behind a lazily created singleton, ranging from lenient parsing and number
 * formatting to hashing and text cleanup; getHangulNumber builds on getInt and getCommaString.
 */
package com.brinorel.todaystock.lib;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class StringLib {
    protected StringLib() {
    }

    public final String TAG = "StringLib";

    private static volatile StringLib instance = null;

    public static StringLib getInstance() {
        if (instance == null) {
            synchronized (StringLib.class) {
                if (instance == null)
                    instance = new StringLib();
            }
        }
        return instance;
    }

    private static String PHONE_NUMBER;

    /**
     * Whitespace-only strings do not count as blank here.
     */
    public boolean isBlank(String str) {
        return str == null || str.equals("");
    }

    /**
     * Returns the first ten characters, or "" for null or shorter input.
     */
    public String getDateYMD(String str) {
        String ymd = "";
        if(!isBlank(str) && str.length() >= 10)
            ymd = str.substring(0, 10);
        return ymd;
    }

    /**
     * Null passes through, and strings no longer than length come back as they are.
     */
    public String getSubString(String str, int length) {
        if(str != null && str.length() > length)
            str = str.substring(0, length);
        return str;
    }

    public String getCommaString(int value) {
        return new DecimalFormat("###,###").format(value);
    }

    /**
     * For example, 125 gives "2시간 5분".
     */
    public String getHourMinutes(int minutes) {
        String hour = minutes / 60 + "시간 ";
        String minute = minutes%60 + "분";
        return hour + minute;
    }

    /**
     * Null, empty or non-numeric input yields 0.
     */
    public int getInt(String str ) {
        try {return Integer.parseInt(str);}
        catch(NumberFormatException e){return 0;}
    }

    public String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {return null;}
        digest.update(s.getBytes());
        String hash = new BigInteger(1, digest.digest()).toString(16);
        // BigInteger drops leading zero bytes, so this pads the hex back to the full 32 digits.
        while(hash.length() < 32)
            hash = "0" + hash;
        return hash;
    }

    public String getHangulNumber(String val) {
        String result = val;
        // Treats val as a count of 억 units: "12345" splits into "1" and "2345" and becomes "1조
        // 2,345억", while "500" becomes "500억" and non-numeric text becomes "0억".
        if(getInt(val) >= 10000) {
            String numTen = val.substring(val.length() -4);
            String tmp = val.substring(0, val.length() - 4);
            result = tmp + "조 " + getCommaString(getInt(numTen)) + "억";
        } else
            result = getCommaString(getInt(val)) + "억";

        return result;
    }

    /**
     * str must be non-null. Removes quote marks, "<" and newlines, turns ellipses into spaces and
     * replaces each listed syllable plus space with a space. It then collapses double spaces in a
     * single pass, so runs of three or more spaces can still leave a double space.
     */
    public String getVeryPlainText(String str) {
        String result = str;
        result = result.replaceAll("<", "");
        result = result.replaceAll("\"", "");
        result = result.replaceAll("“", "");
        result = result.replaceAll("”", "");
        result = result.replaceAll("‘", "");
        result = result.replaceAll("’", "");
        result = result.replaceAll("'", "");
        result = result.replaceAll("\n", "");
        result = result.replaceAll("\\…", " ");
        result = result.replaceAll("\\.\\.\\.", " ");
        result = result.replaceAll("도 ", " ");
        result = result.replaceAll("을 ", " ");
        result = result.replaceAll("를 ", " ");
        result = result.replaceAll("가 ", " ");
        result = result.replaceAll("에 ", " ");
        result = result.replaceAll("에게 ", " ");
        result = result.replaceAll("으로 ", " ");
        result = result.replaceAll("  ", " ");
        return result;
    }
}
