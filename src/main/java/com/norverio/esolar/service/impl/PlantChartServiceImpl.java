/*
 * Fetches a solar plant's chart data from the server and turns each JSON reply into the app's
 * chart model objects. The data covers day, month, year and lifetime energy, the matching
 * efficiency views, and the year, total and quarter comparisons. Every method follows the same
 * path: it builds the request from the logged-in user's uid in AuthManager plus the plant uid,
 * runs it through the shared JsonHttpClient API service, and stops on a non-success status. It
 * then records a MobclickAgent analytics event and parses the body. Because the event fires only
 * after the status check, failed calls are never counted. Energy and total-comparison methods read
 * "values" rows of [key, value] pairs, while the efficiency, month-comparison and
 * quarter-comparison methods split a delimited valueStr text. No state is kept between calls, so
 * the methods can be called in any order, but AuthManager must hold a user or the uid lookup
 * throws NullPointerException.
 */
package com.norverio.esolar.service.impl;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.GetDayEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetDayEnergyResponse;
import com.norverio.esolar.api_json.Response.GetMonthEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetMonthEnergyResponse;
import com.norverio.esolar.api_json.Response.GetQuarterCompareResponse;
import com.norverio.esolar.api_json.Response.GetTotalDataCompareResponse;
import com.norverio.esolar.api_json.Response.GetTotalEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetTotalEnergyResponse;
import com.norverio.esolar.api_json.Response.GetYearCompareResponse;
import com.norverio.esolar.api_json.Response.GetYearEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetYearEnergyResponse;
import com.norverio.esolar.manager.AuthManager;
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
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each method makes a blocking Retrofit call with execute(), so callers must run it off the
 * Android main thread. Network failures, and replies with an HTTP error status (which carry no
 * body), reach the caller as IOException.
 */
public class PlantChartServiceImpl implements IPlantChartService {
    /**
     * Returns the day's SUM as text plus the raw value rows. Each row is copied into a new outer
     * list, but the inner row lists are the reply's own objects and are not copied.
     */
    @Override
    public DayEnergy getDayEnergyData(String plantUid, List<String> snList, String searchDate) throws IOException {//按天得到能量图表数据，包含SUM,KEY，VALUE
        // Joins the serial numbers with commas; for example [A1, B2] builds "A1,B2," and the last
        // comma is removed, giving "A1,B2". A null or empty list sends an empty sn parameter. The
        // energy methods below repeat this same block.
        String sn = "";
        if (snList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < snList.size(); i++) {
                stringBuilder.append(snList.get(i));
                stringBuilder.append(",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            sn = stringBuilder.toString();
        }
        // getUser() must not return null here, otherwise getUserUid() throws NullPointerException
        // before any request is made.
        Call<GetDayEnergyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getDayEnergy(AuthManager.getInstance().getUser().getUserUid(), plantUid, searchDate, sn);
        Response<GetDayEnergyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按天数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetReadtimeData");

        DayEnergy dayEnergy = new DayEnergy();
        dayEnergy.setSum(String.valueOf(r.body().getResponeData().getSUM()));

        List<List<String>> dataList = new ArrayList<>();
        List<List<String>> arrayOfanyTypeList = r.body().getResponeData().getValues();

        for (int i = 0; i < arrayOfanyTypeList.size(); i++) {
            List<String> stringList = arrayOfanyTypeList.get(i);
            dataList.add(stringList);
        }
        dayEnergy.setData(dataList);
        return dayEnergy;
    }

    /**
     * Builds an ordered map from day to value out of the "values" rows. It also builds a list of
     * the day numbers whose key row carries a non-empty second element.
     */
    @Override
    public MonthEnergy getMonthEnergyData(String plantUid, List<String> snList, String searchDate) throws IOException {//按月得到能量图表数据，包含SUM,KEY，VALUE
        String sn = "";
        if (snList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < snList.size(); i++) {
                stringBuilder.append(snList.get(i));
                stringBuilder.append(",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            sn = stringBuilder.toString();
        }
        Call<GetMonthEnergyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getMonthEnergy(AuthManager.getInstance().getUser().getUserUid(), plantUid, searchDate, sn);
        Response<GetMonthEnergyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按月数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetMonthData");


        MonthEnergy monthEnergy = new MonthEnergy();
        // Gson's LinkedTreeMap iterates in insertion order, so chart points keep the server's
        // order. A repeated day keeps its first position and takes the later value.
        Map<String, String> map = new LinkedTreeMap<>();
        List<List<Object>> arrayOfanyTypeList = r.body().getResponeData().getValues();
        List<List<Object>> keyList = r.body().getResponeData().getKeys();

        for (int i = 0; i < arrayOfanyTypeList.size(); i++) {
            List<Object> anyTypeList = arrayOfanyTypeList.get(i);
            // Gson reads JSON numbers inside Object lists as Double, so day 5 arrives as 5.0.
            // String.valueOf gives "5.0" and splitting on "." keeps "5". A null value becomes the
            // text "null" through the + "" concatenation.
            String dayY = String.valueOf(arrayOfanyTypeList.get(i).get(0));
            map.put(dayY.split("\\.")[0], anyTypeList.get(1) + "");
        }

        List<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++) {
            // TextUtils.isEmpty is true only when the second element's text is empty. A null
            // element turns into "null" and is still counted, and a row with one element is
            // skipped by the size check.
            if (keyList.get(i).size() > 1 && !TextUtils.isEmpty(keyList.get(i).get(1) + "")) {
                String dayNum = String.valueOf(keyList.get(i).get(0));
                // For example, the key row [12.0, "x"] adds 12. A first element that is not a
                // number throws NumberFormatException.
                integerList.add(Integer.valueOf(dayNum.split("\\.")[0]));
            }
        }

        monthEnergy.setMonthList(integerList);
        monthEnergy.setData(map);
        monthEnergy.setSum(String.valueOf(r.body().getResponeData().getSUM()));
        return monthEnergy;
    }

    /**
     * Works like the month method, except that keys are month numbers and no key list is built.
     */
    @Override
    public YearEnergy getYearEnergyData(String plantUid, List<String> snList, String searchDate) throws IOException {//按年得到能量图表数据，包含SUM,KEY，VALUE
        String sn = "";
        if (snList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < snList.size(); i++) {
                stringBuilder.append(snList.get(i));
                stringBuilder.append(",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            sn = stringBuilder.toString();
        }

        // Turns a year into the first month of that year before sending, so "2023" is sent as
        // "2023-01". Passing a value that already has a month would add a second "-01".
        searchDate = searchDate + "-01";
        Call<GetYearEnergyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getYearEnergy(AuthManager.getInstance().getUser().getUserUid(), plantUid, searchDate, sn);
        Response<GetYearEnergyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按年数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetYearData");

        YearEnergy yearEnergy = new YearEnergy();
        Map<String, String> map = new LinkedTreeMap<>();

        List<List<Object>> arrayOfanyTypeList = r.body().getResponeData().getValues();

        for (int i = 0; i < arrayOfanyTypeList.size(); i++) {
            List<Object> anyTypeList = arrayOfanyTypeList.get(i);
            // Strips the ".0" that Gson gives the numeric key, so 3.0 becomes the key "3".
            map.put(String.valueOf(arrayOfanyTypeList.get(i).get(0)).split("\\.")[0], anyTypeList.get(1) + "");
        }
        yearEnergy.setData(map);
        yearEnergy.setSum(String.valueOf(r.body().getResponeData().getSUM()));
        return yearEnergy;
    }

    /**
     * Takes no date and maps each values row's first element to its second.
     */
    @Override
    public TotalEnergy getTotalEnergyData(String plantUid, List<String> snList) throws IOException {//得到总能量图表数据，包含SUM,KEY，VALUE
        String sn = "";
        if (snList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < snList.size(); i++) {
                stringBuilder.append(snList.get(i));
                stringBuilder.append(",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            sn = stringBuilder.toString();
        }


        Call<GetTotalEnergyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getTotalEnergy(AuthManager.getInstance().getUser().getUserUid(), plantUid, sn);
        Response<GetTotalEnergyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按总数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetTotalData");


        TotalEnergy totalEnergy = new TotalEnergy();
        Map<String, String> map = new LinkedTreeMap<>();

        List<List<Object>> arrayOfanyTypeList = r.body().getResponeData().getValues();
        for (int i = 0; i < arrayOfanyTypeList.size(); i++) {
            List<Object> anyTypeList = arrayOfanyTypeList.get(i);
            // Unlike the month and year methods, the key is not split on ".", so a numeric key
            // 2021 read as a Double is stored as "2021.0".
            map.put(anyTypeList.get(0) + "", anyTypeList.get(1) + "");
        }

        totalEnergy.setData(map);
        totalEnergy.setSum(String.valueOf(r.body().getResponeData().getSUM()));
        return totalEnergy;
    }

    /**
     * Parses valueStr into one Item per serial number per time point. The last argument is always
     * sent as an empty string.
     */
    @Override
    public DayEfficiency getDayEfficiencyData(String plantUid, String searchDate) throws IOException {//得到日效率图表数据
        Call<GetDayEfficiencyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getDayEfficiency(AuthManager.getInstance().getUser().getUserUid(), plantUid, searchDate, "");
        Response<GetDayEfficiencyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按天数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetkWhkWpReadtimeData");


        String valueSt = r.body().getResponeData().getValueStr();
        List<DayEfficiency.Item> list = new ArrayList<>();
        //按照|分割多个模块
        String[] valueArray = TextUtils.isEmpty(valueSt) ? new String[0] : valueSt.split("\\|");
        for (String appendValue : valueArray) {
            //按照#分割数据组成
            String[] data = appendValue.split("#");
            // data[1] must exist, so a block with no "#" throws ArrayIndexOutOfBoundsException. An
            // empty valueStr gives no blocks, so a day without data gives an empty list.
            String time = data[0];//时间
            //按照,分割多个sn
            String[] snArr = data[1].split(",");
            for (String str : snArr) {
                //按照=分割sn和对应的效率
                String[] sub = str.split("=");
                String sn = sub[0];//当前的sn
                String num = sub[1];//当前的效率

                DayEfficiency.Item item = new DayEfficiency.Item();
                item.setTime(time);
                item.setName(sn);
                item.setValue(Float.valueOf(num));
                list.add(item);
            }
        }
        DayEfficiency dayEfficiency = new DayEfficiency();
        dayEfficiency.setData(list);
        return dayEfficiency;
    }

    /**
     * Parses valueStr the same way as the day method, but each block separates the day from the
     * list with "-". It also returns the day numbers that have data, picked by the same key rule
     * as getMonthEnergyData.
     */
    @Override
    public MonthEfficiency getMonthEfficiencyData(String plantUid, String searchDate) throws IOException {//得到月效率图表数据
        Call<GetMonthEfficiencyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getMonthEfficiency(AuthManager.getInstance().getUser().getUserUid(), plantUid, searchDate, "");
        Response<GetMonthEfficiencyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按月数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetkWhkWpData_Day");

        String valueSt = r.body().getResponeData().getValueStr();
        List<MonthEfficiency.Item> list = new ArrayList<>();
        //按照|分割多个模块
        String[] valueArray = TextUtils.isEmpty(valueSt) ? new String[0] : valueSt.split("\\|");
        for (String appendValue : valueArray) {
            //按照-分割数据
            String[] data = appendValue.split("-");
            String day = data[0];//时间
            //按照,分割多个sn
            String[] snArr = data[1].split(",");
            for (String str : snArr) {
                //按照=分割sn和对应的效率
                String[] sub = str.split("=");
                String sn = sub[0];//当前的sn
                String num = sub[1];//当前的效率
                MonthEfficiency.Item item = new MonthEfficiency.Item();
                item.setDay(day);
                item.setName(sn);
                item.setValue(Float.valueOf(num));
                list.add(item);
            }
        }

        // Same filter as the energy month: a key row needs two elements, its second element's text
        // must be non-empty, and its first element is cut at ".". So [7.0, "1"] adds 7.
        List<List<Object>> keyList = r.body().getResponeData().getKeys();
        List<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++) {
            if (keyList.get(i).size() > 1 && !TextUtils.isEmpty("" + keyList.get(i).get(1))) {
                String dayNum = String.valueOf(keyList.get(i).get(0));
                integerList.add(Integer.valueOf(dayNum.split("\\.")[0]));
            }
        }

        MonthEfficiency monthEfficiency = new MonthEfficiency();
        monthEfficiency.setData(list);
        monthEfficiency.setIntegerList(integerList);
        return monthEfficiency;
    }

    /**
     * Year efficiency uses the month-efficiency block format and the "-01" date suffix from the
     * year energy call. It returns no key list.
     */
    @Override
    public YearEfficiency getYearEfficiencyData(String plantUid, String searchDate) throws IOException {//得到年效率图表数据
        searchDate = searchDate + "-01";
        Call<GetYearEfficiencyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getYearEfficiency(AuthManager.getInstance().getUser().getUserUid(), plantUid, searchDate, "");
        Response<GetYearEfficiencyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按月数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetkWhkWpData_Month");


        String valueSt = r.body().getResponeData().getValueStr();
        List<YearEfficiency.Item> list = new ArrayList<>();
        //按照|分割多个模块
        String[] valueArray = TextUtils.isEmpty(valueSt) ? new String[0] : valueSt.split("\\|");
        for (String appendValue : valueArray) {
            //按照-分割数据
            String[] data = appendValue.split("-");
            String day = data[0];//时间

            //按照,分割多个sn
            String[] snArr = data[1].split(",");

            for (String str : snArr) {
                //按照=分割sn和对应的效率
                String[] sub = str.split("=");
                String sn = sub[0];//当前的sn
                String num = sub[1];//当前的效率

                YearEfficiency.Item item = new YearEfficiency.Item();
                item.setDay(day);
                item.setName(sn);
                item.setValue(Float.valueOf(num));
                list.add(item);
            }
        }
        YearEfficiency yearEfficiency = new YearEfficiency();
        yearEfficiency.setData(list);
        return yearEfficiency;
    }

    /**
     * Parses the lifetime efficiency blocks like the month method and collects each distinct year
     * from the keys.
     */
    @Override
    public TotalEfficiency getTotalEfficiencyData(String plantUid) throws IOException {//得到整体效率图表数据，只记录有数据的年份
        Call<GetTotalEfficiencyResponse> call = JsonHttpClient.getInstence().getJsonApiService().getTotalEfficiency(AuthManager.getInstance().getUser().getUserUid(), plantUid, "");
        Response<GetTotalEfficiencyResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());


        // 友盟：按总数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetkWhkWpData_Year");


        String valueSt = r.body().getResponeData().getValueStr();


        List<TotalEfficiency.Item> list = new ArrayList<>();
        //按照|分割多个模块
        String[] valueArray = TextUtils.isEmpty(valueSt) ? new String[0] : valueSt.split("\\|");
        for (String appendValue : valueArray) {

            //按照-分割数据
            String[] data = appendValue.split("-");
            String day = data[0];//时间
            //按照,分割多个sn
            String[] snArr = data[1].split(",");
            for (String str : snArr) {
                //按照=分割sn和对应的效率
                String[] sub = str.split("=");
                String sn = sub[0];//当前的sn
                String num = sub[1];//当前的效率
                TotalEfficiency.Item item = new TotalEfficiency.Item();
                item.setDay(day);
                item.setName(sn);
                item.setValue(Float.valueOf(num));
                list.add(item);
            }
        }

        List<List<Object>> keyList = r.body().getResponeData().getKeys();
        List<Integer> integerList = new ArrayList<>();
        // The year list contains no repeats. For example, the keys
        // [[2021.0,"x"],[2021.0,"y"],[2022.0,""]] give [2021]: the second 2021 fails the contains
        // check and 2022 has an empty second element.
        for (int i = 0; i < keyList.size(); i++) {
            String dayNum = String.valueOf(keyList.get(i).get(0));
            String[] split = dayNum.split("\\.");
            // The nested if has no braces. The duplicate check runs only when the key row passes
            // the size and non-empty test.
            if (keyList.get(i).size() > 1 && !TextUtils.isEmpty("" + keyList.get(i).get(1)))
                if (!integerList.contains(Integer.valueOf(split[0]))) {
                    // contains scans the list on each key, so the cost grows with the square of
                    // the number of keys. That is cheap for short year lists.
                    integerList.add(Integer.valueOf(split[0]));
                }
        }

        TotalEfficiency totalEfficiency = new TotalEfficiency();
        totalEfficiency.setData(list);
        totalEfficiency.setIntegerList(integerList);
        return totalEfficiency;
    }

    @Override
    public MonthComparison getMonthComparisonData(String plantUid) throws IOException {
        Call<GetYearCompareResponse> call = JsonHttpClient.getInstence().getJsonApiService().getYearCompare(AuthManager.getInstance().getUser().getUserUid(), plantUid);
        Response<GetYearCompareResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());


        // 友盟：按年数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetYearData_Compare");


        String valueSt = r.body().getResponeData().getValueStr();
        // valueStr has the form "A-B=v,A-B=v". Entries are grouped by the part before "-", and
        // each group keeps [part after "-", value] pairs in server order. An empty valueStr gives
        // an empty map.
        String[] data = TextUtils.isEmpty(valueSt) ? new String[0] : valueSt.split(",");
        Map<String, List<Object[]>> map = new LinkedTreeMap<>();
        for (String appendValue : data) {
            String[] split = appendValue.split("=");
            String time = split[0];
            // The float is autoboxed into the Object[] as a Float, so readers of the map must cast
            // index 0 to String and index 1 to Float.
            float value = Float.valueOf(split[1]);
            // Example: "2023-05=12.5" puts ["05", 12.5f] into group "2023". A time with no "-" has
            // no index 1 and throws ArrayIndexOutOfBoundsException.
            String y_M = time.split("-")[0];
            String m_D = time.split("-")[1];
            List<Object[]> list = map.get(y_M);
            if (list == null) {
                list = new ArrayList<>();
                map.put(y_M, list);
            }
            list.add(new Object[]{m_D, value});
        }

        MonthComparison monthComparison = new MonthComparison();
        monthComparison.setMap(map);
        return monthComparison;
    }

    /**
     * Maps each values row's first element, cut at ".", to its second element, and also returns
     * the reply's SUM.
     */
    @Override
    public YearComparison getYearComparisonData(String plantUid) throws IOException {
        Call<GetTotalDataCompareResponse> call = JsonHttpClient.getInstence().getJsonApiService().getTotalCompare(AuthManager.getInstance().getUser().getUserUid(), plantUid, "");
        Response<GetTotalDataCompareResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按总数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetTotalData_Compare");

        YearComparison yearComparison = new YearComparison();
        Map<String, String> map = new LinkedTreeMap<>();

        List<List<Object>> arrayOfAnyTypeList = r.body().getResponeData().getValues();

        for (int i = 0; i < arrayOfAnyTypeList.size(); i++) {
            String dayY = String.valueOf(arrayOfAnyTypeList.get(i).get(0));
            String[] split = dayY.split("\\.");
            // For example, the row [2022.0, 815.3] becomes the entry "2022" → "815.3". Rows that
            // share a key collapse into one map entry that keeps the last value.
            map.put(split[0], arrayOfAnyTypeList.get(i).get(1) + "");
        }
        yearComparison.setData(map);
        yearComparison.setSum(String.valueOf(r.body().getResponeData().getSUM()));
        return yearComparison;
    }

    @Override
    public QuarterComparison getQuarterComparisonData(String plantUid) throws IOException {
        Call<GetQuarterCompareResponse> call = JsonHttpClient.getInstence().getJsonApiService().getQuarterCompare(AuthManager.getInstance().getUser().getUserUid(), plantUid);
        Response<GetQuarterCompareResponse> r = call.execute();
        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());

        // 友盟：按季度数据
        MobclickAgent.onEvent(AppContext.getInstance(), "GetQuarterData_Compare");


        String valueSt = r.body().getResponeData().getValueStr();
        String[] data = TextUtils.isEmpty(valueSt) ? new String[0] : valueSt.split(",");
        Map<String, List<Object[]>> map = new LinkedTreeMap<>();
        for (String appendValue : data) {
            String[] split = appendValue.split("=");
            String time = split[0];
            float value = Float.valueOf(split[1]);
            String y_M = time.split("-")[0];
            // Example: "2023-2=100" gives group "2023" with the pair ["2", 100.0f]. Groups keep
            // the order in which each group is first met.
            String m_D = time.split("-")[1];
            List<Object[]> list = map.get(y_M);
            if (list == null) {
                list = new ArrayList<>();
                map.put(y_M, list);
            }
            list.add(new Object[]{m_D, value});
        }

        QuarterComparison quarterComparison = new QuarterComparison();
        quarterComparison.setMap(map);
        return quarterComparison;
    }
}
