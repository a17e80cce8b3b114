/*
 * Stand-in for the daimajia slider library's ViewPagerEx, which no registry serves: only its page
 * listener type, which SliderLayout hands on to the support library's ViewPager.
 */
package com.daimajia.slider.library.Tricks;

import android.support.v4.view.ViewPager;

public class ViewPagerEx {

    /**
     * Here this extends the support ViewPager's listener, while the library's ViewPagerEx is a
     * whole pager with its own separate interface.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
