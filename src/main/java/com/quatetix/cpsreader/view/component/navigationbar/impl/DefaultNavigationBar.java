/*
 * Builds a title bar from the navigation_default layout. A Builder collects text, icon, color,
 * background and click settings into a DefaultNavigationParams, and show() constructs the bar and
 * calls builder() to apply them. builder() runs the base setup, then pushes each setting onto its
 * view by id. It hides text views whose text is empty and image views whose icon is 0. Color and
 * background ids of 0 are skipped, so the layout's own values stay; the views are filled only when
 * builder() runs.
 */
package com.quatetix.cpsreader.view.component.navigationbar.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetix.cpsreader.R;

public class DefaultNavigationBar extends AbsNavigationBar<DefaultNavigationBar.Builder.DefaultNavigationParams> {

    public DefaultNavigationBar(Builder.DefaultNavigationParams params) {
        super(params);
    }

    @Override
    public void builder() {
        // Runs the base setup before any view below is looked up by id.
        super.builder();
        // 设置左侧ICON
        setImageViewStyle(R.id.iv_left, getParams().leftIconRes, getParams().leftIconOnClickListener);
        // 设置图片
        setImageViewStyle(R.id.iv_center, getParams().titleIconRes);
        // 设置标题
        setTextView(R.id.tv_title, getParams().title);
        // 设置左侧文字
        setTextView(R.id.tv_left, getParams().leftText, getParams().leftTextOnClickListener);
        // 设置右侧文字
        setTextView(R.id.tv_right, getParams().rightText, getParams().rightTextOnClickListener);
        // 设置左侧文字颜色
        setTextColor(R.id.tv_left, getParams().leftTextColorId);
        // 设置右侧文字颜色
        setTextColor(R.id.tv_right, getParams().rightTextColorId);
        //设置右侧图标
        setImageViewStyle(R.id.iv_right, getParams().rightIconRes, getParams().rightIconOnClickListener);
        //设置背景色
        setBackgroundColor(R.id.ll_root, getParams().backgroundColorId);
        // Applied after the background color, so when both are set, the drawable resource replaces
        // the color on ll_root.
        setBackgroundRes(R.id.ll_root, getParams().backgroundResId);
    }

    /**
     * Skips an id of 0, the int default meaning the builder never set a background drawable, which
     * leaves the layout's own background in place.
     */
    private void setBackgroundRes(int viewId, int backgroundResId) {
        View view = findViewById(viewId);
        if (null != view && backgroundResId > 0) {
            view.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * The value is a color resource id resolved through the params context; 0 means it was never
     * set and is skipped.
     */
    private void setBackgroundColor(int viewId, int backgroundColor) {
        View view = findViewById(viewId);
        if (null != view && backgroundColor > 0) {
            view.setBackgroundColor(ContextCompat.getColor(getParams().context, backgroundColor));
        }
    }

    /**
     * Passing null replaces any click listener the view had, so the title text gets no click
     * handler from here.
     */
    private void setTextView(int viewId, String text) {
        setTextView(viewId, text, null);
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space. Otherwise the view is
     * shown, its text is set and the listener is attached, where a null listener replaces any
     * earlier one.
     */
    private void setTextView(int viewId, String text, View.OnClickListener listener) {
        View view = findViewById(viewId);
        // Views with the id that are not TextViews are left untouched.
        if (null != view && view instanceof TextView) {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                TextView textView = (TextView) view;
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Leaves the layout's text color when colorId is 0; any other id is resolved to a color
     * through the params context.
     */
    private void setTextColor(int viewId, int colorId) {
        TextView view = (TextView) findViewById(viewId);
        if (null != view && colorId > 0) {
            view.setTextColor(ContextCompat.getColor(getParams().context, colorId));
        }
    }

    private void setImageViewStyle(int viewId, int iconRes) {
        setImageViewStyle(viewId, iconRes, null);
    }

    /**
     * An iconRes of 0 hides the image view with GONE; any other value shows it with that drawable
     * and sets the listener. Example: if setLeftIcon is never called, leftIconRes stays 0 and
     * iv_left is hidden.
     */
    private void setImageViewStyle(int viewId, int iconRes, View.OnClickListener onClickListener) {
        ImageView view = (ImageView) findViewById(viewId);
        if (0 == iconRes) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(iconRes);
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int bindLayoutId() {
        // builder() looks up ll_root, iv_left, iv_center, iv_right, tv_title, tv_left and tv_right
        // in this layout.
        return R.layout.navigation_default;
    }

    /**
     * Each setter writes one field of the params and returns this for chaining, and build() hands
     * that params object to a new bar.
     */
    public static class Builder extends AbsNavigationBar.Builder {

        private DefaultNavigationParams params;

        /**
         * Creates its own params from the same context and parent passed to the base builder;
         * every setter writes into this object.
         */
        public Builder(Context context, ViewGroup parent) {
            super(context, parent);
            params = new DefaultNavigationParams(context, parent);
        }

        public DefaultNavigationBar.Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * Resolves the string resource at call time through the params context, so an unknown id
         * fails here rather than in builder().
         */
        public DefaultNavigationBar.Builder setTitle(int titleId) {
            params.title = params.context.getString(titleId);
            return this;
        }

        public DefaultNavigationBar.Builder setLeftText(String title) {
            params.leftText = title;
            return this;
        }

        public DefaultNavigationBar.Builder setLeftText(int titleId) {
            params.leftText = params.context.getString(titleId);
            return this;
        }

        public DefaultNavigationBar.Builder setRightText(String title) {
            params.rightText = title;
            return this;
        }

        public DefaultNavigationBar.Builder setRightText(int titleId) {
            params.rightText = params.context.getString(titleId);
            return this;
        }

        public DefaultNavigationBar.Builder setLeftIcon(int iconId) {
            params.leftIconRes = iconId;
            return this;
        }

        public DefaultNavigationBar.Builder setRightIcon(int iconId) {
            params.rightIconRes = iconId;
            return this;
        }

        public DefaultNavigationBar.Builder setTitleIcon(int iconId) {
            params.titleIconRes = iconId;
            return this;
        }

        public DefaultNavigationBar.Builder setLeftTextColor(int colorId) {
            params.leftTextColorId = colorId;
            return this;
        }

        public DefaultNavigationBar.Builder setRightTextColor(int colorId) {
            params.rightTextColorId = colorId;
            return this;
        }

        public DefaultNavigationBar.Builder setBackgroundColor(int colorId) {
            params.backgroundColorId = colorId;
            return this;
        }

        public DefaultNavigationBar.Builder setBackgroundRes(int backgroundResId) {
            params.backgroundResId = backgroundResId;
            return this;
        }

        public DefaultNavigationBar.Builder setLeftIconOnClickListener(View.OnClickListener listener) {
            params.leftIconOnClickListener = listener;
            return this;
        }

        public DefaultNavigationBar.Builder setRightIconOnClickListener(View.OnClickListener listener) {
            params.rightIconOnClickListener = listener;
            return this;
        }

        public DefaultNavigationBar.Builder setLeftTextOnClickListener(View.OnClickListener listener) {
            params.leftTextOnClickListener = listener;
            return this;
        }

        public DefaultNavigationBar.Builder setRightTextOnClickListener(View.OnClickListener listener) {
            params.rightTextOnClickListener = listener;
            return this;
        }

        /**
         * Only constructs the bar; its views are not filled until builder() is called on it.
         */
        @Override
        public DefaultNavigationBar build() {
            return new DefaultNavigationBar(params);
        }

        /**
         * Constructs the bar and applies every stored setting at once.
         */
        public DefaultNavigationBar show() {
            DefaultNavigationBar defaultNavigationBar = build();
            defaultNavigationBar.builder();
            return defaultNavigationBar;
        }


        /**
         * Carries the settings from the builder to the bar. Int fields default to 0, which the bar
         * treats as unset. Null or empty strings hide their text view, and null listeners attach
         * no click handler.
         */
        public static class DefaultNavigationParams extends AbsNavigationBar.Builder.NavigationParams {

            public int leftIconRes;
            public int rightIconRes;
            public int titleIconRes;
            public int backgroundColorId;
            public int backgroundResId;
            public String title;
            public String leftText;
            public String rightText;
            public View.OnClickListener leftIconOnClickListener;
            public View.OnClickListener rightIconOnClickListener;
            public View.OnClickListener leftTextOnClickListener;
            public View.OnClickListener rightTextOnClickListener;
            public int leftTextColorId;
            public int rightTextColorId;


            public DefaultNavigationParams(Context context, ViewGroup parent) {
                super(context, parent);
            }
        }
    }
}
