/*
 * Measures an image view so that its height follows a stored image aspect ratio. The two setters
 * record the image's pixel size and ask for a new layout, and onMeasure then derives the height
 * from the chosen width.
 */
package com.bt.customview.round;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView sized to its image's width and height: it takes the width it is given and a height
 * that keeps the image's proportions, or, with no width limit, the image's own size. Until both
 * sizes are set it measures like a plain ImageView.
 */
public class BTScaleImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public BTScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        requestLayout();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width;
        // Any limited spec, AT_MOST or EXACTLY, uses its full size; the height spec is never read.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            width = imageWidth;
        } else {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        // Width times height is computed in long to avoid int overflow; for example, a 400x300
        // image given 1080 px of width becomes 1080*300/400 = 810 px high.
        int height = (int) ((long) width * imageHeight / imageWidth);
        setMeasuredDimension(width, height);
    }
}
