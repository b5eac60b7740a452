package watch.richface.androidwear.novus.ui.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import java.util.Locale;

import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.util.BarData;

/**
 * A bar chart drawn around the watch centre: the title on top, one bar per entry (keyed 0..n) with
 * its x legend below it and, when showValues is set, its value above it. Bar heights are relative
 * to the largest value.
 */
public class BarChartView {

    // Chart geometry in 480-unit design coordinates, relative to the watch centre.
    private static final float CHART_WIDTH = 300f;
    private static final float CHART_HEIGHT = 150f;
    private static final float CHART_BOTTOM = 60f;
    private static final float TITLE_Y = -125f;
    private static final float LEGEND_GAP = 20f;
    private static final float VALUE_GAP = 6f;

    private final boolean showValues;
    private boolean useDecimals;
    private SparseArray<BarData> data;
    private String title;

    private final Paint barPaint = new Paint();
    private final Paint legendPaint = new Paint();
    private final Paint valuePaint = new Paint();
    private final Paint titlePaint = new Paint();

    public BarChartView(boolean showValues) {
        this.showValues = showValues;
        float scale = WatchModel.get().getScale();
        barPaint.setAntiAlias(true);
        legendPaint.setAntiAlias(true);
        legendPaint.setTypeface(WatchModel.get().getSecondaryTypeface());
        legendPaint.setTextSize(14f * scale);
        valuePaint.set(legendPaint);
        valuePaint.setTextSize(12f * scale);
        titlePaint.set(legendPaint);
        titlePaint.setTextSize(22f * scale);
    }

    void setUseDecimals(boolean useDecimals) {
        this.useDecimals = useDecimals;
    }

    /**
     * A null data set draws the title only. The title stays the one setTitle gave last, as the
     * distance view sets its title with the unit while its data is built.
     */
    void init(SparseArray<BarData> data, String title) {
        this.data = data;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setColor(int color) {
        barPaint.setColor(color);
        legendPaint.setColor(color);
        valuePaint.setColor(color);
        titlePaint.setColor(color);
    }

    void onDraw(Canvas canvas) {
        float scale = WatchModel.get().getScale();
        float centerX = WatchModel.get().getCenterX();
        float centerY = WatchModel.get().getCenterY();

        if (title != null) {
            canvas.drawText(title, centerX - titlePaint.measureText(title) / 2, centerY + TITLE_Y * scale, titlePaint);
        }
        if (data == null || data.size() == 0) {
            return;
        }

        float max = 0;
        for (int i = 0; i < data.size(); i++) {
            max = Math.max(max, data.valueAt(i).getyValue());
        }
        // Each bar takes three fifths of its slot, so neighbours keep a gap.
        float slot = CHART_WIDTH / data.size() * scale;
        float barWidth = slot * 0.6f;
        float bottom = centerY + CHART_BOTTOM * scale;
        for (int i = 0; i < data.size(); i++) {
            BarData bar = data.valueAt(i);
            float left = centerX - CHART_WIDTH * 0.5f * scale + data.keyAt(i) * slot + (slot - barWidth) * 0.5f;
            float height = max > 0 ? bar.getyValue() / max * CHART_HEIGHT * scale : 0;
            float middle = left + barWidth * 0.5f;
            canvas.drawRect(left, bottom - height, left + barWidth, bottom, barPaint);

            if (bar.getxLegend() != null) {
                canvas.drawText(bar.getxLegend(), middle - legendPaint.measureText(bar.getxLegend()) / 2,
                        bottom + LEGEND_GAP * scale, legendPaint);
            }
            if (showValues) {
                String value = getValueText(bar);
                canvas.drawText(value, middle - valuePaint.measureText(value) / 2, bottom - height - VALUE_GAP * scale, valuePaint);
            }
        }
    }

    /**
     * The bar's own label when it has one, else its value, e.g. 2.5 gives "2.5" with decimals
     * and "2" without.
     */
    private String getValueText(BarData bar) {
        if (bar.getFormattedValue() != null) {
            return bar.getFormattedValue();
        }
        return useDecimals ? String.format(Locale.US, "%.1f", bar.getyValue()) : String.valueOf((int) bar.getyValue());
    }
}
