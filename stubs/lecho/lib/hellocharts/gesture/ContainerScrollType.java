package lecho.lib.hellocharts.gesture;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): the direction in which a
 * chart leaves a swipe to the view that holds it.
 */
public enum ContainerScrollType {
    HORIZONTAL
}
