/*
 * Stand-in for the daimajia slider library's DescriptionAnimation, which no registry serves: the
 * description of the slide that comes in slides up from the slide's bottom.
 */
package com.daimajia.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation {

    public void onNextItemAppear(View slide) {
        View description = slide.findViewWithTag("description");
        description.setTranslationY(description.getHeight());
        description.animate().translationY(0).setDuration(500).start();
    }
}
