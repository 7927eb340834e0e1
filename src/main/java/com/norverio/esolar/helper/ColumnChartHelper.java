/*
 * Fills hellocharts column charts from label and value lists. initChart turns on zoom and value
 * selection and turns off automatic viewport calculation. After that, generateData (one blue bar
 * per value) or generateMultiData (grouped bars colored per position) sets the data and the
 * viewport itself. Both generate methods place each label at its list index, add empty top and
 * right axes as frame lines, and size the viewport from the largest value.
 */
package com.norverio.esolar.helper;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Class<ColumnChartHelper>
 * 图表帮助类
 */

public class ColumnChartHelper {

    /**
     * 柱状图初始化
     */
    public static void initChart(ColumnChartView chartView) {
        // Automatic viewport calculation is off, so the viewport that the generate methods compute
        // is the one shown.
        chartView.setViewportCalculationEnabled(false);
        chartView.setZoomEnabled(true);
        chartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);

        chartView.setInteractive(true);
        // Pairs with setHasLabelsOnlyForSelected in the generate methods: a column's value label
        // appears only when the column is selected.
        chartView.setValueSelectionEnabled(true);
    }


    /**
     * 柱状图生成
     */
    public static void generateData(ColumnChartView chartView, List<String> xArray, List<Float> yArray) {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        // max starts at 0, so it is never below zero and never lower than the viewport bottom of
        // 0.
        float max = 0;
        for (int i = 0; i < yArray.size(); i++) {
            values = new ArrayList<SubcolumnValue>();
            if (yArray.get(i) > max)
                max = yArray.get(i);
            values.add(new SubcolumnValue(yArray.get(i), ChartUtils.COLOR_BLUE));

            Column column = new Column(values);
            column.setHasLabelsOnlyForSelected(true);
            // Value labels are formatted with two decimal places.
            column.setFormatter(new SimpleColumnChartValueFormatter(2));
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);

        List<AxisValue> xaxisValues;
        Axis axisX = new Axis().setHasLines(true).setName(" ");
        xaxisValues = new ArrayList<>();
        for (int i = 0; i < xArray.size(); i++) {
            // Each label sits at its list index, under the column built from the same index. For
            // example, xArray [Jan, Feb] puts Jan at 0 and Feb at 1.
            AxisValue value = new AxisValue(i);
            value.setLabel(xArray.get(i));
            xaxisValues.add(value);
        }
        axisX.setValues(xaxisValues);
        axisX.setMaxLabelChars(1);
        axisX.setTextSize(8);
        Axis axisY = new Axis().setHasLines(true).setName(" ");
        axisY.setTextSize(8);
        // Reserves as many characters as the integer part of max has digits. For example, max
        // 1234.5 gives 4.
        axisY.setMaxLabelChars(String.valueOf((int) max).length());

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //上方轴
        data.setAxisXTop(new Axis().
                setHasSeparationLine(true).setHasLines(true).setValues(null).setName(""));
        //右方轴
        data.setAxisYRight(new Axis().
                setHasSeparationLine(true).setHasLines(true).setValues(null).setName(""));
        chartView.setColumnChartData(data);

        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = 0;
        // Headroom above the tallest bar shrinks as the bar count grows. For example, max 50 over
        // 5 bars gives 50/5*2+50 = 70.
        v.top = max / yArray.size() * 2 + max;
        // A left edge of -1 leaves room before the bar at 0, and right = count leaves room after
        // the last bar at count-1.
        v.left = -1;
        v.right = yArray.size();

        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
        chartView.invalidate();
    }


    public static void generateMultiData(ColumnChartView chart, List<String> xArray, List<List<Float>> yArray, List<Integer> colorRes) {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        float max = 0;
        for (int i = 0; i < yArray.size(); i++) {
            List<Float> chartValues = yArray.get(i);
            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < chartValues.size(); j++) {
                if (chartValues.get(j) > max)
                    max = chartValues.get(j);
                // Colors are chosen by position j within the group. colorRes therefore needs an
                // entry for every index of the longest inner list, and the nth bar of each group
                // shares one color.
                values.add(new SubcolumnValue(chartValues.get(j), colorRes.get(j)));
            }

            Column column = new Column(values);
            column.setHasLabelsOnlyForSelected(true);
            column.setFormatter(new SimpleColumnChartValueFormatter(2));
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);

        List<AxisValue> xaxisValues;
        Axis axisX = new Axis().setHasLines(true).setName(" ");
        xaxisValues = new ArrayList<>();
        for (int i = 0; i < xArray.size(); i++) {
            AxisValue value = new AxisValue(i);
            value.setLabel(xArray.get(i));
            xaxisValues.add(value);
        }
        axisX.setValues(xaxisValues);
        axisX.setMaxLabelChars(1);
        axisX.setTextSize(8);
        Axis axisY = new Axis().setHasLines(true).setName(" ");
        axisY.setTextSize(8);
        axisY.setMaxLabelChars(String.valueOf((int) max).length());

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //上方轴
        data.setAxisXTop(new Axis().
                setHasSeparationLine(true).setHasLines(true).setValues(null).setName(""));
        //右方轴
        data.setAxisYRight(new Axis().
                setHasSeparationLine(true).setHasLines(true).setValues(null).setName(""));
        chart.setColumnChartData(data);

        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        // Divides by the group count. For example, max 90 over 3 groups gives 90/3*2+90 = 150.
        v.top = max / yArray.size() * 2 + max;
        v.left = -1;
        // Here the right edge follows the label count, not the group count as in generateData.
        v.right = xArray.size();

        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
        chart.invalidate();
    }
}
