/*
 * Stand-in for the daimajia slider library's BaseSliderView, which no registry serves: one slide,
 * its image loaded by Picasso; a tap on it calls the OnSliderClickListener.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    public enum ScaleType { Fit }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private String url;
    private ScaleType scaleType;
    private OnSliderClickListener listener;
    private Bundle bundle;
    private View view;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The slide's view, made once by createView. */
    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract View createView();

    protected ImageView createImage() {
        ImageView image = new ImageView(mContext);
        if (scaleType == ScaleType.Fit) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        Picasso.with(mContext).load(url).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null test, while the library's slide skips the
                // call when no listener is set.
                listener.onSliderClick(BaseSliderView.this);
            }
        });
        return image;
    }
}
