package com.belbenor.changebackground;

import a.a.a.a.a_2;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import b.b.k.n;

import c.a.b.o;
import c.a.b.s;
import app.net.cache.i;
import com.ads.constants.ConstantClass;
import c.b.a.StringPair;
import c.e.b.a.f.a.y32;

import com.facebook.ads.AudienceNetworkAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterApplication extends Application {

    public static Bitmap backgroundBitmap;

    public c.a.b.n requestQueue;
    public i pendingRequest;
    public String backgroundUrl = "http://backend.example/instantloan/background.json";

    static {
        n.a(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode
                    .VmPolicy
                    .Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }

        requestQueue = a_2.b(this);
        pendingRequest = new i(0, this.backgroundUrl,
                new o.b_2<String>() {
                    @Override
                    public void a(String response) {
                        Log.e("RESPONSE", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                if (data.getString("PackageName").equals(getPackageName())) {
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
                    }
                },
                new o.a_2() {
                    @Override
                    public void a(s error) {
                        Log.i("FilterApplication", "Error :" + error.toString());
                    }
                }
        );

        requestQueue.a(pendingRequest);
        AudienceNetworkAds.isInAdsProcess(this);
        String applicationId = ConstantClass.admobappId;
        y32.a().a(this,applicationId, null);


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
        requestQueue = a_2.b(this);
        pendingRequest = new i(0, "http://backend.example/instantloan/localadds.php?request_for=getcategories&package_name=" + this.getPackageName(),
                new o.b_2<String>() {
                    @Override
                    public void a(String response) {
                        Log.e("RESPONSE", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            for (int i = 1; i < jsonObject.length(); i++) {
                                String app_name = jsonObject.getJSONObject(String.valueOf(i)).getString("app_name");
                                final String app_package = jsonObject.getJSONObject(String.valueOf(i)).getString("app_package");
                                String app_icon = jsonObject.getJSONObject(String.valueOf(i)).getString("app_icon");
                                Log.e("appicon", app_icon);
                                StringPair sp = new StringPair();
                                sp.path = app_icon;
                                sp.title = app_package;
                                ConstantClass.new_moreApp.add(sp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new o.a_2() {
                    @Override
                    public void a(s error) {
                        Log.i("FilterApplication", "Error :" + error.toString());
                    }
                }
        );

        requestQueue.a(pendingRequest);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        b.r.a_2.b(this);
    }


}
