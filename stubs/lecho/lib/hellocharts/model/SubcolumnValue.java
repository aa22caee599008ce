package lecho.lib.hellocharts.model;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): one bar of a column, its
 * value and colour.
 */
public class SubcolumnValue {
    private final float origin;
    private final float target;
    private float value;
    private final int color;

    public SubcolumnValue(float value, int color) {
        this.origin = value;
        this.target = value;
        this.value = value;
        this.color = color;
    }

    /** Moves the drawn value from where it started toward its target; 1 reaches the target. */
    public void update(float scale) {
        value = origin + (target - origin) * scale;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
