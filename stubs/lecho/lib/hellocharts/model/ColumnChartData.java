/*
 * Holds only columns, two axes and the label background flag; the library's class also offers fill
 * ratio, base value and stacking.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): the columns of a column
 * chart and its axes.
 */
public class ColumnChartData {
    private final List<Column> columns;
    private Axis axisXBottom;
    private Axis axisYLeft;
    private boolean valueLabelBackgroundEnabled = true;

    public ColumnChartData(List<Column> columns) {
        this.columns = new ArrayList<>(columns);
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setAxisXBottom(Axis axis) {
        this.axisXBottom = axis;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisYLeft(Axis axis) {
        this.axisYLeft = axis;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        this.valueLabelBackgroundEnabled = enabled;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }
}
