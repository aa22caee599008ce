package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): a column chart. Column i
 * stands at x = i, its bars side by side, each from 0 to its value in its colour, with its label
 * above it; the x axis shows the labels it is given under their columns, the y axis five values
 * from the bottom to the top of the current viewport (with grid lines if asked). The whole current
 * viewport is drawn: zooming is not offered, so a swipe always goes on to the view that holds the
 * chart, as container scrolling does for a chart that can't scroll further.
 */
public class ColumnChartView extends View {
    private static final float FILL_RATIO = 0.75f;
    private static final int Y_STEPS = 4;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final RectF content = new RectF();
    private ColumnChartData data;
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private boolean viewportCalculation = true;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        if (viewportCalculation) {
            maximumViewport = calculateViewport();
            currentViewport = new Viewport(maximumViewport);
        }
        invalidate();
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    /** From half a column left of the first to half a column right of the last; 0 to the highest bar. */
    private Viewport calculateViewport() {
        Viewport v = new Viewport();
        v.left = -0.5f;
        v.right = data.getColumns().size() - 0.5f;
        for (Column column : data.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                v.top = Math.max(v.top, value.getValue());
                v.bottom = Math.min(v.bottom, value.getValue());
            }
        }
        return v;
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport = new Viewport(viewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport = new Viewport(viewport);
        invalidate();
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculation = enabled;
    }

    /** The chart always shows its whole current viewport: it has no zoom to turn on. */
    public void setZoomType(ZoomType zoomType) {
    }

    /** Swipes are never taken by the chart, so they always go on to the view that holds it. */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float line = textPaint.getTextSize() * 1.5f;
        float yLabelWidth = Math.max(textPaint.measureText(yLabel(currentViewport.top)),
                textPaint.measureText(yLabel(currentViewport.bottom))) + line / 2;
        content.set(getPaddingLeft() + yLabelWidth, getPaddingTop() + line,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - line);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        drawAxisY(canvas, yLabelWidth);
        float columnWidth = content.width() / width(currentViewport) * FILL_RATIO;
        for (int i = 0; i < data.getColumns().size(); i++) {
            Column column = data.getColumns().get(i);
            int bars = column.getValues().size();
            for (int j = 0; j < bars; j++) {
                SubcolumnValue value = column.getValues().get(j);
                float barLeft = x(i) - columnWidth / 2 + j * columnWidth / bars;
                float top = Math.min(y(0), y(value.getValue()));
                barPaint.setColor(value.getColor());
                canvas.drawRect(barLeft, top, barLeft + columnWidth / bars, Math.max(y(0), y(value.getValue())), barPaint);
                if (column.showsLabels()) {
                    drawLabel(canvas, column.getFormatter().format(value), barLeft + columnWidth / bars / 2, top, value.getColor());
                }
            }
        }
        Axis axisX = data.getAxisXBottom();
        if (axisX != null) {
            for (AxisValue value : axisX.getValues()) {
                canvas.drawText(value.getLabel(), x(value.getValue()), content.bottom + line * 0.8f, textPaint);
            }
        }
    }

    private void drawAxisY(Canvas canvas, float labelWidth) {
        Axis axisY = data.getAxisYLeft();
        if (axisY == null) {
            return;
        }
        for (int k = 0; k <= Y_STEPS; k++) {
            float value = currentViewport.bottom + (currentViewport.top - currentViewport.bottom) * k / Y_STEPS;
            if (axisY.hasLines()) {
                canvas.drawLine(content.left, y(value), content.right, y(value), linePaint);
            }
            canvas.drawText(yLabel(value), getPaddingLeft() + labelWidth / 2, y(value) + textPaint.getTextSize() / 3, textPaint);
        }
    }

    private void drawLabel(Canvas canvas, String label, float centre, float barTop, int color) {
        float baseline = barTop - textPaint.getTextSize() / 3;
        if (data.isValueLabelBackgroundEnabled()) {
            float half = textPaint.measureText(label) / 2 + 4;
            barPaint.setColor(color);
            canvas.drawRect(centre - half, baseline - textPaint.getTextSize(), centre + half, baseline + 4, barPaint);
        }
        canvas.drawText(label, centre, baseline, textPaint);
    }

    private static String yLabel(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    private static float width(Viewport v) {
        return v.right > v.left ? v.right - v.left : 1;
    }

    private float x(float value) {
        return content.left + (value - currentViewport.left) / width(currentViewport) * content.width();
    }

    private float y(float value) {
        float height = currentViewport.top > currentViewport.bottom ? currentViewport.top - currentViewport.bottom : 1;
        return content.bottom - (value - currentViewport.bottom) / height * content.height();
    }
}
