/*
 * Holds one chart bar: its x and y values, a legend string for each axis and a display string for
 * the value. Only the display string can be changed after construction.
 */
package watch.richface.androidwear.novus.util;

public class BarData {

    private float       yValue;
    private float       xValue;
    private String      xLegend;
    private String      yLegend;
    private String      formattedValue;

    /**
     * The argument order is y value, formatted value, x value, then the x and y legends, which
     * differs from the field order.
     */
    public BarData (float yValue, String formattedValue, float xValue, String xLegend, String yLegend) {
        this.yValue = yValue;
        this.formattedValue = formattedValue;
        this.xValue = xValue;
        this.xLegend = xLegend;
        this.yLegend = yLegend;
    }

    public float getyValue() {
        return yValue;
    }

    public float getxValue() {
        return xValue;
    }

    public String getxLegend() {
        return xLegend;
    }

    public String getyLegend() {
        return yLegend;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public void     setFormattedValue(String value) {
        formattedValue = value;
    }
}
