package lecho.lib.hellocharts.model;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): the part of the chart's
 * value space that is drawn (x: column indexes, y: values).
 */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(Viewport v) {
        left = v.left;
        top = v.top;
        right = v.right;
        bottom = v.bottom;
    }
}
