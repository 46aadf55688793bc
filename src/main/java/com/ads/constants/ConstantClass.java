package com.ads.constants;

import c.b.a.StringPair;

import java.util.ArrayList;

/**
 * The ad configuration every screen reads: FilterApplication fills it from the backend's entry for
 * this app. Until then (or when the backend cannot be reached) the defaults below hold: the AdMob
 * network with Google's public test ids, which load nothing without a network.
 */
public class ConstantClass {
    /**
     * These are plain static fields read at each use, so values the backend sets later reach every
     * screen that reads them afterwards.
     */
    public static String add_banner_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_inter_id = "ca-app-pub-3940256099942544/1033173712";
    public static String ad_native_id = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_ex_id = "";
    public static String facebook_banner_id = "";
    public static String facebook_native_id = "";
    public static String add_show = "admob";
    public static String admobappId = "ca-app-pub-3940256099942544~3347511713";
    public static boolean addShow = true;
    /**
     * Starts empty and stays empty if the backend entry never arrives.
     */
    public static ArrayList<StringPair> new_moreApp = new ArrayList<>();
}
