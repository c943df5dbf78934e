// Stand-in for Google Mobile Ads' AdActivity (com.google.android.gms.ads), the screen an
// interstitial is shown in. Shows a plain full-screen placeholder (a grey box with the word "AD")
// with a close button (id android.R.id.closeButton); the close button or Back closes it.
// It tells the InterstitialAd that started it: onAdOpened when it appears, onAdClosed when it
// closes. Needs a manifest entry: <activity android:name="com.google.android.gms.ads.AdActivity"/>.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdActivity extends Activity {

    static final String EXTRA_SHOW_ID = "com.google.android.gms.ads.SHOW_ID";
    static final String EXTRA_AD_UNIT_ID = "com.google.android.gms.ads.AD_UNIT_ID";

    private int showId;
    private boolean opened;
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showId = getIntent().getIntExtra(EXTRA_SHOW_ID, 0);

        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        TextView box = new TextView(this);
        box.setText("AD");
        box.setTextSize(48);
        box.setTextColor(Color.DKGRAY);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.LTGRAY);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = Math.round(24 * density);
        boxParams.setMargins(margin, Math.round(56 * density), margin, margin);
        root.addView(box, boxParams);

        Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText("X");
        close.setContentDescription("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int size = Math.round(48 * density);
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));

        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!opened) {
            opened = true;
            InterstitialAd.notifyOpened(showId);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
    }

    private void close() {
        if (!closed) {
            closed = true;
            InterstitialAd.notifyClosed(showId);
        }
    }
}
