/*
 * Supports rewarded-video playback with a shared waiting dialog and two background HTTPS requests.
 * LoadingDialog and HideLoadingDialog share one ProgressDialog, which is created on demand and
 * dropped on dismissal. CheckRewardedVideoSupport fetches a body tagged with the app version, the
 * Android ID, the native device id and the SDK level, then passes a support flag and view limits
 * to native code through mGLView.queueEvent. RewardedCount sends a one-way report for a video id
 * and ignores the response.
 */
package com.lanmerix.RewardedVideo;

import android.app.ProgressDialog;
import android.os.Build;
import android.provider.Settings;

import com.lanmerix.ew5s.mi.ew5Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoTool {
    /**
     * Non-null only between LoadingDialog and the dismissal in HideLoadingDialog. A repeated
     * LoadingDialog reuses the open dialog instead of stacking another one.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Touches the dialog directly, so callers must already be on the UI thread, as
     * showRewardedVideo is.
     */
    public static void LoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(ew5Activity.GetContext());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Waiting");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Posts to the UI thread, so the close handlers queued on mGLView can call it directly.
     * Setting the field to null makes the next LoadingDialog build a fresh dialog.
     */
    public static void HideLoadingDialog() {
        ew5Activity.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }


    /**
     * Runs the network check off the calling thread. Results reach native code later through
     * queued events, not as a return value.
     */
    public static void CheckRewardedVideoSupport() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doCheckRewardedVideoSupport();
            }
        });
        thread.start();
    }

    public native static String nativeGetDeviceID();

    /**
     * parseSupportJSON runs in finally, so native code always receives a support flag and times,
     * even when the request fails. In that case it gets false, limit 5 and cd 0.
     */
    private static void doCheckRewardedVideoSupport() {
        String id = Settings.Secure.getString(ew5Activity.GetContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;
        String json = "";

        try {
            // A failure anywhere in this block skips to catch and leaves json empty. That includes
            // building the URL, connecting, or an HTTP error status thrown by getInputStream.
            URL url = new URL(String.format(Locale.CHINA, "https://pvp.vendor-stats.example/games/ew5/advideosupport/mi/?version=%d&id=%s&uid=%s&os=%d", ew5Activity.AppVersionCode, id, nativeGetDeviceID(), Build.VERSION.SDK_INT));
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Powered By SampleDev)");
            httpsURLConnection.setRequestMethod("GET");
            httpsURLConnection.setConnectTimeout(5000);//请求超时时间5秒
            httpsURLConnection.setReadTimeout(5000);
            httpsURLConnection.connect();
            inputStream = httpsURLConnection.getInputStream();
            json = convertStreamToString(inputStream);
            // Passes the raw body, which enables video only if the body is exactly "true".
            // parseSupportJSON in finally queues its own value afterwards, so that later value is the
            // one left in effect.
            SetRewardedVideoSupport(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parseSupportJSON(json);

            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }

            // On success convertStreamToString has already closed this stream. This close covers
            // the paths where reading never ran.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins lines without their terminators, so a body of true followed by a newline becomes
     * exactly true. A read error returns whatever was read so far. The method closes the stream it
     * is given.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * The fields are read in the order support, cd, limit, and a missing or mistyped field stops
     * the read at that point. Fields read earlier keep their parsed values: with support and cd
     * present but no limit, native code gets the parsed support and cd.
     */
    private static void parseSupportJSON(String json) {
        String support = "false";
        int cd = 0;
        // stays 5 unless the whole response parsed
        int limit = 5;
        try {
            JSONObject jsonObject = new JSONObject(json);
            support = jsonObject.getString("support");
            cd = jsonObject.getInt("cd");
            limit = jsonObject.getInt("limit");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            SetRewardedVideoSupport(support);
            // The mission count sent to native code is fixed at 5, whatever the response says.
            SetRewardedTimes(limit, 5, cd);
        }


    }

    public native static void nativeSetRewardedVideoSupport(boolean enabled);

    /**
     * Only the exact lowercase string true enables video. Anything else, including an empty body
     * or a JSON body, disables it.
     */
    private static void SetRewardedVideoSupport(final String support) {
        final boolean EnableVideo = support.equals("true");
        ew5Activity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSetRewardedVideoSupport(EnableVideo);
            }
        });
    }

    public native static void nativeSetRewardedTimes(int times, int missionTimes, int CD);

    /**
     * The arguments are captured as finals and applied later, when mGLView runs the queued event.
     */
    private static void SetRewardedTimes(final int times, final int mission, final int CD) {
        ew5Activity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSetRewardedTimes(times, mission, CD);
            }
        });
    }


    /**
     * Reports one counted view for the given id on a new thread; nothing is returned or retried.
     */
    public static void RewardedCount(final int id) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Count(id);
            }
        });
        thread.start();
    }

    private static void Count(final int id) {
        String androidid = Settings.Secure.getString(ew5Activity.GetContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(String.format(Locale.CHINA, "https://www.vendor-site.example/Games/WC3/AdVideo/?id=%s&version=%s&video=%s&gid=%s&os=%d", androidid, ew5Activity.SetVersionName, id, nativeGetDeviceID(), Build.VERSION.SDK_INT));
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);//请求超时时间5秒
            connection.setReadTimeout(5000);
            connection.connect();
            // Opening the input stream completes the request. The body is never read, and errors
            // are only printed.
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
