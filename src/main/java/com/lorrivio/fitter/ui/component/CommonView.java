/*
 * Base for custom views that inflate a layout supplied by the subclass, bind its child views with
 * ButterKnife, and pass toast and image-loading calls on to a ViewToolImp. The three-argument
 * constructor does the work in a fixed order: inflate and add the layout, inject the views, then
 * create the ViewToolImp and the Navigator. Subclasses can therefore use their bound fields as
 * soon as super returns.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.ui.navigation.Navigator;
import com.lorrivio.fitter.util.ViewTool;
import com.lorrivio.fitter.util.ViewToolImp;

public abstract class CommonView  extends FrameLayout implements ViewTool {
    /**
     * Created in the constructor for subclasses to open other screens, as LoginInvitationView
     * does.
     */
    protected Navigator navigator;

    private ViewTool mViewTool;

    public CommonView(Context context) {
        this(context, null);
    }

    public CommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutId runs while this constructor executes, before subclass field initializers, so
        // it must return a constant and touch no subclass state. The layout is inflated with no
        // parent, so its root gets default FrameLayout params from addView.
        addView(LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        // Must come after addView, because the views to bind are looked up inside this view's
        // hierarchy.
        injectViews();
        mViewTool = new ViewToolImp(context);
        navigator = new Navigator(context);
    }

    /**
     * Find all views and set as membership.
     */
    private void injectViews() {
        ButterKnife.inject(this);
    }

    protected abstract int getLayoutId();


    @Override
    public void showToast(String msg) {
        mViewTool.showToast(msg);
    }

    @Override
    public void showToast(int resId) {
        mViewTool.showToast(resId);
    }

    @Override
    public void ajaxImage(ImageView imgView, String url) {
        mViewTool.ajaxImage(imgView, url);
    }

    @Override
    public void ajaxImageMini(ImageView imgView, String url) {
        mViewTool.ajaxImageMini(imgView, url);
    }

    @Override
    public void loadImage(ImageView imgView, String url) {
        mViewTool.loadImage(imgView, url);
    }
}
