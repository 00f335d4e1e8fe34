/*
 * Holds app-wide values as public static fields, none of them final. They cover storage folders
 * built from the external storage root when the class loads, ad and link strings, a color palette,
 * and paired drawable-id arrays for goggles, beards and hair. Any class may read or reassign them.
 * Each array is one shared instance, so writing into it changes it for every reader.
 */
package com.obneren.hairstylesformenpro.utils;

import android.graphics.Color;
import android.os.Environment;

import com.obneren.hairstylesformenpro.R;

public class AppConstants {
    /**
     * Built once, when the class loads, by appending to the external storage root. It ends with a
     * slash, so a file name can be added directly.
     */
    public static String storageDir = Environment.getExternalStorageDirectory() + "/Hair Styles/";
    /**
     * Unlike storageDir, this path has no trailing slash, so a caller joining a file name must add
     * the separator.
     */
    public static String bichooserDir = Environment.getExternalStorageDirectory().toString() + "/bichooser";
    /**
     * The interstitial and share-screen ad ids and currentPath start empty and are meant to be set
     * at run time before use; an empty value is not usable.
     */
    public static String interstitialAdUnitId = "";
    public static String nativeAdId = "";
    public static String currentPath = "";
    public static String adUrl = "http://ads.example/BadgeAd/Android/startadsnew.php?id=com.obneren.hairstylesformenpro";
    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.obneren.hairstylesformenpro";
    public static String privacyPolicyUrl = "http://privacy.example/privacy-policy.html";
    public static String fontPath = "fonts/Roboto-Light.ttf";
    public static String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Nineteen colors. The first nine come from parseColor on hex strings. The other ten are
     * written directly as packed ARGB ints, the same form parseColor returns, so every entry can
     * be used alike.
     */
    public static int []colorPalette = new int[]{
            Color.parseColor("#B55239"),
            Color.parseColor("#8D4843"),
            Color.parseColor("#977961"),
            Color.parseColor("#DEBC98"),
            Color.parseColor("#A7856A"),
            Color.parseColor("#A01900"),
            Color.parseColor("#D8C078"),
            Color.parseColor("#2C222B"),
            Color.parseColor("#71635A"),
            -16736513,
            -16726273,
            -8804330,
            -4349163,
            -1340927,
            -10937663,
            -3815995,
            -15066598,
            -8570600,
            -13421815
    };
    /**
     * Sixteen full-size ids, listed with the same numbers in the same order as goggleThumbs, so
     * index i names the same goggle in both.
     */
    public static int []goggleImages = new int[]{
            R.drawable.goggle1, R.drawable.goggle2, R.drawable.goggle3, R.drawable.goggle4, R.drawable.goggle5, R.drawable.goggle6,
            R.drawable.goggle7, R.drawable.goggle8, R.drawable.goggle9, R.drawable.goggle10,R.drawable.goggle11, R.drawable.goggle12,
            R.drawable.goggle13, R.drawable.goggle14, R.drawable.goggle15, R.drawable.goggle16
    };

    /**
     * Thumbnail ids ordered as in goggleImages.
     */
    public static int []goggleThumbs = new int[]{
            R.drawable.goggle_thumb1, R.drawable.goggle_thumb2, R.drawable.goggle_thumb3, R.drawable.goggle_thumb4, R.drawable.goggle_thumb5, R.drawable.goggle_thumb6,
            R.drawable.goggle_thumb7, R.drawable.goggle_thumb8, R.drawable.goggle_thumb9, R.drawable.goggle_thumb10, R.drawable.goggle_thumb11, R.drawable.goggle_thumb12,
            R.drawable.goggle_thumb13, R.drawable.goggle_thumb14, R.drawable.goggle_thumb15, R.drawable.goggle_thumb16
    };

    /**
     * Twenty-two entries, matched one for one by index with beardThumbs.
     */
    public static int []beardImages = new int[]{
            R.drawable.beard1, R.drawable.beard2, R.drawable.beard3, R.drawable.beard4, R.drawable.beard5, R.drawable.beard6,
            R.drawable.beard7, R.drawable.beard8, R.drawable.beard9, R.drawable.beard10, R.drawable.beard11, R.drawable.beard12,
            R.drawable.beard13, R.drawable.beard14, R.drawable.beard15, R.drawable.beard16, R.drawable.beard17, R.drawable.beard18,
            R.drawable.beard19, R.drawable.beard20, R.drawable.beard21, R.drawable.beard22
    };

    /**
     * Thumbnail ids ordered as in beardImages.
     */
    public static int []beardThumbs = new int[]{
            R.drawable.beard_thumb1, R.drawable.beard_thumb2, R.drawable.beard_thumb3, R.drawable.beard_thumb4, R.drawable.beard_thumb5, R.drawable.beard_thumb6,
            R.drawable.beard_thumb7, R.drawable.beard_thumb8, R.drawable.beard_thumb9, R.drawable.beard_thumb10, R.drawable.beard_thumb11, R.drawable.beard_thumb12,
            R.drawable.beard_thumb13, R.drawable.beard_thumb14, R.drawable.beard_thumb15, R.drawable.beard_thumb16, R.drawable.beard_thumb17, R.drawable.beard_thumb18,
            R.drawable.beard_thumb19, R.drawable.beard_thumb20, R.drawable.beard_thumb21, R.drawable.beard_thumb22
    };

    /**
     * Seventeen entries, matched one for one by index with hairThumbs.
     */
    public static int []hairImages = new int[]{
            R.drawable.hair1, R.drawable.hair2, R.drawable.hair3, R.drawable.hair4, R.drawable.hair5, R.drawable.hair6,
            R.drawable.hair7, R.drawable.hair8, R.drawable.hair9, R.drawable.hair10, R.drawable.hair11, R.drawable.hair12,
            R.drawable.hair13, R.drawable.hair14, R.drawable.hair15, R.drawable.hair16, R.drawable.hair17
    };

    /**
     * Thumbnail ids ordered as in hairImages.
     */
    public static int []hairThumbs = new int[]{
            R.drawable.hair_thumb1, R.drawable.hair_thumb2, R.drawable.hair_thumb3, R.drawable.hair_thumb4, R.drawable.hair_thumb5, R.drawable.hair_thumb6,
            R.drawable.hair_thumb7, R.drawable.hair_thumb8, R.drawable.hair_thumb9, R.drawable.hair_thumb10, R.drawable.hair_thumb11, R.drawable.hair_thumb12,
            R.drawable.hair_thumb13, R.drawable.hair_thumb14, R.drawable.hair_thumb15, R.drawable.hair_thumb16, R.drawable.hair_thumb17
    };
}
