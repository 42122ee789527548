/*
 * Reports the device's connection type and its first non-loopback local IP address.
 * getNetworkState checks for an active network first, then Wi-Fi, then mobile. It returns one of
 * the NETWORN codes and also stores that code in the static NetState for other code to read.
 */
package com.dorraria.r2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络相关工具类
 */
public class NetUtil {

    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;
    public static final int NETWORN_UNKNOWN = 3;
    //0：无；1：wifi；2：mobile；3：未知
    public static int NetState = 1 ;

    /**
     * 获取当前网络状态值
     *
     * @param context
     * @return 网络连接状态值
     */
    public static int getNetworkState ( Context context ) {
        int state = NETWORN_NONE;
        ConnectivityManager connManager = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );

        // 无可用网络
        if ( connManager . getActiveNetworkInfo() == null || !connManager . getActiveNetworkInfo() . isAvailable() ) {
            state = NETWORN_NONE;
            NetState = NETWORN_NONE ;
            return state;
        }
        // Wifi
        NetworkInfo wifiInfo = connManager . getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        NetworkInfo.State stateWifi = wifiInfo == null ? null : wifiInfo . getState();
        // A connected or connecting Wi-Fi link wins even if mobile is also up. Only otherwise is
        // mobile checked.
        if ( NetworkInfo.State.CONNECTED != stateWifi && NetworkInfo.State.CONNECTING != stateWifi ) {
            // Mobile
            NetworkInfo mobileInfo = connManager . getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
            NetworkInfo.State stateMobile = mobileInfo == null ? null : mobileInfo . getState();
            if ( NetworkInfo.State.CONNECTED == stateMobile || NetworkInfo.State.CONNECTING == stateMobile ) {
                NetState = NETWORN_MOBILE ;
                return NETWORN_MOBILE;
            }
            // This is reached when a network is active but neither Wi-Fi nor mobile is connected
            // or connecting, for example another link type, and it gives 3.
            state = NETWORN_UNKNOWN;
            NetState = NETWORN_UNKNOWN ;
        } else {
            state = NETWORN_WIFI;
            NetState = NETWORN_WIFI ;
            return state;
        }
        return state;
    }


    /**
     * 获取第一个非回环地址
     */
    public static String getLocalIpAddress() {

        try {
            // Interfaces and addresses are scanned in enumeration order and there is no IPv4
            // filter, so the first non-loopback address may be IPv4 or IPv6.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        // Returns null when no non-loopback address exists or enumeration throws a
        // SocketException.
        return null;
    }


}
