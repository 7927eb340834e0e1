package com.norverio.esolar.service;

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

import java.io.IOException;
import java.util.List;

/**
 * 提供统计相关服务接口
 */
public interface IPlantChartService {
    /**
     * 获取电站按年对比搜索控件数据
     *
     * @param plantId
     * @return YearComparison
     * @throws IOException - Could not connect to server
     */
    YearComparison getYearComparisonData(String plantId) throws IOException;
    
    /**
     * 获取电站按季对比搜索控件数据
     *
     * @param plantId
     * @return QuarterComparison
     * @throws IOException - Could not connect to server
     */
    QuarterComparison getQuarterComparisonData(String plantId) throws IOException;

    /**
     * 获取电站按月对比搜索控件数据
     *
     * @param plantId
     * @return MonthComparison
     * @throws IOException - Could not connect to server
     */
    MonthComparison getMonthComparisonData(String plantId) throws IOException;

    /**
     * 获取电站历史总效率数据
     *
     * @param plantId
     * @return TotalEfficiency
     * @throws IOException - Could not connect to server
     */
    TotalEfficiency getTotalEfficiencyData(String plantId) throws IOException;
    
    /**
     * 获取电站历史总电能统计数据
     *
     * @param plantId
     * @param deviceSns
     * @return TotalEnergy
     * @throws IOException - Could not connect to server
     */
    TotalEnergy getTotalEnergyData(String plantId, List<String> deviceSns) throws IOException;

    /**
     * 获取电站某一年的电能数据
     *
     * @param plantId
     * @param year    `year`
     * @return YearEnergy
     * @throws IOException - Could not connect to server
     */
    YearEnergy getYearEnergyData(String plantId, List<String> deviceSns, String year) throws IOException;

    /**
     * 请求某一组件的某一年的数据
     *
     * @param plantId
     * @param year    `year`
     * @return YearEfficiency
     * @throws IOException - Could not connect to server
     */
    YearEfficiency getYearEfficiencyData(String plantId, String year) throws IOException;

    /**
     * 请求某一组件的某一月的数据
     *
     * @param plantId
     * @param year    `year`
     * @return MonthEnergy
     * @throws IOException - Could not connect to server
     */
    MonthEnergy getMonthEnergyData(String plantId, List<String> deviceSns, String year) throws IOException;

    /**
     * 请求某一组件的某一月的数据
     *
     * @param plantId
     * @param month   `month`
     * @return MonthEfficiency
     * @throws IOException - Could not connect to server
     */
    MonthEfficiency getMonthEfficiencyData(String plantId, String month) throws IOException;

    /**
     * 请求某一组件的某天的数据
     *
     * @param plantId
     * @param day     `day`
     * @return DayEnergy
     * @throws IOException - Could not connect to server
     */
    DayEnergy getDayEnergyData(String plantId, List<String> deviceSn, String day) throws IOException;

    /**
     * 请求某一组件的某天的数据
     *
     * @param plantId
     * @param day     `day`
     * @return DayEfficiency
     * @throws IOException - Could not connect to server
     */
    DayEfficiency getDayEfficiencyData(String plantId, String day) throws IOException;
}
