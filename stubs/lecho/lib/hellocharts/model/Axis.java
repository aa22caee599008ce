package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): an axis, with the labels it
 * is given (or, with none, labels at even steps) and optional grid lines.
 */
public class Axis {
    private List<AxisValue> values = new ArrayList<>();
    private boolean hasLines;

    public Axis setValues(List<AxisValue> values) {
        this.values = new ArrayList<>(values);
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }
}
