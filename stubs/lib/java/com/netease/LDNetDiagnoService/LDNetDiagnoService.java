// Stand-in for NetEase LDNetDiagnoService: a network diagnosis run in the background. It reports the
// app and device information, resolves the domain with DNS, then tries a TCP connection to port 80
// of each address found, passing each line to the listener on the main thread. There is no native
// traceroute here, so setIfUseJNICTrace has no effect.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LDNetDiagnoService extends AsyncTask<String, String, String> {

    private static final int PORT = 80;
    private static final int CONNECT_TIMEOUT = 3000;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final String carrierName;
    private final String isoCountryCode;
    private final String mobileCountryCode;
    private final String mobileNetCode;
    private final LDNetDiagnoListener listener;
    private final StringBuilder log = new StringBuilder();

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String domain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener) {
        this.context = context.getApplicationContext();
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.carrierName = carrierName;
        this.isoCountryCode = isoCountryCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetCode = mobileNetCode;
        this.listener = listener;
    }

    public void setIfUseJNICTrace(boolean use) {
        // No native traceroute in this stand-in.
    }

    /**
     * Stops the diagnosis; the listener hears nothing more.
     */
    public void stopNetDialogsis() {
        cancel(true);
    }

    @Override
    protected String doInBackground(String... params) {
        record("开始诊断...\n");
        record("应用code:\t" + appCode + "\n");
        record("应用名称:\t" + appName + "\n");
        record("应用版本:\t" + appVersion + "\n");
        record("用户id:\t" + uid + "\n");
        record("机器类型:\t" + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL + "\n");
        record("系统版本:\t" + Build.VERSION.RELEASE + "\n");
        record("机器ID:\t" + deviceId + "\n");
        record("运营商:\t" + carrierName + "\n");
        record("ISOCountryCode:\t" + isoCountryCode + "\n");
        record("MobileCountryCode:\t" + mobileCountryCode + "\n");
        record("MobileNetworkCode:\t" + mobileNetCode + "\n");

        // The library also logs the local IP, gateway and DNS servers here; this stub logs only
        // whether, and over what type of network, the device is connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        record("当前是否联网:\t" + (connected ? "已联网" : "未联网") + "\n");
        if (connected) {
            record("当前联网类型:\t" + info.getTypeName() + "\n");
        }

        record("\n诊断域名 " + domain + "...\n");
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(domain);
        } catch (Exception e) {
            record("DNS解析结果:\t解析失败 " + e + " (" + (System.currentTimeMillis() - start) + "ms)\n");
            return log.toString();
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            ips.append(address.getHostAddress()).append(",");
        }
        ips.setLength(ips.length() - 1);
        record("DNS解析结果:\t" + ips + " (" + (System.currentTimeMillis() - start) + "ms)\n");

        // The library also pings the domain alongside this test; this stub does not.
        record("\n开始TCP连接测试...\n");
        for (InetAddress address : addresses) {
            if (isCancelled()) {
                break;
            }
            long begin = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, PORT), CONNECT_TIMEOUT);
                record("connect to " + address.getHostAddress() + ":" + PORT + "\t"
                        + (System.currentTimeMillis() - begin) + "ms\n");
            } catch (Exception e) {
                record("connect to " + address.getHostAddress() + ":" + PORT + "\t失败 " + e + "\n");
            }
        }
        return log.toString();
    }

    private void record(String line) {
        if (isCancelled()) {
            return;
        }
        log.append(line);
        publishProgress(line);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (!isCancelled() && listener != null) {
            listener.OnNetDiagnoUpdated(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.OnNetDiagnoFinished(result);
        }
    }
}
