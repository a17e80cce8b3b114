/*
 * Stand-in for the daimajia slider library's SliderLayout, which no registry serves, with only the
 * members that the app calls. It hands the paging to the support library's ViewPager: an accordion
 * page transition, a row of page dots at the bottom centre, the description animation as a page
 * comes, and a move to the next page every setDuration milliseconds until stopAutoCycle, and again
 * from startAutoCycle.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    /**
     * Only Accordion exists here, while the library's Transformer offers many page transitions;
     * setPresetTransformer ignores its argument and always sets the accordion.
     */
    public enum Transformer { Accordion }

    /**
     * Only Center_Bottom exists here, while the library's PresetIndicators also offers top and
     * left or right positions.
     */
    public enum PresetIndicators { Center_Bottom }

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout indicator;
    private DescriptionAnimation animation;
    private long duration;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % Math.max(1, sliders.size()));
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = sliders.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (animation != null) {
                    animation.onNextItemAppear(sliders.get(position).getView());
                }
            }
        });
        addView(pager);
        indicator = new LinearLayout(context);
    }

    public void setPresetTransformer(Transformer transformer) {
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setPivotX(position < 0 ? 0 : page.getWidth());
                page.setScaleX(position < 0 ? 1f + position : 1f - position);
            }
        });
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        if (indicator.getParent() == null) {
            addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    /**
     * Here setDuration also starts the cycle, and nothing cycles before it is called; the
     * library's SliderLayout cycles from construction by default and setDuration only changes the
     * period.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        removeCallbacks(cycle);
        postDelayed(cycle, duration);
    }

    /** Cycles again at the duration last set, if one was. */
    public void startAutoCycle() {
        if (duration > 0) {
            setDuration(duration);
        }
    }

    public void stopAutoCycle() {
        removeCallbacks(cycle);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        pager.getAdapter().notifyDataSetChanged();
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int selected) {
        indicator.removeAllViews();
        for (int i = 0; i < sliders.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.GRAY);
            View view = new View(getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(6, 6, 6, 12);
            indicator.addView(view, params);
        }
    }
}
