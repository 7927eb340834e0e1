/*
 * Opens driving directions from the device's stored position to a plant, using one of three map
 * apps chosen by type. When the app is absent it falls back to a web route page or a toast.
 * Nothing starts unless the GPS or network location provider is on. App presence is checked by
 * scanning every installed package, and coordinates are passed raw except for type 0, whose points
 * first go through bd_encrypt.
 */
package com.norverio.esolar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Toast;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.model.Plant;

import java.util.ArrayList;
import java.util.List;

public class NavigationUtils {

    private static final String GOOGLEMAP = "com.google.android.apps.maps";

    private static final String BAIDUMAP = "com.baidu.BaiduMap";

    private static final String GAODEMAP = "com.autonavi.minimap";

    /**
     * Serves as the source of resources and toasts and as the launcher for every intent.
     */
    private Activity activity;

    public NavigationUtils(Activity activity) {
        this.activity = activity;
    }

    public void startNavigate(Plant plant, int type, double plant_Latitude, double plant_Longitude) {
        if (!isOPen(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.map_open_loc), Toast.LENGTH_SHORT).show();
        } else {
            // The origin is read from static fields on AppContext, so it is only as current as
            // their last write.
            double currLatitude = AppContext.currLatitude;
            double currLongitude = AppContext.currLongitude;
            // Both points are converted on every call, but only the type 0 branch reads the
            // converted values.
            double[] bd_loc1 = bd_encrypt(currLatitude, currLongitude);
            double Latitude_bd1 = bd_loc1[0];
            double Longitude_bd1 = bd_loc1[1];
            double[] bd_loc = bd_encrypt(plant_Latitude, plant_Longitude);
            double plant_Latitude_bd = bd_loc[0];
            double plant_Longitude_bd = bd_loc[1];

            if (type == 0) {//百度
                if (isAvilible(activity, BAIDUMAP)) {
                    //表示已安装
                    Intent intent = new Intent();
                    // The app URI carries only the converted destination and no origin
                    // coordinates.
                    intent.setData(Uri.parse("baidumap://map/direction?region=" +
                            activity.getResources().getString(R.string.map_myplace) + "&destination=" + plant_Latitude_bd + "," + plant_Longitude_bd + "&mode=driving"));
                    activity.startActivity(intent);
                } else {
                    // The web fallback sends both converted points, with the plant name and city
                    // joined straight into the query text.
                    Uri mapUri = Uri.parse("http://api.map.baidu.com/direction?origin=latlng:"
                            + Latitude_bd1 + "," + Longitude_bd1 + "|name:" + activity.getResources().getString(R.string.map_myplace)//我的位置
                            + " &destination=latlng:" + plant_Latitude_bd + "," + plant_Longitude_bd + "|name:"//终点
                            + plant.getName() + "&mode=driving&region="
                            + plant.getCity()
                            + "&output=html" + "&src=src=examplecorp|exampleapp");
                    Intent loction = new Intent(Intent.ACTION_VIEW, mapUri);
                    activity.startActivity(loction);
                }
            } else if (type == 1) {//高德
                if (isAvilible(activity, GAODEMAP)) {
                    // Type 1 uses raw coordinates, and setPackage pins the intent to that app so
                    // no chooser is shown.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("androidamap://route?sourceApplication=softname&slat=" + currLatitude
                                    + "&slon=" + currLongitude + "&sname=" + activity.getResources().getString(R.string.map_myplace) + "&dlat=" + plant_Latitude
                                    + "&dlon=" + plant_Longitude + "&dname=" + plant.getName() + "&dev=1&m=1&t=2&showType=1"));
                    intent.setPackage(GAODEMAP);
                    activity.startActivity(intent);
                } else {
                    // The web form orders each point as longitude, latitude, name, the reverse of
                    // the app URI above.
                    Uri mapUri = Uri.parse("http://uri.amap.com/navigation?from="
                            + currLongitude + "," + currLatitude + "," + activity.getResources().getString(R.string.map_myplace)//我的位置
                            + "&to=" + plant_Longitude + "," + plant_Latitude + ","//终点
                            + plant.getName() + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
                    Intent loction = new Intent(Intent.ACTION_VIEW, mapUri);
                    activity.startActivity(loction);
                }

            } else {//谷歌
                if (isAvilible(activity, GOOGLEMAP)) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("http://maps.google.com/maps?" +
                                    "saddr=" + currLatitude + "," + currLongitude +//起点
                                    " &daddr=" + plant_Latitude + "," + plant_Longitude +//终点
                                    "&avoid=highway&language=en-us"));
                    intent.addFlags(0);
                    // The activity is targeted by class name, so if it is missing startActivity
                    // throws ActivityNotFoundException instead of falling back.
                    intent.setClassName(GOOGLEMAP, "com.google.android.apps.maps.MapsActivity");
                    activity.startActivity(intent);
                } else {
                    // Every type other than 0 and 1 lands here, so this branch has no web fallback
                    // and only shows an install prompt.
                    Toast.makeText(activity, activity.getResources().getString(R.string.map_install), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns {latitude, longitude}. The input is treated as a point with x = longitude and y =
     * latitude, turned into a radius and angle with small sine and cosine perturbations, turned
     * back into coordinates and shifted by fixed offsets. For (0, 0), z is 0, so the result is
     * exactly (0.006, 0.0065).
     */
    private double[] bd_encrypt(double gg_lat, double gg_lon) {
        double[] bd_loc = new double[2];
        double x_pi = 52.35987755982988;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_loc[0] = z * Math.sin(theta) + 0.006;
        bd_loc[1] = z * Math.cos(theta) + 0.0065;
        return bd_loc;
    }

    /**
     * True when either the GPS or the network provider is enabled; it checks neither the
     * permission nor whether a fix exists.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // getting network status
        boolean isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGPSEnabled || isNetworkEnabled;
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            // A null package list leaves packageNames empty, so the method then returns false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
