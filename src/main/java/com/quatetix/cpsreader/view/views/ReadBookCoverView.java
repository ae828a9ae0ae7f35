/*
 * Shows a book's cover, title and author from static fields that every instance shares. init
 * subscribes to bus key 7 on the main thread, and both that event and the constructor run
 * refreshData. refreshData does nothing until a cover URL is set, disposes everything once the
 * host Activity is finishing, and otherwise loads the cover through Glide with rounded corners.
 * When the image is ready it notifies the optional OnViewLoadListener.
 */
package com.quatetix.cpsreader.view.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ReadBookCoverView extends RelativeLayout {

    private Context mContext;

    private ImageView mCoverIv;
    private TextView mBookNameTv;
    private TextView mNameTv;

    /**
     * These static fields are read by every live instance, so they must be set before construction
     * or before posting bus key 7 for anything to show.
     */
    public static String mCoverUrl;
    public static String mBookName;
    public static String mName;

    /**
     * Stays null until the first addSubscription call creates it.
     */
    protected CompositeDisposable subscriptions;

    public ReadBookCoverView(Context context) {
        super(context);
        init(context);
    }

    public interface OnViewLoadListener {
        void load();
    }

    private OnViewLoadListener mOnViewLoadListener;

    public void setOnViewLoadListener(OnViewLoadListener onViewLoadListener) {
        mOnViewLoadListener = onViewLoadListener;
    }

    protected void addSubscription(Disposable disposable) {
        if(subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(disposable);
    }

    /**
     * The fields are cleared only if a subscription exists; subscriptions is not reset, so RxJava
     * disposes anything added later to this disposed CompositeDisposable at once.
     */
    public void unSubscribe() {
        if(subscriptions != null) {
            mBookName = null;
            mCoverUrl = null;
            mName = null;
            subscriptions.dispose();
        }
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_read_cover, this);
        mCoverIv = findViewById(R.id.iv_book);
        mBookNameTv = findViewById(R.id.tv_book);
        mNameTv = findViewById(R.id.tv_writer);


        // Each emission for key 7 redraws this view from the current static fields on the main
        // thread.
        addSubscription(RxBus.getInstance().toObservable(7).observeOn(AndroidSchedulers.mainThread()).subscribe(object -> {
            refreshData();
        }));
        // Draws right away from whatever the static fields already hold.
        refreshData();
    }

    private void refreshData() {
        // An empty URL leaves the title, author and image untouched.
        if(StringUtils.isEmpty(mCoverUrl)) {
            return;
        }

        if(mContext == null) {
            return;
        }

        // The context is cast to Activity, so this view must be built with an Activity context.
        if(((Activity)mContext).isFinishing()) {
            unSubscribe();
            return;
        }

        mBookNameTv.setText(mBookName);
        // The name is joined with a full-width space and a suffix, so a null name shows as the
        // text "null" followed by that suffix.
        mNameTv.setText(mName + "　著");

        // Corners are rounded with a 5 dp radius and zero margin.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(5), 0));
        Glide.with(this).load(mCoverUrl).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide still deliver the result to
                // mCoverIv as usual.
                if(resource == null) {
                    return false;
                }
                mCoverIv.setImageDrawable(resource);
                if(mOnViewLoadListener == null) {
                    return false;
                }
                // Fires only after a non-null image has been placed in mCoverIv.
                mOnViewLoadListener.load();
                return false;
            }
        }).into(mCoverIv);
    }
}
