/*
 * Keeps app-wide cached lists of countries, time zones and currencies loaded from the server, and
 * checks the server for a newer app version. init starts three independent requests on the IO
 * scheduler; each result comes back on the main thread and replaces its cached list only when it
 * is non-empty, so the getters return empty lists until a fetch succeeds and keep older data if a
 * later fetch fails. getAppVersion sends the installed version name and treats an empty reply as
 * "no update", clearing any stored downloaded APK. Otherwise it deletes that APK and may show a
 * download prompt, and the "later" button stores today's date in ApkUpdataSharedPreference to hold
 * back further prompts.
 */
package com.norverio.esolar.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.GetCountryListResponse;
import com.norverio.esolar.api_json.Response.GetCurrencyListResponse;
import com.norverio.esolar.api_json.Response.GetNewAppVersionResponse;
import com.norverio.esolar.api_json.Response.GetZoneListResponse;
import com.norverio.esolar.helper.APKDownloadService;
import com.norverio.esolar.model.Country;
import com.norverio.esolar.model.Currency;
import com.norverio.esolar.model.Zone;
import com.norverio.esolar.sharedpreference.ApkUpdataSharedPreference;
import com.norverio.esolar.utils.L;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GlobalDataManager {

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static GlobalDataManager globalDataManager;
    /**
     * These three list objects are never reassigned. Their contents are replaced in place, so
     * references handed out by the getters always show the latest cached data.
     */
    private List<Country> countryList = new ArrayList<>();
    private List<Zone> zoneList = new ArrayList<>();
    private List<Currency> currencyList = new ArrayList<>();

    /**
     * The method is synchronized, so two threads calling it at the same time cannot each create an
     * instance.
     */
    public synchronized static GlobalDataManager getInstance() {
        if (globalDataManager == null) {
            globalDataManager = new GlobalDataManager();
        }
        return globalDataManager;
    }

    /**
     * The three requests run in parallel with no ordering between them. Calling init again starts
     * fresh requests, and each successful one overwrites its list.
     */
    public void init() {
        Observable.fromCallable(new Callable<List<Country>>() {
            @Override
            public List<Country> call() throws Exception {
                // execute() blocks on the network. That is only acceptable because
                // subscribeOn(Schedulers.io()) keeps this callable off the main thread.
                Call<GetCountryListResponse> call = JsonHttpClient.getInstence().getJsonApiService().getCountryList();
                Response<GetCountryListResponse> response = call.execute();
                MobclickAgent.onEvent(AppContext.getInstance(), "GetCountryList");
                // Retrofit's body() is null for a non-successful HTTP response. The resulting
                // exception goes to onError, and the cached list is left unchanged.
                return response.body().getCountryList();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Country>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The cache keeps its previous contents, or
                        // stays empty if nothing has ever loaded.
                        L.e(e);
                    }

                    @Override
                    public void onNext(List<Country> countries) {
                        // A null or empty reply is ignored, so a bad response cannot wipe a list
                        // loaded earlier.
                        if (null != countries && !countries.isEmpty()) {
                            // The clear and addAll run on the main thread, so main-thread readers
                            // never see a half-filled list.
                            countryList.clear();
                            countryList.addAll(countries);
                        }
                    }
                });
        Observable.fromCallable(new Callable<List<Zone>>() {
            @Override
            public List<Zone> call() throws Exception {
                // The zone list is requested per language: "zh-CN" when Utils.isChineseEnv() is
                // true, otherwise "en-US".
                Call<GetZoneListResponse> call = JsonHttpClient.getInstence().getJsonApiService().getZoneList(Utils.isChineseEnv() ? "zh-CN" : "en-US");
                Response<GetZoneListResponse> response = call.execute();
                MobclickAgent.onEvent(AppContext.getInstance(), "GetTimeZoneList");
                return response.body().getZoneList();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Zone>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                    }

                    @Override
                    public void onNext(List<Zone> zoneList) {
                        if (null != zoneList && !zoneList.isEmpty()) {
                            // The parameter has the same name as the field, so the field must be
                            // qualified with GlobalDataManager.this.
                            GlobalDataManager.this.zoneList.clear();
                            GlobalDataManager.this.zoneList.addAll(zoneList);
                        }
                    }
                });
        Observable.fromCallable(new Callable<List<Currency>>() {
            @Override
            public List<Currency> call() throws Exception {
                Call<GetCurrencyListResponse> call = JsonHttpClient.getInstence().getJsonApiService().getCurrencyList();
                Response<GetCurrencyListResponse> response = call.execute();
                MobclickAgent.onEvent(AppContext.getInstance(), "GetCurrencyList");
                return response.body().getCurrencyList();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Currency>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                    }

                    @Override
                    public void onNext(List<Currency> currencies) {
                        if (null != currencies && !currencies.isEmpty()) {
                            currencyList.clear();
                            currencyList.addAll(currencies);
                        }
                    }
                });
    }

    public void getAppVersion(final Context context) {

        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Call<GetNewAppVersionResponse> call = JsonHttpClient.getInstence().getJsonApiService()
                        .getNewAppVersion(Utils.getPackageVersionName());
                Response<GetNewAppVersionResponse> response = call.execute();
                MobclickAgent.onEvent(AppContext.getInstance(), "GetNewAppVersion");
                Log.d("", "==>>getAppVersion:Curr_version:" + Utils.getPackageVersionName() + ";Result=" + response.body().getResponeData());
                return response.body().getResponeData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                    }

                    @Override
                    public void onNext(String result) {
                        // Empty result means no update, so any APK saved by an earlier download is
                        // discarded.
                        if (TextUtils.isEmpty(result)) {
                            // 直接判断有没有保存的文件否则就移除
                            String apkInfoString = ApkUpdataSharedPreference.getApkInfoString("");
                            if (!apkInfoString.isEmpty()) {
                                // The stored string is appended directly to the storage root, so
                                // it must carry its own leading separator.
                                final String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + apkInfoString;
                                // If external storage is not mounted, nothing is deleted and the
                                // stored name is kept for a later check.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    File file = new File(apkPath);
                                    if (file.exists()) {
                                        file.delete();
                                        ApkUpdataSharedPreference.putApkInfoString("");
                                    }
                                    // The stored name is cleared whether or not the file was still
                                    // on disk.
                                    ApkUpdataSharedPreference.putApkInfoString("");
                                }
                            }
                        } else {
                            //直接判断有没有保存的文件
                            try {
                                // With an update available, any previously saved APK is deleted
                                // before prompting. The stored name itself is cleared here only if
                                // an exception occurs.
                                String apkName = ApkUpdataSharedPreference.getApkInfoString("");
                                String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + apkName;
                                File file = new File(apkPath);
                                if (!apkName.isEmpty() && file.exists()) {
                                    file.delete();
                                }
                                ApkUpdataSharedPreference.getTimeStr("");
                                //直接判断有没有保存的文件,时间为空 或者 一天后才弹窗提示
                                if (ApkUpdataSharedPreference.getTimeStr("") == null || ApkUpdataSharedPreference.getTimeStr("").equals("")) {
                                    updateDialog(result);
                                }
                                // A date saved by the "later" button holds back the prompt for as
                                // long as Utils.IsToday accepts it.
                                if (!Utils.IsToday(ApkUpdataSharedPreference.getTimeStr(""))) {
                                    updateDialog(result);//新的版本
                                }
                            } catch (Exception e) {
                                // Any exception from the file checks or from building the dialog
                                // clears the stored APK name instead of crashing the observer.
                                ApkUpdataSharedPreference.putApkInfoString("");
                            }
                        }
                    }

                    // Builds a two-button confirm dialog on whichever activity ActivityManager
                    // reports as current. "Download" starts the APK download, and "later" records
                    // the current date.
                    private void updateDialog(final String result) throws Exception {
                        Dialog dialog = ViewUtils.buildDialogConfirm2(
                                ActivityManager.getInstance().getCurrentActivity(),
                                AppContext.getInstance().getString(R.string.new_app_version_message),
                                AppContext.getInstance().getString(R.string.new_app_version_download),
                                AppContext.getInstance().getString(R.string.new_app_version_later),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.toast(R.string.downloading);
                                        Intent intent = APKDownloadService.createIntent(
                                                ActivityManager.getInstance().getCurrentActivity(),
                                                result);
                                        // The service is started through the application context;
                                        // the intent carries the server's result string.
                                        AppContext.getInstance().startService(intent);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This date is what the IsToday check reads on the next
                                        // version check.
                                        ApkUpdataSharedPreference.putTimeStr(Utils.getNowDateShort());
                                    }
                                });
                        dialog.show();
                    }

                    // Only runs when storage is mounted. An existing file leads to the install
                    // prompt; a missing file clears the stored name and falls back to the download
                    // prompt.
                    public void getApkInfo(final Context context, String apkPath, String result) throws Exception {
                        //如果是sdk挂载的，且存在该文件，就直接弹窗提示下载，否则就移除
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            File file = new File(apkPath);
                            if (file.exists()) {
                                updateApkDialog(context, file);
                            } else {
                                ApkUpdataSharedPreference.putApkInfoString("");
                                updateDialog(result);
                            }
                        }
                    }

                    // Offers to install an already downloaded APK file. The dialog has only a
                    // confirm listener, so declining simply closes it.
                    private void updateApkDialog(final Context context, final File file) throws Exception {

                        Dialog dialog = ViewUtils.buildDialogConfirm(
                                ActivityManager.getInstance().getCurrentActivity(),
                                AppContext.getInstance().getString(R.string.has_new_apk_notice),
                                AppContext.getInstance().getString(R.string.new_app_version_download),
                                AppContext.getInstance().getString(R.string.new_app_version_later),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
                                            installAPKIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                            // NEW_TASK is needed because the supplied context may
                                            // not be an Activity.
                                            installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The grant flags pass URI access on to the activity
                                            // that handles the install intent.
                                            installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            installAPKIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            context.startActivity(installAPKIntent);
                                        } catch (Exception e) {
                                            // Failures to start the installer are only printed;
                                            // the dialog has already been dismissed.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        dialog.show();
                    }
                });
    }

    /**
     * Returns the live shared list, which is empty until init's fetch succeeds. Modifying it
     * changes the cache for every caller.
     */
    public List<Country> getCountryList() {
        return countryList;
    }

    /**
     * Same live-list behaviour as getCountryList. The names come in the language chosen when init
     * ran.
     */
    public List<Zone> getZoneList() {
        return zoneList;
    }

    /**
     * Live shared currency list, filled by init and replaced only by a later non-empty fetch.
     */
    public List<Currency> getCurrencyList() {
        return currencyList;
    }
}
