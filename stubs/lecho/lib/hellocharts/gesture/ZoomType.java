package lecho.lib.hellocharts.gesture;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): the direction a chart may be
 * zoomed in.
 */
public enum ZoomType {
    HORIZONTAL
}
