// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): the width and height of a
// banner or native express ad in dp. Sizes set in a layout are read by BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class AdSize {

    /** Width that fills the parent (used by the layout value SMART_BANNER). */
    static final int FULL_WIDTH = -1;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        if (width < 0 && width != FULL_WIDTH) {
            throw new IllegalArgumentException("Invalid width for AdSize: " + width);
        }
        if (height < 0) {
            throw new IllegalArgumentException("Invalid height for AdSize: " + height);
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Reads a layout value: BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD,
     * SMART_BANNER or "width,height" in dp (FULL_WIDTH allowed as width). Null when unknown.
     */
    static AdSize fromLayoutValue(String value) {
        if (value == null) return null;
        String v = value.trim();
        if ("BANNER".equals(v)) return new AdSize(320, 50);
        if ("LARGE_BANNER".equals(v)) return new AdSize(320, 100);
        if ("MEDIUM_RECTANGLE".equals(v)) return new AdSize(300, 250);
        if ("FULL_BANNER".equals(v)) return new AdSize(468, 60);
        if ("LEADERBOARD".equals(v)) return new AdSize(728, 90);
        if ("SMART_BANNER".equals(v)) return new AdSize(FULL_WIDTH, 50);
        String[] parts = v.split(",");
        if (parts.length == 2) {
            try {
                String w = parts[0].trim();
                int width = "FULL_WIDTH".equals(w) ? FULL_WIDTH : Integer.parseInt(w);
                return new AdSize(width, Integer.parseInt(parts[1].trim()));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    boolean isFullWidth() {
        return width == FULL_WIDTH;
    }

    int getWidthInPixels(Context context) {
        return dpToPx(context, width);
    }

    int getHeightInPixels(Context context) {
        return dpToPx(context, height);
    }

    private static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public String toString() {
        return (isFullWidth() ? "FULL_WIDTH" : String.valueOf(width)) + "x" + height + "_as";
    }
}
