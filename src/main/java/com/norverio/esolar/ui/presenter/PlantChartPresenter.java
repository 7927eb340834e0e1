/*
 * Loads chart data for one plant in the background and hands a finished view model back to the
 * chart view. Requests fall into three groups, energy, efficiency and comparison, and each group
 * keeps one Subscription field. Starting any request in a group first cancels the one still
 * running in that same group, so only the latest day, month, year or total choice can report back,
 * while requests from different groups may run side by side. Each load method calls the view's
 * Started hook on the caller's thread, builds the data on the RxJava io scheduler and delivers
 * Success or Failed on the Android main thread; onDestroy cancels all three groups.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.model.DayEfficiency;
import com.norverio.esolar.model.DayEnergy;
import com.norverio.esolar.model.MonthComparison;
import com.norverio.esolar.model.MonthEfficiency;
import com.norverio.esolar.model.MonthEnergy;
import com.norverio.esolar.model.QuarterComparison;
import com.norverio.esolar.model.TotalEfficiency;
import com.norverio.esolar.model.TotalEnergy;
import com.norverio.esolar.model.YearComparison;
import com.norverio.esolar.model.YearEfficiency;
import com.norverio.esolar.model.YearEnergy;
import com.norverio.esolar.service.IPlantChartService;
import com.norverio.esolar.service.impl.PlantChartServiceImpl;
import com.norverio.esolar.ui.view.IPlantChartView;
import com.norverio.esolar.ui.viewmodel.DayEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.DayEnergyViewModel;
import com.norverio.esolar.ui.viewmodel.MonthComparisonViewModel;
import com.norverio.esolar.ui.viewmodel.MonthEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.MonthEnergyViewModel;
import com.norverio.esolar.ui.viewmodel.QuarterComparisonViewModel;
import com.norverio.esolar.ui.viewmodel.TotalEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.TotalEnergyViewModel;
import com.norverio.esolar.ui.viewmodel.YearComparisonViewModel;
import com.norverio.esolar.ui.viewmodel.YearEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.YearEnergyViewModel;
import com.norverio.esolar.utils.L;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantChartPresenter extends IPresenter<IPlantChartView> {

    /**
     * Created once in the constructor and shared by every load method; its calls run on io
     * scheduler threads, never on the main thread.
     */
    private IPlantChartService plantChartService;

    /**
     * Shared by the day, month, year and total energy loads. For example, if getDayEnergyData is
     * still running when getMonthEnergyData is called, the day subscription is cancelled before
     * the month one is stored here, so a late day result is not delivered over the month chart.
     */
    private Subscription getEnergySubscription;

    /**
     * Shared by the month, year and quarter comparison loads, with the same latest-request-wins
     * rule as the energy field.
     */
    private Subscription getComparisonSubscription;

    //获取效率信息
    private Subscription getEfficiencySubscription;

    public PlantChartPresenter(IPlantChartView iView) {
        super(iView);
        // The service is built here rather than passed in, so every presenter instance talks to
        // its own PlantServiceImpl-style implementation of the chart service.
        plantChartService = new PlantChartServiceImpl();
    }

    /**
     * Day energy load: snList and date are sent to the service, and the raw DayEnergy result is
     * wrapped in a DayEnergyViewModel before it leaves the background thread.
     */
    public void getDayEnergyData(final String plantId, final List<String> snList, final String date) {
        // A subscription that already finished reports isUnsubscribed as true, so only a request
        // still in flight is cancelled; a null field means no energy load has been started yet.
        if (getEnergySubscription != null && !getEnergySubscription.isUnsubscribed())
            unSubscribe(getEnergySubscription);
        // Called synchronously before any background work starts, so the view can show its loading
        // state even if the result comes back almost at once.
        iView.getDayEnergyStarted();
        // fromCallable defers the service call until subscription and turns any exception thrown
        // by the service or by the view model constructor into an onError call instead of a crash.
        getEnergySubscription = Observable.fromCallable(new Callable<DayEnergyViewModel>() {
            @Override
            public DayEnergyViewModel call() throws Exception {
                // Runs on an io scheduler thread because of subscribeOn, so this network or
                // storage call does not block the UI.
                DayEnergy dayEnergy = plantChartService.getDayEnergyData(plantId, snList, date);
                return new DayEnergyViewModel(dayEnergy);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DayEnergyViewModel>() {
                    // fromCallable emits exactly one value and then completes, and onNext has
                    // already handed that value to the view, so nothing is left to do here.
                    @Override
                    public void onCompleted() {

                    }

                    // Reached on the main thread for any failure in the callable; the view
                    // receives the Throwable itself and decides how to report it.
                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getDayEnergyFailed(e);
                    }

                    // Runs on the main thread because of observeOn, so the view may update its
                    // widgets directly.
                    @Override
                    public void onNext(DayEnergyViewModel dayEnergyViewModel) {
                        iView.getDayEnergySuccess(dayEnergyViewModel);
                    }
                });
    }

    /**
     * Same flow as the day load, but it calls the service's month method and wraps the result in a
     * MonthEnergyViewModel; it shares the energy subscription, so it also cancels a pending day,
     * year or total load.
     */
    public void getMonthEnergyData(final String plantId, final List<String> snList, final String date) {
        if (getEnergySubscription != null && !getEnergySubscription.isUnsubscribed())
            unSubscribe(getEnergySubscription);
        iView.getMonthEnergyStarted();
        getEnergySubscription = Observable.fromCallable(new Callable<MonthEnergyViewModel>() {
            @Override
            public MonthEnergyViewModel call() throws Exception {
                MonthEnergy monthEnergy = plantChartService.getMonthEnergyData(plantId, snList, date);
                return new MonthEnergyViewModel(monthEnergy);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MonthEnergyViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getMonthEnergyFailed(e);
                    }

                    @Override
                    public void onNext(MonthEnergyViewModel monthEnergyViewModel) {
                        iView.getMonthEnergySuccess(monthEnergyViewModel);
                    }
                });
    }

    /**
     * Year variant of the energy load; the date string is passed through unchanged, and any format
     * it needs is up to the service.
     */
    public void getYearEnergyData(final String plantId, final List<String> snList, final String date) {
        if (getEnergySubscription != null && !getEnergySubscription.isUnsubscribed())
            unSubscribe(getEnergySubscription);
        iView.getYearEnergyStarted();
        getEnergySubscription = Observable.fromCallable(new Callable<YearEnergyViewModel>() {
            @Override
            public YearEnergyViewModel call() throws Exception {
                YearEnergy yearEnergy = plantChartService.getYearEnergyData(plantId, snList, date);
                return new YearEnergyViewModel(yearEnergy);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<YearEnergyViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getYearEnergyFailed(e);
                    }

                    @Override
                    public void onNext(YearEnergyViewModel yearEnergyViewModel) {
                        iView.getYearEnergySuccess(yearEnergyViewModel);
                    }
                });
    }

    /**
     * Takes no date, since the service's total call needs only the plant and the serial list; it
     * still cancels any other energy load in flight.
     */
    public void getTotalEnergyData(final String plantId, final List<String> snList) {
        if (getEnergySubscription != null && !getEnergySubscription.isUnsubscribed())
            unSubscribe(getEnergySubscription);
        iView.getTotalEnergyStarted();
        getEnergySubscription = Observable.fromCallable(new Callable<TotalEnergyViewModel>() {
            @Override
            public TotalEnergyViewModel call() throws Exception {
                TotalEnergy totalEnergy = plantChartService.getTotalEnergyData(plantId, snList);
                return new TotalEnergyViewModel(totalEnergy);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TotalEnergyViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getTotalEnergyFailed(e);
                    }

                    @Override
                    public void onNext(TotalEnergyViewModel totalEnergyViewModel) {
                        iView.getTotalEnergySuccess(totalEnergyViewModel);
                    }
                });
    }

    /**
     * Efficiency loads differ from energy loads: the service gets only plantId and date, and
     * snList goes to the view model constructor instead, so any narrowing to those serials is done
     * by the view model after the data arrives.
     */
    public void getDayEfficiencyData(final String plantId, final List<String> snList, final String date) {
        // Cancels only an efficiency load in flight; energy and comparison loads keep running.
        if (getEfficiencySubscription != null && !getEfficiencySubscription.isUnsubscribed()) {
            unSubscribe(getEfficiencySubscription);
        }
        iView.getDayEfficiencyStarted();
        getEfficiencySubscription = Observable.fromCallable(new Callable<DayEfficiencyViewModel>() {
            @Override
            public DayEfficiencyViewModel call() throws Exception {
                // snList is not part of this request, so changing the serial selection still
                // fetches the same plant-wide day efficiency data.
                DayEfficiency dayEfficiency = plantChartService.getDayEfficiencyData(plantId, date);
                // The view model is built on the background thread too, so any work it does over
                // snList stays off the main thread.
                return new DayEfficiencyViewModel(dayEfficiency, snList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DayEfficiencyViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getDayEfficiencyFailed(e);
                    }

                    @Override
                    public void onNext(DayEfficiencyViewModel dayEfficiencyViewModel) {
                        iView.getDayEfficiencySuccess(dayEfficiencyViewModel);
                    }
                });
    }

    /**
     * Month variant of the efficiency load, with the same split: date goes to the service, snList
     * goes to MonthEfficiencyViewModel.
     */
    public void getMonthEfficiencyData(final String plantId, final List<String> snList, final String date) {
        if (getEfficiencySubscription != null && !getEfficiencySubscription.isUnsubscribed()) {
            unSubscribe(getEfficiencySubscription);
        }
        iView.getMonthEfficiencyStarted();
        getEfficiencySubscription = Observable.fromCallable(new Callable<MonthEfficiencyViewModel>() {
            @Override
            public MonthEfficiencyViewModel call() throws Exception {
                MonthEfficiency monthEfficiency = plantChartService.getMonthEfficiencyData(plantId, date);
                return new MonthEfficiencyViewModel(monthEfficiency, snList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MonthEfficiencyViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getMonthEfficiencyFailed(e);
                    }

                    @Override
                    public void onNext(MonthEfficiencyViewModel monthEfficiencyViewModel) {
                        iView.getMonthEfficiencySuccess(monthEfficiencyViewModel);
                    }
                });
    }

    /**
     * Year variant of the efficiency load; it replaces any day, month or total efficiency request
     * still running.
     */
    public void getYearEfficiencyData(final String plantId, final List<String> snList, final String date) {
        if (getEfficiencySubscription != null && !getEfficiencySubscription.isUnsubscribed()) {
            unSubscribe(getEfficiencySubscription);
        }
        iView.getYearEfficiencyStarted();
        getEfficiencySubscription = Observable.fromCallable(new Callable<YearEfficiencyViewModel>() {
            @Override
            public YearEfficiencyViewModel call() throws Exception {
                YearEfficiency yearEfficiency = plantChartService.getYearEfficiencyData(plantId, date);
                return new YearEfficiencyViewModel(yearEfficiency, snList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<YearEfficiencyViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getYearEfficiencyFailed(e);
                    }

                    @Override
                    public void onNext(YearEfficiencyViewModel yearEfficiencyViewModel) {
                        iView.getYearEfficiencySuccess(yearEfficiencyViewModel);
                    }
                });
    }

    /**
     * Total efficiency needs no date, and the service is called with plantId alone; snList is
     * handed to the view model.
     */
    public void getTotalEfficiencyData(final String plantId, final List<String> snList) {
        if (getEfficiencySubscription != null && !getEfficiencySubscription.isUnsubscribed()) {
            unSubscribe(getEfficiencySubscription);
        }
        iView.getTotalEfficiencyStarted();
        getEfficiencySubscription = Observable.fromCallable(new Callable<TotalEfficiencyViewModel>() {
            @Override
            public TotalEfficiencyViewModel call() throws Exception {
                // Only plantId is sent, so every total efficiency request for one plant asks the
                // service for the same data, whatever snList holds.
                TotalEfficiency totalEfficiency = plantChartService.getTotalEfficiencyData(plantId);
                return new TotalEfficiencyViewModel(totalEfficiency, snList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TotalEfficiencyViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getTotalEfficiencyFailed(e);
                    }

                    @Override
                    public void onNext(TotalEfficiencyViewModel totalEfficiencyViewModel) {
                        iView.getTotalEfficiencySuccess(totalEfficiencyViewModel);
                    }
                });
    }

    /**
     * Comparison loads fetch plant-wide data with plantId alone and pass yearList to the view
     * model, which builds the chart for the chosen years from that result.
     */
    public void getMonthComparisonData(final String plantId, final List<String> yearList) {
        // Cancels only a comparison load in flight, leaving energy and efficiency requests
        // untouched.
        if (getComparisonSubscription != null && !getComparisonSubscription.isUnsubscribed()) {
            unSubscribe(getComparisonSubscription);
        }
        iView.getMonthComparisonStarted();
        getComparisonSubscription = Observable.fromCallable(new Callable<MonthComparisonViewModel>() {
            @Override
            public MonthComparisonViewModel call() throws Exception {
                // yearList is not sent here, so choosing other years repeats the same service call
                // and only the view model output changes.
                MonthComparison monthComparison = plantChartService.getMonthComparisonData(plantId);
                return new MonthComparisonViewModel(monthComparison, yearList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MonthComparisonViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getMonthComparisonFailed(e);
                    }

                    @Override
                    public void onNext(MonthComparisonViewModel monthComparisonViewModel) {
                        iView.getMonthComparisonSuccess(monthComparisonViewModel);
                    }
                });
    }

    /**
     * Year variant of the comparison load; it takes the comparison slot, so a month or quarter
     * comparison still running is cancelled.
     */
    public void getYearComparisonData(final String plantId, final List<String> yearList) {
        if (getComparisonSubscription != null && !getComparisonSubscription.isUnsubscribed()) {
            unSubscribe(getComparisonSubscription);
        }
        iView.getYearComparisonStarted();
        getComparisonSubscription = Observable.fromCallable(new Callable<YearComparisonViewModel>() {
            @Override
            public YearComparisonViewModel call() throws Exception {
                YearComparison yearComparison = plantChartService.getYearComparisonData(plantId);
                return new YearComparisonViewModel(yearComparison, yearList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<YearComparisonViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getYearComparisonFailed(e);
                    }

                    @Override
                    public void onNext(YearComparisonViewModel yearComparisonViewModel) {
                        iView.getYearComparisonSuccess(yearComparisonViewModel);
                    }
                });
    }

    /**
     * Quarter variant of the comparison load, with the same split of plantId to the service and
     * yearList to QuarterComparisonViewModel.
     */
    public void getQuarterComparisonData(final String plantId, final List<String> yearList) {
        if (getComparisonSubscription != null && !getComparisonSubscription.isUnsubscribed()) {
            unSubscribe(getComparisonSubscription);
        }
        iView.getQuarterComparisonStarted();
        getComparisonSubscription = Observable.fromCallable(new Callable<QuarterComparisonViewModel>() {
            @Override
            public QuarterComparisonViewModel call() throws Exception {
                QuarterComparison quarterComparison = plantChartService.getQuarterComparisonData(plantId);
                return new QuarterComparisonViewModel(quarterComparison, yearList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<QuarterComparisonViewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        iView.getQuarterComparisonFailed(e);
                    }

                    @Override
                    public void onNext(QuarterComparisonViewModel quarterComparisonViewModel) {
                        iView.getQuarterComparisonSuccess(quarterComparisonViewModel);
                    }
                });
    }

    /**
     * Cancels all three groups so no Success or Failed callback reaches a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A group that was never started still has a null field here, and it is passed to
        // unSubscribe as it is.
        unSubscribe(getEnergySubscription);
        unSubscribe(getComparisonSubscription);
        unSubscribe(getEfficiencySubscription);
    }
}
