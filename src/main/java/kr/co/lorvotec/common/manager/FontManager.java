package kr.co.lorvotec.common.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Applies the library's text styles. The app ships no font files, so the default typeface is used.
 */
public class FontManager {

    public FontManager(Context context) {
        // Nothing to load: no font files, only the platform typefaces.
    }

    /** Default typeface in #666666. */
    public void setB666666(TextView tv) {
        tv.setTypeface(Typeface.DEFAULT);
        tv.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * @param bold      bold default typeface when true
     * @param textSize  size in px; 0 or less keeps the current size
     * @param textColor colour such as "#RRGGBB"; null or empty keeps the current colour
     */
    public void setCustomfont(TextView tv, boolean bold, int textSize, String textColor) {
        // With the style, TextView draws fake bold when the typeface has no bold face.
        tv.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        if (textSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != null && textColor.length() > 0) {
            tv.setTextColor(Color.parseColor(textColor));
        }
    }
}
