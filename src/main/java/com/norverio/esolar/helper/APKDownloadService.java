/*
 * Downloads an update APK in the background, checks it, and opens the system installer.
 * createIntent puts the URL in an extra. onHandleIntent streams the file to external storage and
 * reports progress through updateProgress. It then checks the signature with hasSameSignature,
 * records the file name in shared preferences, and launches the install intent. One builder and
 * one manager, set at the start of onHandleIntent, drive a single notification with id 0. That
 * notification moves from progress to finished or to failure. The count field lets only the first
 * intent of each service lifetime run.
 */
package com.norverio.esolar.helper;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.norverio.esolar.R;
import com.norverio.esolar.sharedpreference.ApkUpdataSharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class APKDownloadService extends IntentService {
    public static final String TAG = APKDownloadService.class.getSimpleName();
    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
    public Context mContext;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Counts the requests handled since the service was created, on the worker thread, so the
     * first one always runs; reset in onDestroy so the next download can run.
     */
    private int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        count = 0;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    public APKDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents queued behind the first one in the same service lifetime arrive here with count
        // 2 or more and return without downloading or posting a notification.
        if (++count > 1) {
            return;
        }
        mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this);
        String name = getString(getApplicationInfo().labelRes);
        int icon = R.drawable.ic_download;

        mBuilder.setContentTitle(name)
                .setSmallIcon(icon);
        // Posts 0% before connecting. mNotifyManager and mBuilder must already be set, because
        // updateProgress uses both.
        updateProgress(0);

        String urlStr = intent.getStringExtra(DOWNLOAD_URL);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // The saved bytes must be the APK itself, not a compressed form of it.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();
            final long bytetotal = urlConnection.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            in = urlConnection.getInputStream();
            File saveFile;
            File dir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            saveFile = new File(dir, getString(R.string.app_name) + System.currentTimeMillis() + ".apk");
            // Bytes go to a .tmp file and are renamed to .apk only after the read loop ends, so an
            // interrupted transfer leaves no .apk file from this run.
            File tempFile = new File(dir, getString(R.string.app_name) + System.currentTimeMillis() + ".tmp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[6 * 1024];
            int oldProgress = 0;
            while ((byteread = in.read(buffer)) != -1) {
                bytesum += byteread;
                out.write(buffer, 0, byteread);
                // The multiply is done in long so large files cannot overflow int. For example,
                // 3,000,000 of 12,000,000 bytes gives 25.
                int progress = (int) (bytesum * 100L / bytetotal);
                // 如果进度与之前进度相等，则不更新，如果更新太频繁，否则会造成界面卡顿
                if (progress != oldProgress) {
                    updateProgress(progress);
                }
                oldProgress = progress;
            }
            if (saveFile.exists()) {
                saveFile.delete();
            }
            tempFile.renameTo(saveFile);

            // The rename must come first because this check reads saveFile. On a mismatch the file
            // is deleted, and the thrown IOException goes to the catch, which posts the failure
            // notification.
            if (!hasSameSignature(saveFile)) {
                saveFile.delete();
                throw new IOException("Downloaded APK is not signed like the installed application");
            }

            // Stores the file name with a leading slash, relative to the external storage root the
            // file was written to.
            ApkUpdataSharedPreference.putApkInfoString("/" + saveFile.getName());


            Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);

            // chmod 644 makes the file readable by other processes such as the package installer.
            // The process is started but not waited on.
            String[] command = {"chmod", "644", saveFile.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();

            installAPKIntent.setDataAndType(
                    Uri.fromFile(saveFile),
                    "application/vnd.android.package-archive");

            // NEW_TASK is required when a service context starts an activity.
            installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installAPKIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(installAPKIntent);

            // Wraps the same install intent, so tapping the finished notification reopens the
            // installer. FLAG_AUTO_CANCEL below dismisses the notification on tap.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    installAPKIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentText(getString(R.string.download_finish))
                    .setProgress(0, 0, false);
            mBuilder.setContentIntent(pendingIntent);
            Notification noti = mBuilder.build();
            noti.flags = Notification.FLAG_AUTO_CANCEL;
            // Id 0 is shared with updateProgress and the failure path, so this replaces the
            // progress notification in place.
            mNotifyManager.notify(0, noti);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the try, including the signature mismatch, ends here.
            // setProgress(0, 0, false) removes the bar, and the failure text replaces the progress
            // under id 0.
            mBuilder.setContentText(getString(R.string.update_failure))
                    .setProgress(0, 0, false);
            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(pendingintent);
            Notification noti = mBuilder.build();
            mNotifyManager.notify(0, noti);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when the archive parses, names this app's package, and has the same set of
     * signatures as the installed app. Sets ignore order, so {A} against {A} passes while {A, B}
     * against {A} fails. An unreadable archive or an empty signature array gives false.
     */
    private boolean hasSameSignature(File apkFile) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
    }

    /**
     * Rewrites the shared builder's text and bar (out of 100) and reposts under id 0.
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent holding the blank Intent.
     */
    private void updateProgress(int progress) {
        mBuilder.setContentText(getString(R.string.downloading_apk_withprogress, progress))
                .setProgress(100, progress, false);
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingintent);
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Builds the explicit Intent that callers start the service with. The URL travels in the
     * DOWNLOAD_URL extra that onHandleIntent reads.
     */
    public static Intent createIntent(Context context, String downloadUrl) {
        Intent intent = new Intent();
        intent.setClass(context, APKDownloadService.class);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        return intent;
    }
}
