/*
 * Static helpers used across the app: toasts, checks of the signed-in user, locale and SIM, number
 * and address text, Base64 pictures, date formatting and stepping, reverse geocoding, last known
 * location and an AMap tile overlay. The helpers that need a context but take none use
 * AppContext.getInstance(). Apart from constants, the class keeps no fields, and each call builds
 * its own formatter, geocoder or calendar. Text written by getDayTime parses back in IsToday
 * because both use the same day pattern.
 */
package com.norverio.esolar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.User;
import com.norverio.esolar.model.UserLocate;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /** Map tiles laid over AMap outside China, where AMap has no street data. */
    private static final String MAP_TILE_URL = "http://mt1.google.com/vt/lyrs=m&x=%d&y=%d&z=%d";

    // ---- toasts ----

    public static void toast(int resId) {
        // The application context lets the toast show even after the calling activity has
        // finished.
        Toast.makeText(AppContext.getInstance(), resId, Toast.LENGTH_LONG).show();
    }

    public static void toast(String text) {
        Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Same as toast(int), but shown for the short duration.
     */
    public static void toastShort(int resId) {
        Toast.makeText(AppContext.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast from any thread: it is shown on the main thread.
     */
    public static void handleToast(final int resId) {
        AppContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                toast(resId);
            }
        });
    }

    // ---- user and environment ----

    /**
     * The demo account (name "demo", any case) may look but not change anything.
     */
    public static boolean isDemo() {
        User user = AuthManager.getInstance().getUser();
        // A null user or null name gives false, so being logged out is not treated as demo.
        return user != null && user.getName() != null && user.getName().equalsIgnoreCase("demo");
    }

    /**
     * Reads the language from the context's resource configuration, which can differ from the JVM
     * default that isChineseEnv reads.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isChineseEnv() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isCN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Compares only the country, ignoring case; a zh_TW locale gives false, while en_CN gives
        // true.
        return locale != null && "CN".equalsIgnoreCase(locale.getCountry());
    }

    /**
     * A SIM of a mainland China operator (MCC 460).
     */
    public static boolean isChinaSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the MCC followed by the MNC, or empty text when there is no SIM,
        // and both empty text and a missing service give false.
        String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        return operator != null && operator.startsWith("460");
    }

    public static String getPackageVersionName() {
        Context context = AppContext.getInstance();
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Never returns null; a missing name or package gives "".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---- text ----

    public static boolean isTrueURL(String url) {
        // Null gives false; otherwise the whole text must match Patterns.WEB_URL.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Address, city and country joined with ", ", leaving out the empty ones.
     */
    /**
     * A plant picture that is no URL is Base64 text. Empty or malformed text gives an empty array,
     * which fails to decode as an image, so the error placeholder shows.
     */
    public static byte[] decodePicture(String picture) {
        try {
            return TextUtils.isEmpty(picture) ? new byte[0] : Base64.decode(picture, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Base64.decode refuses malformed input
            return new byte[0];
        }
    }

    public static String getFormatAddress(String country, String city, String address) {
        StringBuilder builder = new StringBuilder();
        // Order is address, city, country, and each part is trimmed; (" China", "Shanghai ", "")
        // gives "Shanghai, China".
        for (String part : new String[]{address, city, country}) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }

    /**
     * The number rounded half up to the given decimals; "" for empty or non-numeric text.
     */
    public static String getDecimalStr(String number, int scale) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            // Half-up rounding goes away from zero, so "2.345" with scale 2 gives "2.35" and
            // "-1.5" with scale 0 gives "-2". toPlainString never uses exponent notation.
            return new BigDecimal(number.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Catches text such as "abc" that BigDecimal refuses.
            return "";
        }
    }

    // ---- dates (the chart labels are parsed back with the same patterns) ----

    public static String getDayTime(long time) {
        // Uses the default locale and time zone, and a new formatter on every call, so no
        // formatter instance is shared.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String getMonthTime(long time) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(time));
    }

    public static String getYearTime(long time) {
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(time));
    }

    public static String getNowDateShort() {
        return getDayTime(System.currentTimeMillis());
    }

    /**
     * Whether a date written by getNowDateShort is today.
     */
    public static boolean IsToday(String day) throws ParseException {
        // Text that does not fit the pattern throws ParseException to the caller; comparing the
        // reformatted day means only the calendar day matters.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day);
        return getDayTime(date.getTime()).equals(getNowDateShort());
    }

    public static long plusOneDay(long time) {
        // These six helpers differ only in the field and sign passed to add.
        return add(time, Calendar.DAY_OF_MONTH, 1);
    }

    public static long plusOneMonth(long time) {
        return add(time, Calendar.MONTH, 1);
    }

    public static long plusOneYear(long time) {
        return add(time, Calendar.YEAR, 1);
    }

    public static long subtractOneDay(long time) {
        return add(time, Calendar.DAY_OF_MONTH, -1);
    }

    public static long subtractOneMonth(long time) {
        return add(time, Calendar.MONTH, -1);
    }

    public static long subtractOneYear(long time) {
        return add(time, Calendar.YEAR, -1);
    }

    private static long add(long time, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.add carries over into larger fields and clamps to shorter months, so the 31st
        // plus one month lands on the last day of a 30-day month.
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    // ---- location ----

    /**
     * Outside the rectangle that holds mainland China (where AMap uses shifted coordinates).
     */
    public static boolean outOfChina(double lat, double lon) {
        // A point exactly on an edge of the box counts as inside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * The solar time zone of a longitude, written like the zone list's labels: "UTC+08:00".
     */
    public static String getUTCZone(double lat, double lon) {
        // One hour per 15 degrees of longitude, rounded: longitude 121.5 gives 8.1, so
        // "UTC+08:00", and longitude -73.9 gives -4.93, so -5 and "UTC-05:00".
        int hours = (int) Math.round(lon / 15.0);
        return String.format(Locale.US, "UTC%s%02d:00", hours < 0 ? "-" : "+", Math.abs(hours));
    }

    public static String getCountryName(double lat, double lon) {
        Address address = getAddress(AppContext.getInstance(), lat, lon);
        // "" when nothing is found or the address has no country.
        return address == null || address.getCountryName() == null ? "" : address.getCountryName();
    }

    /**
     * Reverse geocoding with the system geocoder; null when it finds nothing. Blocks: call it off the
     * main thread.
     */
    public static UserLocate getUserAddressInfo(Activity activity, double lat, double lon) {
        Address address = getAddress(activity, lat, lon);
        if (address == null) {
            return null;
        }
        UserLocate userLocate = new UserLocate();
        userLocate.setZoneUTC(getUTCZone(lat, lon));
        userLocate.setCountryName(address.getCountryName());
        // Falls back to the admin area when the address has no locality.
        userLocate.setLocalcity(TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality());
        // getMaxAddressLineIndex is -1 when there are no address lines, and the thoroughfare is
        // used instead.
        userLocate.setStreet(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getThoroughfare());
        userLocate.setLatitude(String.valueOf(lat));
        userLocate.setLongitude(String.valueOf(lon));
        return userLocate;
    }

    private static Address getAddress(Context context, double lat, double lon) {
        // Devices without a geocoder backend return null without trying.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Asks for at most one result; network failures and out-of-range coordinates throw,
            // and those are logged and give null.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            L.e(e);
            return null;
        }
    }

    /**
     * The newest last known position of the system providers; null without the location
     * permission or when no provider has one.
     */
    public static Location getLocationWithSystemApi(Activity activity) {
        // Either the fine or the coarse permission is enough to continue.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked.
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // The most recent fix wins by its timestamp, whatever its accuracy.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                L.e(e);
            }
        }
        return best;
    }

    /**
     * Lays street tiles over an AMap outside China.
     */
    public static TileOverlay setGaodeMapTile(AMap aMap) {
        // Tiles are 256 by 256 pixels, and x, y and zoom fill the URL pattern in that order.
        UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    return new URL(String.format(Locale.US, MAP_TILE_URL, x, y, zoom));
                } catch (MalformedURLException e) {
                    // Gives no URL for that tile when the formatted text is not a valid URL.
                    return null;
                }
            }
        };
        // Returns the overlay so the caller can remove it later.
        return aMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
    }
}
