/*
 * Stand-in for the daimajia slider library's TextSliderView, which no registry serves: the image
 * with a description band at its bottom.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        FrameLayout slide = new FrameLayout(mContext);
        slide.addView(createImage());
        // The band stays empty here, while the library's slide shows the text given to
        // description().
        TextView description = new TextView(mContext);
        description.setTag("description");
        description.setBackgroundColor(0x77000000);
        description.setTextColor(Color.WHITE);
        slide.addView(description, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return slide;
    }
}
