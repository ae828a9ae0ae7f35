/*
 * Draws one ChapterPageBean onto the view's canvas, using spacing values and paints copied from
 * the PageLoader on every draw. It routes taps to the loader's subscribe and recommendation
 * handlers, to the page view's center listener, or to a chapter reload. setPageLoader and
 * setCurPage must both be called before anything is drawn, because drawPage returns early while
 * either is null. The first chapter's opening page shows only the cover bitmap. Subscribe pages
 * draw the unlock bitmap under a shortened text, and the last page adds a recommendation bitmap
 * when enough room is left.
 */
package com.quatetix.cpsreader.view.component.readview.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quatetix.cpsreader.model.bean.ChapterPageBean;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.utils.LogUtils;
import com.quatetix.cpsreader.utils.ScreenUtils;

/**
 * 获取到的ChapterPager绘制到自己的Canvas上面
 */
public class ReadPageView extends View {
    private static final String TAG = "ReadPageView";

    private int mDisplayWidth;
    private int mDisplayHeight;

    private PageLoader mPageLoader;
    private ChapterPageBean mCurPage;

    // 文字画笔
    private TextPaint mTextPaint;
    private TextPaint mParagraphCommentTextPaint;
    private Paint mParagraphCommentBgPaint;
    private TextPaint mDirectTrainPaint;
    private TextPaint mRewardTextPaint;
    private Paint mRewardBgPaint;
    // 标题画笔
    private Paint mTitlePaint;

    // 间距
    private int mMarginWidth;   // 左右边距
    private int mMarginHeight;  // 上下边距
    private int mTitlePara;     // 标题的段落间距
    private int mTextPara;      // 文本的段落间距
    private int mTitleInterval; // 标题 行间距
    private int mTextInterval;  // 文本行间距
    private boolean isCanTouchRecomend;  // 推荐页面是否可以接收点击事件

    private RectF mCenterRect = null;   // 中间点击事件的区域

    private ReadSettingManager mSettingManager; // 设置管理类

    private String mBookId;



    public ReadPageView(Context context) {
        super(context);
    }

    public ReadPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the loader's current metrics and paints on every draw, so changes to the loader's
     * settings show up at the next invalidate.
     */
    private void initData(){
        mSettingManager = ReadSettingManager.getInstance();

        // 初始化数据
        mTextInterval = mPageLoader.getTextInterval();
        mTitleInterval = mPageLoader.getTitleInterval();
        mMarginWidth = mPageLoader.getMarginWidth();
        mMarginHeight = mPageLoader.getMarginHeight();
        mTitlePara = mPageLoader.getTitlePara();
        mTextPara = mPageLoader.getTextPara();
        mTitlePaint = mPageLoader.getTitlePaint();
        mTextPaint = mPageLoader.getTextPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mDisplayHeight later decides whether the recommendation bitmap fits below the last
        // page's text.
        mDisplayWidth = w;
        mDisplayHeight = h;
        LogUtils.v("test onSizeChanged");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPage(canvas);
    }

    void drawPage(Canvas canvas){
        if (mCurPage == null){
            return;
        }
        if (mPageLoader == null){
            return;
        }
        // initData dereferences mPageLoader, so it must run after the null checks above.
        initData();

        // 第一章首页单独处理，只绘制封面
        if (mCurPage.isFirstChapter){
            canvas.drawBitmap(mPageLoader.getBookCoverBitmap(),0,0,null);
            return;
        }

        if (mCurPage.isSubscribe){
            // The unlock bitmap is drawn first, at the origin, and the text lines are painted over
            // it.
            canvas.drawBitmap(mPageLoader.getSubscribeBitmap(),0,0,null);
        }

        // 起始码点位置为画笔总距离的负数
        float top = -mTextPaint.getFontMetrics().top;
        // 行间距+字体高度
        int textLineHeight = mTextInterval + (int)mTextPaint.getTextSize();
        int textParaHeight = mTextPara + (int)mTextPaint.getTextSize();
        int titielLineHeight = mTitleInterval + (int)mTitlePaint.getTextSize();
        int titleParaHeight = mTitlePara + (int)mTextPaint.getTextSize();

        for (int i = 0; i < mCurPage.titleLines; i++){
            String line = mCurPage.lines.get(i);

            if( i == 0){
                // Only the first title line is pushed down by the title paragraph spacing.
                top += mTitlePara;
            }

            canvas.drawText(line, mMarginWidth, top, mTitlePaint);

            // The last title line adds paragraph spacing, which separates the title from the body
            // text.
            if( i == mCurPage.titleLines - 1 ) {
                top += titleParaHeight;
            } else {
                top += titielLineHeight;
            }
        }
        for (int j = mCurPage.titleLines; j < mCurPage.lines.size(); j++){
            String line = mCurPage.lines.get(j);

            canvas.drawText(line, mMarginWidth, top, mTextPaint);

            //返回段落尾标记，需要添加段间距
            if(line.endsWith("\n")){
                top += textParaHeight;
            }else{
                //行间距，需要添加行间距
                top += textLineHeight;
            }

            //付费解锁页面不绘制完最后的内容
            if (mCurPage.isSubscribe){
                // The body stops once the baseline passes 360 dp above the screen bottom, so the
                // lower part of a subscribe page carries no text.
                if (top > ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(360)) {
                    break;
                }
            }
        }

        if (mCurPage.isLastPage){
            // The recommendation bitmap is drawn only while the text ends more than 105 dp above
            // the view bottom; isCanTouchRecomend records this so taps are forwarded only when the
            // bitmap is shown.
            if (top < mDisplayHeight - ScreenUtils.dpToPx(105)){
                isCanTouchRecomend = true;
                canvas.drawBitmap(mPageLoader.getRecommendBitmap(), 0, -mMarginHeight, null);
            }else{
                isCanTouchRecomend = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because mCenterRect is built from the screen size, not
        // from the view size.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN is what makes this view receive the matching
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // 付费解锁页
                if (mCurPage != null && mCurPage.isSubscribe){
                    boolean isSubscribeEvent = mPageLoader.setSubscribeViewTouchEvent(event);
                    if (isSubscribeEvent){
                        return true;
                    }
                }

                // 末页推荐页点击
                if ( mCurPage != null && mCurPage.isLastPage && isCanTouchRecomend){
                    boolean isRecommandEvent = mPageLoader.setRecommendViewTouchEvent(event);
                    if (isRecommandEvent){
                        return true;
                    }
                }

                //判断是否是点击中间区域
                if (mCenterRect == null) {
                    // The rectangle is built once, covering the middle half of the width and the
                    // middle three fifths of the height; on a 1080 by 1920 screen that is x 270 to
                    // 810 and y 384 to 1536.
                    int screenWidth = ScreenUtils.getScreenWidth();
                    int screenHeight = ScreenUtils.getScreenHeight();
                    mCenterRect = new RectF(screenWidth / 4, screenHeight / 5, screenWidth *3/ 4, screenHeight * 4/5);
                }
                if (mCenterRect.contains(x, y)) {
                    if (mPageLoader.getPageView()!=null&&mPageLoader.getPageView().getTouchListener() !=null) {
                        // Posting runs the center callback after the current touch dispatch has
                        // finished.
                        post(() -> mPageLoader.getPageView().getTouchListener().center());
                        return true;
                    }
                }
                // 加载出错时点击重新加载当前章
                if (mPageLoader.getPageStatus()==PageLoader.STATUS_ERROR){
                    mPageLoader.reloadCurrentChapter();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCurPage(ChapterPageBean curPage) {
        this.mCurPage = curPage;
        // invalidate schedules onDraw, which redraws with the new page.
        invalidate();
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    public void setPageLoader(PageLoader pageLoader) {
        mPageLoader = pageLoader;
    }

}
