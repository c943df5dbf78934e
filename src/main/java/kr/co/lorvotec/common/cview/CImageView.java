/*
 * ImageView whose measured height follows the aspect ratio of its drawable at the width the parent
 * offers.
 */
package kr.co.lorvotec.common.cview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CImageView extends ImageView {

    public CImageView(Context context) {

        super(context);
    }

    public CImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d!=null){
            // keep the drawable's aspect ratio for the measured width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 300 with a 200x100 drawable gives ceil(300*100/200) = 150, and
            // ceil rounds any fractional height up.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            // With no drawable set, the normal ImageView measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
