/*
 * Callbacks a plant chart view implements, with one started, failed and success triple per chart.
 * The charts cover total energy and efficiency, day energy and efficiency, month, quarter and year
 * comparisons, and month and year energy and efficiency. Each success passes its own view model
 * type. A new chart therefore needs a new triple here and a new view model class.
 */
package com.norverio.esolar.ui.view;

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

public interface IPlantChartView extends IView {
    void getTotalEnergyStarted();
    void getTotalEnergyFailed(Throwable e);                 // 总发电量
    void getTotalEnergySuccess(TotalEnergyViewModel result);

    void getTotalEfficiencyStarted();
    void getTotalEfficiencyFailed(Throwable e);             // 总效率
    void getTotalEfficiencySuccess(TotalEfficiencyViewModel result);

    /**
     * DayEnergyViewModel carries one "HH:mm" label and one float per reading, in reading order,
     * plus a sum string.
     */
    void getDayEnergyStarted();
    void getDayEnergyFailed(Throwable e);                   // 1天发电量图
    void getDayEnergySuccess(DayEnergyViewModel result);

    /**
     * DayEfficiencyViewModel carries time labels shared by all series, plus one y list, name and
     * color per series, all kept at matching indexes.
     */
    void getDayEfficiencyStarted();
    void getDayEfficiencyFailed(Throwable e);               // 1天效率
    void getDayEfficiencySuccess(DayEfficiencyViewModel result);

    /**
     * The three comparison charts each have their own model type, separate from the energy and
     * efficiency models.
     */
    void getMonthComparisonStarted();
    void getMonthComparisonFailed(Throwable e);             // 1个月对比同期
    void getMonthComparisonSuccess(MonthComparisonViewModel result);

    void getQuarterComparisonStarted();
    void getQuarterComparisonFailed(Throwable e);           // 季度对比同期
    void getQuarterComparisonSuccess(QuarterComparisonViewModel result);

    void getYearComparisonStarted();
    void getYearComparisonFailed(Throwable e);              // 1年对比同期
    void getYearComparisonSuccess(YearComparisonViewModel result);

    void getMonthEnergyStarted();
    void getMonthEnergyFailed(Throwable e);                 // 1个月发电量
    void getMonthEnergySuccess(MonthEnergyViewModel result);

    void getYearEnergyStarted();
    void getYearEnergyFailed(Throwable e);                  // 1年发电量
    void getYearEnergySuccess(YearEnergyViewModel result);

    void getMonthEfficiencyStarted();
    void getMonthEfficiencyFailed(Throwable e);             // 1个月效率
    void getMonthEfficiencySuccess(MonthEfficiencyViewModel result);

    void getYearEfficiencyStarted();
    void getYearEfficiencyFailed(Throwable e);              // 1年效率
    void getYearEfficiencySuccess(YearEfficiencyViewModel result);

}
