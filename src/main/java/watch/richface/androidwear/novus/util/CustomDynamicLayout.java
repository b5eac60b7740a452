/*
 * A DynamicLayout subclass that adds nothing: its one constructor passes every argument to
 * DynamicLayout's, which lays the text out wrapped to the given width.
 */
package watch.richface.androidwear.novus.util;

import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

/**
 * Layout of a complication's long text.
 */
public class CustomDynamicLayout extends DynamicLayout {

    public CustomDynamicLayout(CharSequence base, TextPaint paint, int width, Layout.Alignment align,
                               float spacingMult, float spacingAdd, boolean includePad) {
        super(base, paint, width, align, spacingMult, spacingAdd, includePad);
    }
}
