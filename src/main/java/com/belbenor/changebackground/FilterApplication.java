/*
 * Sets up the application process and loads ad settings and a list of other apps from a backend
 * over HTTP through Volley. attachBaseContext installs multidex, and a static block enables vector
 * drawables from resources. onCreate sets a StrictMode file-URI check and queues a GET for the
 * background JSON, whose handler copies this app's ad identifiers into static fields of
 * ConstantClass and then initializes MobileAds. It then calls loadCategories, which queues a
 * second GET whose result is appended to ConstantClass.new_moreApp. Both responses arrive
 * asynchronously, so this shared static state is filled only some time after onCreate returns.
 */
package com.belbenor.changebackground;

import com.android.volley.toolbox.Volley;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.net.cache.CachingStringRequest;
import com.ads.constants.ConstantClass;
import c.b.a.StringPair;
import com.google.android.gms.ads.MobileAds;

import com.facebook.ads.AudienceNetworkAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterApplication extends Application {

    public static Bitmap backgroundBitmap;

    public com.android.volley.RequestQueue requestQueue;
    public CachingStringRequest pendingRequest;
    /**
     * Built once when the instance is made, so the backend system property has to be set before
     * the Application object exists to take effect here.
     */
    public String backgroundUrl = backendUrl() + "/instantloan/background.json";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // setVmPolicy replaces the whole VM policy, so file-URI exposure is the only VM check in
        // force after this.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode
                    .VmPolicy
                    .Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }

        requestQueue = Volley.newRequestQueue(this);
        pendingRequest = new CachingStringRequest(Request.Method.GET, this.backgroundUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            // Every entry whose PackageName equals this app's package overwrites
                            // the fields, so if several match, the last one wins.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                if (data.getString("PackageName").equals(getPackageName())) {
                                    // A missing key makes getString or getBoolean throw, which
                                    // ends the loop; fields set before that key keep their new
                                    // values, and the rest keep their old ones.
                                    ConstantClass.add_banner_id = data.getString("ad_banner");
                                    ConstantClass.ad_inter_id = data.getString("ad_inter");
                                    ConstantClass.ad_native_id = data.getString("ad_native");
                                    ConstantClass.ad_ex_id = data.getString("fb_inter");
                                    ConstantClass.facebook_banner_id = data.getString("fb_banner");
                                    ConstantClass.facebook_native_id = data.getString("fb_nativebanner");
                                    ConstantClass.add_show = data.getString("isadd");
                                    ConstantClass.admobappId = data.getString("ad_appid");
                                    ConstantClass.addShow = data.getBoolean("isshow");
                                    Log.e("adadd", String.valueOf(ConstantClass.addShow));

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so MobileAds is initialized even when parsing
                        // fails; it then uses whatever admobappId already held.
                        MobileAds.initialize(FilterApplication.this, ConstantClass.admobappId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("FilterApplication", "Error :" + error.toString());
                        // On a network or HTTP error, initialization still happens, with
                        // admobappId unchanged from its earlier value.
                        MobileAds.initialize(FilterApplication.this, ConstantClass.admobappId);
                    }
                }
        );

        requestQueue.add(pendingRequest);
        AudienceNetworkAds.isInAdsProcess(this);


        loadCategories();
    }

    public void loadCategories() {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode
                    .VmPolicy
                    .Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }
        // This replaces both fields set in onCreate. The first request was already added to its
        // own queue, so it still runs, but the fields now refer only to this queue and request.
        requestQueue = Volley.newRequestQueue(this);
        pendingRequest = new CachingStringRequest(Request.Method.GET, backendUrl() + "/instantloan/localadds.php?request_for=getcategories&package_name=" + this.getPackageName(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Reads the keys "1" up to length minus one, so an object with four
                            // keys is read at "1", "2" and "3". Any other key counts toward the
                            // length but is never read by name.
                            for (int i = 1; i < jsonObject.length(); i++) {
                                String app_name = jsonObject.getJSONObject(String.valueOf(i)).getString("app_name");
                                // A missing numbered key or field throws, which stops the loop;
                                // pairs already added stay in the list.
                                final String app_package = jsonObject.getJSONObject(String.valueOf(i)).getString("app_package");
                                String app_icon = jsonObject.getJSONObject(String.valueOf(i)).getString("app_icon");
                                Log.e("appicon", app_icon);
                                StringPair sp = new StringPair();
                                sp.path = app_icon;
                                sp.title = app_package;
                                // Items are appended without clearing the list or checking for
                                // duplicates, so each call to loadCategories adds its entries
                                // again.
                                ConstantClass.new_moreApp.add(sp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("FilterApplication", "Error :" + error.toString());
                    }
                }
        );

        requestQueue.add(pendingRequest);
    }

    /**
     * The backend's base address: the system property "changebackground.backend" when set (a local
     * server in a test or a run), else the address the app was made with.
     */
    public static String backendUrl() {
        return System.getProperty("changebackground.backend", "http://backend.example");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files are available by the time the
        // requests and ad SDKs are set up.
        androidx.multidex.MultiDex.install(this);
    }


}
