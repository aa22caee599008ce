package lecho.lib.hellocharts.model;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): a label on an axis at a
 * value (on the x axis: a column's index).
 */
public class AxisValue {
    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
        this.label = String.valueOf(value);
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
