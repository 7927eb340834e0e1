/*
 * Fetches three image URL lists (splash, login and dealer ad) from the image service on an IO
 * thread and hands each result to the view on the main thread. Each kind of request has its own
 * subscription field, and a new request starts only when that field is null or already
 * unsubscribed, so a call made while the previous one is still subscribed does nothing. Before any
 * fetch starts, the view gets getUrlsListStart, and any failure goes to getUrlsListFailed. The
 * splash path also compares the fetched list with a per-language cache in the "Global"
 * preferences, refreshes that cache and tells the view whether to show a banner. onDestroy cancels
 * all three subscriptions.
 */
package com.norverio.esolar.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.service.IImageService;
import com.norverio.esolar.service.impl.GetImageServiceImpl;
import com.norverio.esolar.ui.view.IImageUrlsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetImagePicUrlPresent extends IPresenter<IImageUrlsView> {

    private Subscription getDealeradImageSubscription;
    private Subscription getSplashPicUrlsListSubscription;
    private Subscription getLoginPicUrlsListSubscription;
    /**
     * One service instance per presenter, called from IO threads by all three fetch methods.
     */
    private IImageService iImageService = new GetImageServiceImpl();

    public GetImagePicUrlPresent(IImageUrlsView iView) {
        super(iView);
    }

    /**
     * The network call runs in fromCallable on Schedulers.io(), and the cache work in onNext runs
     * on the main thread.
     */
    public void getSplashPicUrlsList(final String type) {
        if (getSplashPicUrlsListSubscription == null || getSplashPicUrlsListSubscription.isUnsubscribed()) {
            iView.getUrlsListStart();
            getSplashPicUrlsListSubscription = Observable.fromCallable(new Callable<List<String>>() {
                @Override
                public List<String> call() throws Exception {
                    return iImageService.getSplashImageUrl(type);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<String>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            iView.getUrlsListFailed(e);
                        }

                        @Override
                        public void onNext(List<String> urlslist) {
                            boolean needShowBanner=false;

                            // The editor is opened here but writes only when saveUlrs commits it,
                            // on the first-time path or when a mismatch is found.
                            SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("Global", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // The count and the URLs are stored under keys with
                            // AppContext.language appended, so each language keeps its own cache,
                            // and a language with no cache reads as 0.
                            int listSize = sharedPreferences.getInt("start_ListSize"+ AppContext.language, 0);
                            List<String> shared_list =new ArrayList<>();
                            // With zero or one cached URL there is no comparison: the fetched list
                            // is stored and needShowBanner stays false.
                            if (listSize>1){
                                for (int i = 0; i < listSize; i++) {
                                    // Keys are "start_Urls" plus the index plus the language, the
                                    // same keys saveUlrs writes, and only listSize of them are
                                    // read.
                                    shared_list.add(sharedPreferences.getString("start_Urls" + i+ AppContext.language, ""));
                                }

                                ///需要显示banner的条件：1,shared 长度>1;2,net 长度>=1;3,至少一个图片的url 不匹配
                                needShowBanner=isNeedShowBanner(shared_list,urlslist,editor);
                                Log.d("getSplashPicUrlsList","==>>shared_list:"+shared_list+";\n"+urlslist+";\nneedShowBanner:"+needShowBanner);
                            }
                            else{
                                saveUlrs(editor, urlslist);
                            }

                            // The fetched list reaches the view on both branches, with the flag
                            // true only when isNeedShowBanner found a mismatch.
                            iView.getSplashUrlsSuccess(urlslist,needShowBanner);
                        }
                    });
        }
    }


    /**
     * Walks the fetched indices and stops at the first index that is past the end of the cached
     * list, or whose cached URL is missing from the fetched list. At that point it rewrites the
     * cache and returns true. Example: cached [a,b] with fetched [b,a] gives false, and fetched
     * [a,b,c] gives true at index 2. Cached [a,b] with fetched [a] checks only index 0 and returns
     * false, leaving the cache unchanged. A null or empty fetched list returns false without
     * touching the cache.
     */
    private boolean isNeedShowBanner(List<String> sharedList,List<String> netList,SharedPreferences.Editor editor){
        boolean r=false;
        if (netList==null||netList.size()<1){
            return false;
        }

        ///需要显示banner的条件：至少一个图片的url 不匹配
        for (int i = 0; i < netList.size(); i++) {
            if(i >= sharedList.size() || !netList.contains(sharedList.get(i))){
                Log.d("", "==>>isNeedStart(): true   !contains");
                r = true;
                saveUlrs(editor, netList);  //缓存新数据;
                break;
            }
        }
        if (r==false){
            Log.d("", "==>>isNeedStart():  false");
            return false;
        }
        return r;
    }

    /**
     * Writes each URL under its indexed key, then the count, and commits synchronously. Entries
     * from an older, longer list stay stored, but readers stop at the new count.
     */
    private void saveUlrs(SharedPreferences.Editor editor, List<String> urlslist) {
        for (int i = 0; i < urlslist.size(); i++) {
            String url = urlslist.get(i);
            editor.putString("start_Urls" + i+AppContext.language, url);
        }
        editor.putInt("start_ListSize"+AppContext.language, urlslist.size());
        editor.commit();
    }

    /**
     * Same single-request guard as the splash fetch, but the raw list goes straight to the view,
     * with no caching and no banner check.
     */
    public void getLoginPicUrlsList(final String type) {
        if (getLoginPicUrlsListSubscription == null || getLoginPicUrlsListSubscription.isUnsubscribed()) {
            iView.getUrlsListStart();
            getLoginPicUrlsListSubscription = Observable.fromCallable(new Callable<List>() {
                @Override
                public List call() throws Exception {
                    return iImageService.getLoginImageUrl(type);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            iView.getUrlsListFailed(e);
                        }

                        @Override
                        public void onNext(List urlslist) {
                            iView.getLoginUrlsSuccess(urlslist);
                        }
                    });
        }
    }

    /**
     * Same pattern for dealer ad images, and the list goes to the view unchanged.
     */
    public void getDealerADPicUrlsList(final String type) {
        if (getDealeradImageSubscription == null || getDealeradImageSubscription.isUnsubscribed()) {
            iView.getUrlsListStart();
            getDealeradImageSubscription = Observable.fromCallable(new Callable<List<String>>() {
                @Override
                public List<String> call() throws Exception {
                    return iImageService.getDealerADImageUrl(type);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<String>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            iView.getUrlsListFailed(e);
                        }

                        @Override
                        public void onNext(List<String> urlslist) {
                            iView.getDealerADUrlsSuccess(urlslist);
                        }
                    });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Unsubscribing stops later onNext or onError calls from reaching a view that is being
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe(getDealeradImageSubscription);
        unSubscribe(getSplashPicUrlsListSubscription);
        unSubscribe(getLoginPicUrlsListSubscription);
    }
}
