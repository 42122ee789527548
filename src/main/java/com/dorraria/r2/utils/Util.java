/*
 * Static helpers for toasts, starting activities and broadcasts, string checks and formatting,
 * list-view sizing, date-to-millisecond conversion, network and package checks, bitmap downscaling
 * and preferences. The toasts, dip2px, checkPackage and setPreferences reach resources through
 * AppInit.getContext() rather than a parameter. The static screenWidth, screenHeight and density
 * fields change only in getDisplayMetrics, and getTotalHeightofListView1 falls back to
 * screenWidth, so it depends on that call having run.
 */
package com.dorraria.r2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen; they use the application context of {@link AppInit}.
 */
public class Util {
    private static final String APP_PACKAGE_NAME = "com.dorraria.r2";
    /**
     * Prefix of every address getQiNiuPath builds.
     */
    private static final String QINIU_HOST = "http://media.example/";
    /**
     * Eleven digits, the first 1 and the second 3 to 9; e.g. "13000000000" matches, "12000000000"
     * does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * One character of the range U+4E00 to U+9FA5; isCN needs only one such character anywhere.
     */
    private static final Pattern CN = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Stays 1 until getDisplayMetrics runs.
     */
    public static float density = 1f;

    public static void showToastSHORT(String msg) {
        Toast.makeText(AppInit.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastSHORT(int resId) {
        Toast.makeText(AppInit.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLONG(String msg) {
        Toast.makeText(AppInit.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * flags -1 means none.
     */
    public static void startActivity(Context context, Class<?> cls, int flags) {
        startActivity(context, cls, flags, null);
    }

    public static void startActivity(Context context, Class<?> cls, int flags, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // -1 is the no-flags value; any other number, 0 included, goes to addFlags.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        // Only an Activity can start another inside its own task; any other context needs
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startBroadcast(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        // Limiting the intent to this app's package keeps other apps' receivers from getting it.
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }

    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 bytes give the same hash for the same text on every device; a null str throws
            // NullPointerException, which the catch wraps.
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 and zero-padding give two lowercase hex digits per byte, e.g.
                // -1 gives "ff" and 10 gives "0a", so the result has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java platforms must provide MD5 and UTF-8, so checked exceptions here are rewrapped
            // as unchecked rather than declared.
            throw new RuntimeException(e);
        }
    }

    /**
     * Trims leading and trailing blanks, full-width ones included.
     */
    public static String trim(String str) {
        if (str == null) {
            return null;
        }
        // \s does not cover the full-width space U+3000, hence the extra class; inner blanks stay.
        return str.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
    }

    public static boolean isMobileNO(String mobile) {
        // matches() needs the whole text to fit, so surrounding spaces make it false.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isCN(String str) {
        // find(), not matches(): e.g. "abc中" is true.
        return str != null && CN.matcher(str).find();
    }

    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            // Reading code points lets a surrogate pair above U+FFFF count as one value.
            int cp = str.codePointAt(i);
            // Counts everything from U+1F000 up, the symbol and dingbat blocks U+2600 to U+27BF,
            // variation selectors U+FE00 to U+FE0F and the zero-width joiner U+200D.
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D) {
                return true;
            }
            // Steps 1 or 2 chars so the next read starts on a whole code point.
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * The leading part of str that is at most maxLength characters long.
     */
    public static String getLimitSubstring(String str, int maxLength) {
        // Length counts UTF-16 chars; a shorter or equal text comes back as the same object.
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, maxLength);
    }

    /**
     * "1234.5" gives "1,234.50"; text that is not a number comes back unchanged.
     */
    public static String formatMoney(String money) {
        if (money == null) {
            return "";
        }
        try {
            // BigDecimal keeps the exact decimal; the pattern adds grouping and rounds to two
            // places half-even, e.g. "2.345" gives "2.34".
            return new DecimalFormat("#,##0.00").format(new BigDecimal(money.trim()));
        } catch (NumberFormatException e) {
            // BigDecimal throws this for any non-number, blank text included.
            return money;
        }
    }

    /**
     * True when name is already in the list.
     */
    public static boolean useList(Object[] list, String name) {
        for (Object o : list) {
            // Each non-null entry is compared by toString(); a null name never matches.
            if (o != null && o.toString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The address an uploaded file gets, from its file name ("/a.jpg").
     */
    public static String getQiNiuPath(String filename) {
        // The current milliseconds keep repeated uploads of one name apart; e.g. "/a.jpg" at time
        // t gives QINIU_HOST + t + "_a.jpg".
        return QINIU_HOST + System.currentTimeMillis() + "_" + filename.replace("/", "");
    }

    public static int dip2px(float dpValue) {
        float scale = AppInit.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest; e.g. 18dp at density
        // 2.75 is 49.5 + 0.5, so 50.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the height of a list inside a scroll view to the sum of its rows.
     */
    public static void getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row per index, no recycled view, so every row is inflated for the
            // measurement.
            View item = adapter.getView(i, null, listView);
            // With UNSPECIFIED width rows take their natural width, not the list's.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers; e.g. three 100px rows with 2px dividers give 304, and an
        // empty list gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * As {@link #getTotalHeightofListView}, for lists with header and footer rows (the adapter
     * then wraps them): every row is measured at the list's width.
     */
    public static void getTotalHeightofListView1(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the list's width is 0, so screenWidth stands in; AT_MOST lets a row be
        // narrower but not wider.
        int width = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth() > 0 ? listView.getWidth() : screenWidth,
                View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Gives a row with no layout params a full-width, wrap-height default before it is
            // measured.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Keeps the screen size and density in {@link #screenWidth}, {@link #screenHeight} and
     * {@link #density}.
     */
    public static void getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * "yyyy-MM-dd" to milliseconds; 0 when it does not parse.
     */
    public static long getStringToDatetoLong(String time) {
        return toLong(time, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm" to milliseconds; 0 when it does not parse.
     */
    public static long getStringToDatetoLong1(String time) {
        return toLong(time, "yyyy-MM-dd HH:mm");
    }

    private static long toLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            // SimpleDateFormat is lenient and ignores trailing text here: "2016-13-01" reads as 1
            // January 2017, and "2016-05-01 08:00" passes for the day pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm".
     */
    public static String getDateToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // No active network gives null, read as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Decodes a picture scaled down to about 480x800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // decoded.
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles the sample size while the next halving keeps both sides at or above 480 wide and
        // 800 high; e.g. 2000x3200 stops at 4 (500x800), and 3200x2000 stops at 2 (1600x1000).
        while (options.outWidth / (inSampleSize * 2) >= 480
                && options.outHeight / (inSampleSize * 2) >= 800) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // Must be cleared, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * True when an app with this package name is installed.
     */
    public static boolean checkPackage(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // The lookup throws NameNotFoundException when the package is absent, which is the
            // false answer.
            AppInit.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showDialog(Context context, String msg) {
        // AlertDialog closes itself after a button click, so the null listener leaves "确定" just
        // closing it.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void setPreferences(String key, boolean value) {
        // commit() writes on the calling thread before returning.
        AppInit.getContext().getSp().edit().putBoolean(key, value).commit();
    }

    /**
     * The package name; a constant, so it is known before the application starts.
     */
    public static String getAppPackageName() {
        return APP_PACKAGE_NAME;
    }
}
