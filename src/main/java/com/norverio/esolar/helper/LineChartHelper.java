/*
 * Fills hellocharts line charts from label and value lists. initChart enables zoom and turns off
 * automatic viewport calculation. After that, generateData draws one filled blue line, or
 * generateMultiData draws one unfilled line per inner list with its own color. In both methods
 * point x is the value's list index, each label sits at the same index, and the viewport is set by
 * hand from the largest value. The y axis label width is reserved from that same top value.
 */
package com.norverio.esolar.helper;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Class<LineChartHelper>
 * 图表帮助类
 */

public class LineChartHelper {
    /**
     * 折线图初始化
     */
    public static void initChart(LineChartView chartView) {
        chartView.setViewportCalculationEnabled(false);
        chartView.setInteractive(true);
        chartView.setZoomEnabled(true);
        chartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        // Stops the view from acting as a scroll container, so its own horizontal and vertical
        // zoom handles gestures.
        chartView.setScrollContainer(false);
    }

    /**
     * 折线图生成(只针对单条折线)
     */
    public static void generateData(LineChartView chartView, List<String> xData, List<Float> yData) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<PointValue>();
        // max starts at 0, so negative values never lower it and the viewport bottom stays 0.
        float max = 0;
        PointValue pointValue;
        for (int i = 0; i < yData.size(); i++) {
            float y = yData.get(i);
            if (y > max)
                max = y;
            // x is the list index, so yData[i] lines up with the label xData[i].
            pointValue = new PointValue(i, y);
            values.add(pointValue);
        }
        Line line = new Line(values);
        line.setColor(ChartUtils.COLOR_BLUE);
        line.setCubic(false);
        // Filled area under the single line. generateMultiData leaves fill off so overlapping
        // lines stay visible.
        line.setFilled(true);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);
        line.setStrokeWidth(1);
        lines.add(line);
        LineChartData data = new LineChartData(lines);

        List<AxisValue> xaxisValues;
        Axis axisX = new Axis().setHasLines(true).setTextSize(8);
        Axis axisY = new Axis().setHasLines(true).setTextSize(8);

        xaxisValues = new ArrayList<>();
        AxisValue value;
        for (int i = 0; i < xData.size(); i++) {
            value = new AxisValue(i);
            value.setLabel(xData.get(i));
            xaxisValues.add(value);
        }
        axisX.setValues(xaxisValues);
        // Reserves four characters for bottom axis labels.
        axisX.setMaxLabelChars(4);
        axisX.setName(" ");
        axisY.setName(" ");
        // Labels run up to the viewport top set below, so its digits are reserved.
        axisY.setMaxLabelChars(String.valueOf((int) (max / xData.size() * 2 + max)).length());
        data.setAxisXTop(new Axis().setName("").setValues(null));
        data.setAxisYRight(new Axis().setName("").setValues(null));

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);

        Viewport v = new Viewport(chartView.getMaximumViewport());

        v.bottom = 0;
        // Headroom scales with the label count. For example, max 40 over 8 labels gives 40/8*2+40
        // = 50, and the y axis label width above becomes 2.
        v.top = max / xData.size() * 2 + max;
        v.left = 0;
        // Right edge = label count leaves one unit after the last point at count-1.
        v.right = xData.size();

        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
        chartView.invalidate();
    }

    /**
     * 折线图生成(多条折线)
     */
    public static void generateMultiData(LineChartView chartView, List<String> xArray, List<List<Float>> yArray, List<Integer> colorRes) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values;
        float max = 0;
        float maxNum = 0;
        PointValue pointValue;

        for (int i = 0; i < yArray.size(); i++) {
            List<Float> chartValues = yArray.get(i);
            if (yArray.size() > maxNum) {
                maxNum = yArray.size();
            }
            values = new ArrayList<PointValue>();
            for (int j = 0; j < chartValues.size(); j++) {
                float y = chartValues.get(j);
                if (y > max)
                    max = y;

                // Each series restarts x at 0, so every line shares the label positions of xArray.
                pointValue = new PointValue(j, y);
                values.add(pointValue);
            }
            Line line = new Line(values);
            // Colors are chosen per line by i, so colorRes needs an entry for each inner list.
            line.setColor(colorRes.get(i));
            line.setCubic(false);
            line.setFilled(false);
            line.setHasLabels(false);
            line.setHasLabelsOnlyForSelected(false);
            line.setHasLines(true);
            line.setHasPoints(false);
            line.setStrokeWidth(1);
            lines.add(line);
        }
        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis().setHasLines(true).setTextSize(8);
        Axis axisY = new Axis().setHasLines(true).setTextSize(8);
        List<AxisValue> xaxisValues = new ArrayList<>();
        AxisValue value;
        for (int i = 0; i < xArray.size(); i++) {
            value = new AxisValue(i);
            value.setLabel(xArray.get(i));
            xaxisValues.add(value);
        }
        axisX.setValues(xaxisValues);
        axisX.setMaxLabelChars(4);
        axisX.setName(" ");
        axisY.setName(" ");
        // Labels run up to the viewport top set below, so its digits are reserved.
        axisY.setMaxLabelChars(String.valueOf((int) (max / 2 + max)).length());
        data.setAxisXTop(new Axis().setName("").setValues(null));
        data.setAxisYRight(new Axis().setName("").setValues(null));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);

        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = 0;
        // Fixed headroom of half of max, independent of count. For example, max 40 gives 60.
        v.top = max / 2 + max;
        v.left = 0;
        v.right = xArray.size();

        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
        chartView.invalidate();
    }
}
