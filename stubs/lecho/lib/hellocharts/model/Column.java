package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): one column of a column chart,
 * its bars drawn side by side, each with its value as a label when labels are on.
 */
public class Column {
    private final List<SubcolumnValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private SimpleColumnChartValueFormatter formatter = new SimpleColumnChartValueFormatter();

    public Column(List<SubcolumnValue> values) {
        this.values = new ArrayList<>(values);
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    /** Labels shown only for a touched bar; this chart has no selection, so those show none. */
    public Column setHasLabelsOnlyForSelected(boolean onlyForSelected) {
        this.hasLabelsOnlyForSelected = onlyForSelected;
        return this;
    }

    public boolean showsLabels() {
        return hasLabels && !hasLabelsOnlyForSelected;
    }

    public Column setFormatter(SimpleColumnChartValueFormatter formatter) {
        this.formatter = formatter;
        return this;
    }

    public SimpleColumnChartValueFormatter getFormatter() {
        return formatter;
    }
}
