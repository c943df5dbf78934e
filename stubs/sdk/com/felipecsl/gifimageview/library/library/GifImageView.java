// Stand-in for the felipecsl GifImageView library's GifImageView (package as the code names it,
// com.felipecsl.gifimageview.library.library): an ImageView that takes a GIF's bytes with setBytes,
// decodes its frames (GifDecoder) and plays them on the main thread with each frame's delay.
// Bytes that are not a GIF are shown as a still image when BitmapFactory can read them.
package com.felipecsl.gifimageview.library.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GifDecoder decoder;
    private Bitmap frameBitmap;
    private int frameIndex;
    private boolean animating;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (decoder == null || !animating) {
                return;
            }
            showFrame(frameIndex);
            int delay = decoder.getDelay(frameIndex);
            frameIndex = (frameIndex + 1) % decoder.getFrameCount();
            if (decoder.getFrameCount() > 1) {
                handler.postDelayed(this, delay);
            }
        }
    };

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the shown image; a running animation goes on with the new frames. */
    public void setBytes(byte[] bytes) {
        handler.removeCallbacks(nextFrame);
        decoder = GifDecoder.parse(bytes);
        frameIndex = 0;
        frameBitmap = null;
        if (decoder != null) {
            showFrame(0);
            if (animating) {
                handler.post(nextFrame);
            }
        } else if (bytes != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            setImageDrawable(null);
        }
    }

    public void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        if (decoder != null) {
            handler.post(nextFrame);
        }
    }

    /** Stops on the frame currently shown. */
    public void stopAnimation() {
        animating = false;
        handler.removeCallbacks(nextFrame);
    }

    public boolean isAnimating() {
        return animating;
    }

    private void showFrame(int index) {
        int w = decoder.getWidth();
        int h = decoder.getHeight();
        int[] pixels = decoder.frame(index);
        if (frameBitmap == null || frameBitmap.getWidth() != w || frameBitmap.getHeight() != h) {
            frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            frameBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            setImageBitmap(frameBitmap);
        } else {
            frameBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating && decoder != null) {
            handler.removeCallbacks(nextFrame);
            handler.post(nextFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frames are not advanced while the view is off screen; the animating state is kept.
        handler.removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
