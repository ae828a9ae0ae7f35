package com.quatetix.cpsreader.view.component.readview.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.quatetix.cpsreader.model.bean.BookRecordBean;
import com.quatetix.cpsreader.model.bean.ChapterInfoBean;
import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.cpsreader.model.bean.ChapterPageBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.IOUtils;
import com.quatetix.cpsreader.utils.LogUtils;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.view.adapter.ReadBookAdapter;
import com.quatetix.cpsreader.view.views.ReadBookCoverView;
import com.quatetix.cpsreader.view.views.ReadRecomendView;
import com.quatetix.cpsreader.view.views.ReadSubscribeView;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 分页加载器：splits the current chapter into pages, keeps the reading position and draws pages
 * for PageView. Subclasses say where chapter text comes from and how missing chapters are fetched.
 * Load status: 1 loading, 2 finished, 3 error.
 */
public abstract class PageLoader {
    // 加载状态
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;

    // 标题比正文大的字号(dp)
    private static final int TITLE_EXTRA_SIZE = 4;

    protected FollowBookBean followBook;
    protected List<ChapterListBean> chapterListBeans;
    protected boolean chapterListReady = false;
    protected OnPageChangeListener listener;
    protected int loadStatus = STATUS_LOADING;
    protected int currentChapterIndex = 0;
    // Set by saveRecord when the followed book's own row should be written too.
    protected boolean needSaveRecord = false;

    private Context mContext;
    private PageView mPageView;
    private ReadBookAdapter mAdapter;
    private ReadSettingManager mSettingManager;
    private BookRecordBean mBookRecord;
    private boolean isCollected = false;

    // 当前章节的页面
    private List<ChapterPageBean> mCurPageList;
    private ChapterPageBean mCurPage;
    // 当前章节的信息（付费、推荐）
    private ChapterInfoBean mCurChapterInfo;
    private boolean isChapterOpen = false;
    // Page to show once the chapter is parsed: an index, or -1 for the last page.
    private int mOpenPagePos = 0;
    // 翻页取消时恢复的位置
    private int mCancelChapterIndex = -1;
    private int mCancelPagePos = 0;

    // 画笔
    private TextPaint mTextPaint;
    private Paint mTitlePaint;
    private Paint mTipPaint;
    private Paint mBatteryPaint;

    // 显示区域
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;

    // 间距
    private int mMarginWidth;
    private int mMarginHeight;
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mTitleInterval;
    private int mTextPara;
    private int mTitlePara;

    private PageMode mPageMode;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    private int mTextColor;
    private int mBgColor;

    private int mBatteryLevel = 100;
    private String mTime = "";

    // 绘制到页面上的视图
    private ReadBookCoverView mCoverView;
    private ReadSubscribeView mSubscribeView;
    private ReadRecomendView mRecommendView;
    private Bitmap mCoverBitmap;
    private Bitmap mSubscribeBitmap;
    private Bitmap mRecommendBitmap;
    // The recommendation was drawn on the page last drawn by PageView.
    private boolean isCanTouchRecommend = false;

    public PageLoader(PageView pageView, FollowBookBean followBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        this.followBook = followBook;
        mSettingManager = ReadSettingManager.getInstance();
        mPageMode = mSettingManager.getPageMode();
        mPageStyle = mSettingManager.getPageStyle();
        isNightMode = mSettingManager.isNightMode();
        mMarginWidth = ScreenUtils.dpToPx(16);
        // 30dp matches the offset ReadRecomendView takes off in scroll mode.
        mMarginHeight = ScreenUtils.dpToPx(30);

        initPaint();
        setTextMetrics(mSettingManager.getTextSize(), mSettingManager.getIntervalSize());
        applyColors();
        initReadViews();
        updateTimeText();

        // 阅读记录：the chapter and page to open first
        mBookRecord = BookRepository.getInstance().getBookRecord(followBook.getBook_id());
        if (mBookRecord == null) {
            mBookRecord = new BookRecordBean();
            mBookRecord.setBookId(followBook.getBook_id());
        }
        currentChapterIndex = mBookRecord.getChapterPos();
        mOpenPagePos = mBookRecord.getPagePos();
    }

    private void initPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);

        mTitlePaint = new TextPaint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setFakeBoldText(true);

        mTipPaint = new Paint();
        mTipPaint.setAntiAlias(true);
        mTipPaint.setTextSize(ScreenUtils.dpToPx(12));
        mTipPaint.setTextAlign(Paint.Align.LEFT);

        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);
    }

    /**
     * Text size and line spacing are in dp. Paragraph spacing adds half a line to the line spacing.
     */
    private void setTextMetrics(int textSize, int intervalSize) {
        mTextSize = ScreenUtils.dpToPx(textSize);
        mTitleSize = ScreenUtils.dpToPx(textSize + TITLE_EXTRA_SIZE);
        mTextInterval = ScreenUtils.dpToPx(intervalSize);
        mTitleInterval = mTextInterval;
        mTextPara = mTextInterval + mTextSize / 2;
        mTitlePara = mTitleSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    // Night mode always uses the NIGHT colours; otherwise the stored page style.
    private void applyColors() {
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        mTextColor = ContextCompat.getColor(mContext, style.getFontColor());
        mBgColor = ContextCompat.getColor(mContext, style.getBgColor());
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        // Header and footer text is the text colour, lighter.
        mTipPaint.setColor(mTextColor);
        mTipPaint.setAlpha(0x99);
        mBatteryPaint.setColor(mTextColor);
        mBatteryPaint.setAlpha(0x99);
    }

    private void initReadViews() {
        mCoverView = new ReadBookCoverView(mContext);
        mCoverView.setOnViewLoadListener(this::redrawPage);

        // Both views are drawn over a whole page, so their content sits at the bottom, above the
        // footer.
        mRecommendView = new ReadRecomendView(mContext);
        mRecommendView.setGravity(Gravity.BOTTOM);
        mRecommendView.setPadding(mMarginWidth, 0, mMarginWidth, mMarginHeight);
        mRecommendView.setOnRecomendViewLoadListener(this::redrawPage);

        mSubscribeView = new ReadSubscribeView(mContext, followBook.getBook_id());
        mSubscribeView.setGravity(Gravity.BOTTOM);
        mSubscribeView.setPadding(mMarginWidth, 0, mMarginWidth, mMarginHeight);
        mSubscribeView.setOnLoadedListener(new ReadSubscribeView.OnLoadedListener() {
            @Override
            public void redraw() {
                redrawPage();
            }

            @Override
            public void reloadChapter() {
                // 订阅成功，重新加载本章
                reloadCurrentChapter();
            }
        });
    }

    //---------------------------------- 子类实现 ----------------------------------

    /**
     * Called when the chapter list is (re)loaded; opens a chapter if none is open.
     */
    public abstract void refreshChapterList(long chapterId);

    /**
     * The cached text of the chapter, or null when it is not cached.
     */
    protected abstract BufferedReader getChapterReader(ChapterListBean chapter) throws Exception;

    protected abstract boolean isChapterCached(ChapterListBean chapter);

    public abstract void reloadCurrentChapter();

    //---------------------------------- 章节 ----------------------------------

    public boolean isChapterOpen() {
        return isChapterOpen;
    }

    /**
     * Opens the current chapter at the pending page (the reading record on first open). Before
     * the view has a size it only waits; prepareDisplay opens it then.
     */
    public void openChapter() {
        if (!chapterListReady || chapterListBeans == null || chapterListBeans.isEmpty()) {
            loadStatus = STATUS_LOADING;
            mPageView.drawCurPage();
            return;
        }
        if (mDisplayWidth == 0 || mDisplayHeight == 0) {
            return;
        }
        isChapterOpen = true;
        // A record from a longer chapter list is clamped.
        if (currentChapterIndex >= chapterListBeans.size()) {
            currentChapterIndex = chapterListBeans.size() - 1;
        }
        if (currentChapterIndex < 0) {
            currentChapterIndex = 0;
        }
        turnToCurrentPage();
        mCurPage = takeOpenPage();
        if (listener != null) {
            listener.onChapterChange(currentChapterIndex);
            listener.onPageChange(getPagePos());
        }
        mPageView.drawCurPage();
    }

    /**
     * Opens the chapter with this id. The record's page is kept only for the recorded chapter.
     */
    public void openChapter(long chapterId) {
        if (chapterListBeans != null) {
            for (int i = 0; i < chapterListBeans.size(); i++) {
                if (chapterListBeans.get(i).getChapter_id() == chapterId) {
                    if (i != currentChapterIndex) {
                        currentChapterIndex = i;
                        mOpenPagePos = 0;
                    }
                    break;
                }
            }
        }
        openChapter();
    }

    /**
     * 解析上一章. Returns false when there is none.
     */
    boolean turnToPrevPage() {
        if (currentChapterIndex - 1 < 0) {
            return false;
        }
        currentChapterIndex--;
        parseCurChapter();
        if (listener != null) {
            listener.onChapterChange(currentChapterIndex);
        }
        return true;
    }

    /**
     * 解析当前章. Returns true when its pages are ready.
     */
    boolean turnToCurrentPage() {
        parseCurChapter();
        return loadStatus == STATUS_FINISH;
    }

    /**
     * 解析下一章. Returns false when there is none.
     */
    boolean turnToNextPage() {
        if (currentChapterIndex + 1 >= chapterListBeans.size()) {
            return false;
        }
        currentChapterIndex++;
        parseCurChapter();
        if (listener != null) {
            listener.onChapterChange(currentChapterIndex);
        }
        return true;
    }

    /**
     * Sets the page list and load status of the current chapter.
     */
    private void parseCurChapter() {
        try {
            mCurPageList = loadPageList(currentChapterIndex);
            loadStatus = mCurPageList == null ? STATUS_LOADING : STATUS_FINISH;
        } catch (Exception e) {
            LogUtils.e(e);
            mCurPageList = null;
            loadStatus = STATUS_ERROR;
        }
        if (loadStatus == STATUS_FINISH && listener != null) {
            listener.onPageCountChange(mCurPageList.size());
        }
    }

    /**
     * Pages of a chapter: from the cached file, else from the stored chapter info when the chapter
     * must be bought (or is readable but empty). Null while the chapter still has to be fetched.
     */
    private List<ChapterPageBean> loadPageList(int chapterIndex) throws Exception {
        mCurChapterInfo = null;
        ChapterListBean chapter = chapterListBeans.get(chapterIndex);
        ChapterInfoBean info = BookRepository.getInstance().getChapterInfo(chapter.getChapter_id());
        boolean isSubscribe = false;
        BufferedReader br = getChapterReader(chapter);
        if (br == null) {
            if (info == null || info.getPay_info() == null) {
                return null;
            }
            String content = info.getContent() == null ? "" : info.getContent();
            if ("read".equals(info.getPay_info().getPay_type())) {
                // A readable chapter with text is cached as a file, so it has to be fetched again.
                if (!StringUtils.isEmpty(content)) {
                    return null;
                }
            } else {
                isSubscribe = true;
            }
            br = new BufferedReader(new StringReader(content));
        }

        List<ChapterPageBean> pages;
        try {
            pages = splitPages(chapter, br);
        } finally {
            IOUtils.close(br);
        }

        mCurChapterInfo = info;
        if (isSubscribe) {
            // Only the first page is shown, under the unlock view.
            pages = pages.subList(0, 1);
            pages.get(0).isSubscribe = true;
            mSubscribeView.setChapterBean(info);
        } else {
            pages.get(pages.size() - 1).isLastPage = true;
            if (hasRecommends()) {
                mRecommendView.setData(info.getText_recommends());
            }
        }
        pages = new ArrayList<>(pages);
        if (chapterIndex == 0) {
            // 第一章首页是封面
            ChapterPageBean cover = new ChapterPageBean(chapter);
            cover.isFirstChapter = true;
            cover.lines = new ArrayList<>();
            pages.add(0, cover);
        }
        return pages;
    }

    /**
     * Splits the title and the paragraphs into lines by measured width, and the lines into pages
     * by the visible height, with the spacing ReadPageView draws with. A paragraph's last line
     * ends with "\n".
     */
    private List<ChapterPageBean> splitPages(ChapterListBean chapter, BufferedReader br) throws Exception {
        List<ChapterPageBean> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int rHeight = mVisibleHeight;
        int titleLinesCount = 0;
        boolean showTitle = true;
        String paragraph = chapter.getChapter_name() == null ? "" : chapter.getChapter_name();

        while (showTitle || (paragraph = br.readLine()) != null) {
            if (showTitle) {
                rHeight -= mTitlePara;
            } else {
                paragraph = paragraph.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
                if (paragraph.isEmpty()) {
                    continue;
                }
                paragraph = "\u3000\u3000" + paragraph + "\n";
            }

            while (paragraph.length() > 0) {
                rHeight -= showTitle ? mTitleSize : mTextSize;
                if (rHeight <= 0 && !lines.isEmpty()) {
                    // 页面已满，创建新页
                    pages.add(newPage(chapter, titleLinesCount, lines));
                    lines = new ArrayList<>();
                    titleLinesCount = 0;
                    rHeight = mVisibleHeight;
                    continue;
                }
                int wordCount = showTitle
                        ? mTitlePaint.breakText(paragraph, true, mVisibleWidth, null)
                        : mTextPaint.breakText(paragraph, true, mVisibleWidth, null);
                // A line always takes at least one character.
                wordCount = Math.max(1, wordCount);
                String line = paragraph.substring(0, wordCount);
                if (!line.equals("\n")) {
                    lines.add(line);
                    if (showTitle) {
                        titleLinesCount++;
                        rHeight -= mTitleInterval;
                    } else {
                        rHeight -= mTextInterval;
                    }
                } else if (!lines.isEmpty()) {
                    // A lone "\n" still marks the end of the paragraph on the line before it.
                    int last = lines.size() - 1;
                    lines.set(last, lines.get(last) + "\n");
                }
                paragraph = paragraph.substring(wordCount);
            }

            if (showTitle) {
                // The title block ends with paragraph spacing instead of line spacing.
                rHeight = rHeight - mTitlePara + mTitleInterval;
                showTitle = false;
            } else if (!lines.isEmpty()) {
                rHeight = rHeight - mTextPara + mTextInterval;
            }
        }

        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(newPage(chapter, titleLinesCount, lines));
        }
        return pages;
    }

    private ChapterPageBean newPage(ChapterListBean chapter, int titleLines, List<String> lines) {
        ChapterPageBean page = new ChapterPageBean(chapter);
        page.titleLines = titleLines;
        page.lines = lines;
        return page;
    }

    // Page shown while a chapter loads or failed: no lines, but it knows its chapter.
    private ChapterPageBean emptyPage() {
        ChapterListBean chapter = null;
        if (chapterListBeans != null && currentChapterIndex >= 0 && currentChapterIndex < chapterListBeans.size()) {
            chapter = chapterListBeans.get(currentChapterIndex);
        }
        ChapterPageBean page = new ChapterPageBean(chapter);
        page.lines = new ArrayList<>();
        return page;
    }

    // The page at pos, -1 or past the end meaning the last page.
    private ChapterPageBean pageAt(int pos) {
        if (loadStatus != STATUS_FINISH || mCurPageList == null || mCurPageList.isEmpty()) {
            return emptyPage();
        }
        if (pos < 0 || pos >= mCurPageList.size()) {
            pos = mCurPageList.size() - 1;
        }
        return mCurPageList.get(pos);
    }

    // The pending page once the chapter is parsed; it is then used up.
    private ChapterPageBean takeOpenPage() {
        ChapterPageBean page = pageAt(mOpenPagePos);
        if (loadStatus == STATUS_FINISH) {
            mOpenPagePos = 0;
        }
        return page;
    }

    //---------------------------------- 翻页 ----------------------------------

    /**
     * 翻到上一页, into the previous chapter's last page at the start of a chapter.
     */
    boolean prev() {
        if (!chapterListReady || !isChapterOpen) {
            return false;
        }
        int pos = getPagePos();
        if (loadStatus == STATUS_FINISH && pos > 0) {
            keepCancelPosition();
            mCurPage = mCurPageList.get(pos - 1);
            onPageTurned();
            return true;
        }
        if (currentChapterIndex - 1 < 0) {
            return false;
        }
        keepCancelPosition();
        mOpenPagePos = -1;
        turnToPrevPage();
        mCurPage = takeOpenPage();
        onPageTurned();
        return true;
    }

    /**
     * 翻到下一页, into the next chapter's first page at the end of a chapter.
     */
    boolean next() {
        if (!chapterListReady || !isChapterOpen) {
            return false;
        }
        int pos = getPagePos();
        if (loadStatus == STATUS_FINISH && pos < mCurPageList.size() - 1) {
            keepCancelPosition();
            mCurPage = mCurPageList.get(pos + 1);
            onPageTurned();
            return true;
        }
        if (currentChapterIndex + 1 >= chapterListBeans.size()) {
            return false;
        }
        keepCancelPosition();
        mOpenPagePos = 0;
        turnToNextPage();
        mCurPage = takeOpenPage();
        onPageTurned();
        return true;
    }

    private void keepCancelPosition() {
        mCancelChapterIndex = currentChapterIndex;
        mCancelPagePos = getPagePos();
    }

    private void onPageTurned() {
        if (listener != null) {
            listener.onPageChange(getPagePos());
        }
        mPageView.drawNextPage();
    }

    /**
     * 翻页取消：back to the page shown before the turn, reparsing its chapter if the turn left it.
     */
    void pageCancel() {
        if (mCancelChapterIndex < 0) {
            return;
        }
        if (mCancelChapterIndex != currentChapterIndex) {
            currentChapterIndex = mCancelChapterIndex;
            turnToCurrentPage();
            if (listener != null) {
                listener.onChapterChange(currentChapterIndex);
            }
        }
        mCurPage = pageAt(mCancelPagePos);
        mCancelChapterIndex = -1;
        if (listener != null) {
            listener.onPageChange(getPagePos());
        }
    }

    public boolean skipToPrePage() {
        return mPageView.autoTurnPage(false);
    }

    public boolean skipToNextPage() {
        return mPageView.autoTurnPage(true);
    }

    /**
     * 跳到上一章的首页. False when there is none.
     */
    public boolean skipPreChapter() {
        if (!chapterListReady || !isChapterOpen || currentChapterIndex - 1 < 0) {
            return false;
        }
        mOpenPagePos = 0;
        turnToPrevPage();
        mCurPage = takeOpenPage();
        afterSkip();
        return true;
    }

    /**
     * 跳到下一章的首页. False when there is none.
     */
    public boolean skipNextChapter() {
        if (!chapterListReady || !isChapterOpen || currentChapterIndex + 1 >= chapterListBeans.size()) {
            return false;
        }
        mOpenPagePos = 0;
        turnToNextPage();
        mCurPage = takeOpenPage();
        afterSkip();
        return true;
    }

    /**
     * 跳到指定章节的首页 (position in the chapter list).
     */
    public void skipToChapter(int pos) {
        if (!chapterListReady || chapterListBeans == null || pos < 0 || pos >= chapterListBeans.size()) {
            return;
        }
        isChapterOpen = true;
        currentChapterIndex = pos;
        mOpenPagePos = 0;
        turnToCurrentPage();
        mCurPage = takeOpenPage();
        if (listener != null) {
            listener.onChapterChange(currentChapterIndex);
        }
        afterSkip();
    }

    /**
     * 跳到本章的指定页 (scroll mode reports the page it shows).
     */
    public void skipToPage(int pos) {
        if (loadStatus != STATUS_FINISH || mCurPageList == null || mCurPageList.isEmpty()) {
            return;
        }
        mCurPage = pageAt(pos);
        afterSkip();
    }

    private void afterSkip() {
        if (listener != null) {
            listener.onPageChange(getPagePos());
        }
        mPageView.drawCurPage();
    }

    /**
     * 章节加载失败
     */
    public void chapterError() {
        loadStatus = STATUS_ERROR;
        mPageView.drawCurPage();
    }

    public void closeBook() {
        chapterListReady = false;
        isChapterOpen = false;
        mCurPageList = null;
        mCurPage = null;
        mCurChapterInfo = null;
        // Drops the cover view's bus subscription.
        mCoverView.unSubscribe();
    }

    /**
     * 保存阅读记录: chapter and page. The book's own row is flagged for followed books only.
     */
    public void saveRecord() {
        needSaveRecord = false;
        if (!chapterListReady || chapterListBeans == null || chapterListBeans.isEmpty()) {
            return;
        }
        mBookRecord.setBookId(followBook.getBook_id());
        mBookRecord.setChapterPos(currentChapterIndex);
        mBookRecord.setPagePos(loadStatus == STATUS_FINISH ? getPagePos() : Math.max(0, mOpenPagePos));
        BookRepository.getInstance().saveBookRecord(mBookRecord);
        needSaveRecord = isCollected;
    }

    //---------------------------------- 状态 ----------------------------------

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public FollowBookBean getFollowBook() {
        return followBook;
    }

    public void setAdapter(ReadBookAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Pages of the current chapter, null until they are loaded.
     */
    public List<ChapterPageBean> getCurPageList() {
        return loadStatus == STATUS_FINISH ? mCurPageList : null;
    }

    public int getPageStatus() {
        return loadStatus;
    }

    public int getPagePos() {
        if (mCurPageList == null || mCurPage == null) {
            return 0;
        }
        return Math.max(0, mCurPageList.indexOf(mCurPage));
    }

    public int getChapterPos() {
        return currentChapterIndex;
    }

    public ChapterPageBean getCurPage() {
        return mCurPage;
    }

    public PageView getPageView() {
        return mPageView;
    }

    //---------------------------------- 设置 ----------------------------------

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        mSettingManager.setNightMode(nightMode);
        applyColors();
        redrawPage();
    }

    /**
     * In night mode the style is stored and shows once night mode is off.
     */
    public void setPageStyle(PageStyle pageStyle) {
        if (pageStyle != PageStyle.NIGHT) {
            mPageStyle = pageStyle;
            mSettingManager.setPageStyle(pageStyle);
        }
        applyColors();
        redrawPage();
    }

    /**
     * Stores the mode and posts event 8, on which the reader switches the scroll list.
     */
    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        mSettingManager.setPageMode(pageMode);
        mPageView.setPageMode(pageMode);
        RxBus.getInstance().post(new RxEvent(8));
    }

    public void setTextSize(int textSize) {
        mSettingManager.setTextSize(textSize);
        setTextMetrics(textSize, mSettingManager.getIntervalSize());
        repaginate();
    }

    public void setIntervalSize(int intervalSize) {
        mSettingManager.setIntervalSize(intervalSize);
        setTextMetrics(mSettingManager.getTextSize(), intervalSize);
        repaginate();
    }

    /**
     * Splits the open chapter again after a size change, staying on the same page number, and
     * tells the reader so the scroll list takes the new pages.
     */
    private void repaginate() {
        if (isChapterOpen && loadStatus == STATUS_FINISH) {
            int pos = getPagePos();
            parseCurChapter();
            mCurPage = pageAt(pos);
            if (listener != null) {
                listener.onAsyncOpenChapter();
            }
        }
        mPageView.drawCurPage();
    }

    /**
     * Called by PageView with its size; opens a chapter that waited for it.
     */
    void prepareDisplay(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2;
        if (!isChapterOpen) {
            if (chapterListReady) {
                openChapter();
                if (listener != null) {
                    listener.onAsyncOpenChapter();
                }
            } else {
                mPageView.drawCurPage();
            }
        } else {
            repaginate();
        }
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        if (mPageMode != PageMode.SCROLL) {
            mPageView.drawCurPage();
        }
    }

    public void updateTime() {
        updateTimeText();
        if (mPageMode != PageMode.SCROLL) {
            mPageView.drawCurPage();
        }
    }

    private void updateTimeText() {
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    // Page mode redraws the shown page; scroll mode rebinds the rows.
    private void redrawPage() {
        if (mPageMode == PageMode.SCROLL) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mPageView.drawCurPage();
        }
    }

    //---------------------------------- 绘制 ----------------------------------

    /**
     * Draws the current page into the bitmap: background, chapter title on top, battery, time and
     * page number at the bottom, and between them the cover, the status or the text.
     */
    void drawPage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBgColor);
        if (mDisplayWidth == 0 || mDisplayHeight == 0) {
            return;
        }
        isCanTouchRecommend = false;

        if (loadStatus == STATUS_FINISH && mCurPage != null && mCurPage.isFirstChapter) {
            canvas.drawBitmap(getBookCoverBitmap(), 0, 0, null);
            return;
        }

        drawTips(canvas);

        if (loadStatus != STATUS_FINISH || mCurPage == null) {
            String tip = loadStatus == STATUS_ERROR ? "加载失败(点击重试)" : "正在拼命加载中...";
            float tipWidth = mTextPaint.measureText(tip);
            canvas.drawText(tip, (mDisplayWidth - tipWidth) / 2, mDisplayHeight / 2, mTextPaint);
            return;
        }

        if (mCurPage.isSubscribe) {
            canvas.drawBitmap(getSubscribeBitmap(), 0, 0, null);
        }

        float top = mMarginHeight - mTextPaint.getFontMetrics().top;
        int textLineHeight = mTextInterval + mTextSize;
        int textParaHeight = mTextPara + mTextSize;
        int titleLineHeight = mTitleInterval + mTitleSize;
        int titleParaHeight = mTitlePara + mTextSize;
        for (int i = 0; i < mCurPage.titleLines; i++) {
            if (i == 0) {
                top += mTitlePara;
            }
            canvas.drawText(mCurPage.lines.get(i), mMarginWidth, top, mTitlePaint);
            top += i == mCurPage.titleLines - 1 ? titleParaHeight : titleLineHeight;
        }
        for (int j = mCurPage.titleLines; j < mCurPage.lines.size(); j++) {
            String line = mCurPage.lines.get(j);
            canvas.drawText(line, mMarginWidth, top, mTextPaint);
            top += line.endsWith("\n") ? textParaHeight : textLineHeight;
            // 付费页只绘制到解锁视图的上方
            if (mCurPage.isSubscribe && top > mDisplayHeight - ScreenUtils.dpToPx(360)) {
                break;
            }
        }

        if (mCurPage.isLastPage && hasRecommends() && top < mDisplayHeight - ScreenUtils.dpToPx(105)) {
            isCanTouchRecommend = true;
            canvas.drawBitmap(getRecommendBitmap(), 0, 0, null);
        }
    }

    // 页眉章节名，页脚电池、时间、页码
    private void drawTips(Canvas canvas) {
        float tipTop = mMarginHeight / 2 - mTipPaint.getFontMetrics().top / 2;
        if (chapterListBeans != null && currentChapterIndex < chapterListBeans.size()) {
            String title = chapterListBeans.get(currentChapterIndex).getChapter_name();
            if (title != null) {
                canvas.drawText(title, mMarginWidth, tipTop, mTipPaint);
            }
        }

        float tipBottom = mDisplayHeight - mMarginHeight / 2 - mTipPaint.getFontMetrics().top / 2;
        if (loadStatus == STATUS_FINISH && mCurPageList != null) {
            String percent = (getPagePos() + 1) + "/" + mCurPageList.size();
            canvas.drawText(percent, mDisplayWidth - mMarginWidth - mTipPaint.measureText(percent), tipBottom, mTipPaint);
        }

        // 电池：outline, fill by level, and the small cap on the right
        int batteryHeight = (int) mTipPaint.getTextSize() - ScreenUtils.dpToPx(2);
        int batteryWidth = batteryHeight * 2;
        float batteryTop = tipBottom - batteryHeight;
        RectF outer = new RectF(mMarginWidth, batteryTop, mMarginWidth + batteryWidth, tipBottom);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(ScreenUtils.dpToPx(1));
        canvas.drawRect(outer, mBatteryPaint);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        float capWidth = ScreenUtils.dpToPx(2);
        canvas.drawRect(outer.right, batteryTop + batteryHeight / 4f, outer.right + capWidth,
                tipBottom - batteryHeight / 4f, mBatteryPaint);
        float inset = ScreenUtils.dpToPx(2);
        int level = Math.max(0, Math.min(100, mBatteryLevel));
        float fillRight = outer.left + inset + (outer.width() - inset * 2) * level / 100f;
        canvas.drawRect(outer.left + inset, outer.top + inset, fillRight, outer.bottom - inset, mBatteryPaint);

        canvas.drawText(mTime, outer.right + capWidth + ScreenUtils.dpToPx(6), tipBottom, mTipPaint);
    }

    private boolean hasRecommends() {
        return mCurChapterInfo != null && mCurChapterInfo.getText_recommends() != null
                && !mCurChapterInfo.getText_recommends().isEmpty();
    }

    /**
     * Lays the view out at page size and draws it into the reused bitmap.
     */
    private Bitmap renderView(View view, Bitmap bitmap) {
        int w = mDisplayWidth > 0 ? mDisplayWidth : ScreenUtils.getScreenWidth();
        int h = mDisplayHeight > 0 ? mDisplayHeight : ScreenUtils.getScreenHeight();
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Bitmap getBookCoverBitmap() {
        mCoverBitmap = renderView(mCoverView, mCoverBitmap);
        return mCoverBitmap;
    }

    public Bitmap getSubscribeBitmap() {
        mSubscribeBitmap = renderView(mSubscribeView, mSubscribeBitmap);
        return mSubscribeBitmap;
    }

    /**
     * Empty (transparent) when the chapter has no recommendations.
     */
    public Bitmap getRecommendBitmap() {
        mRecommendBitmap = renderView(mRecommendView, mRecommendBitmap);
        if (!hasRecommends()) {
            mRecommendBitmap.eraseColor(Color.TRANSPARENT);
        }
        return mRecommendBitmap;
    }

    /**
     * A tap on a subscribe page, in page coordinates, goes to the unlock view. True if it used it.
     */
    public boolean setSubscribeViewTouchEvent(MotionEvent event) {
        if (mCurChapterInfo == null) {
            return false;
        }
        return mSubscribeView.onTouchEvent(event);
    }

    /**
     * A tap on a last page goes to the recommendations when they are shown. In page mode that is
     * decided by the last draw; scroll mode rows decide for themselves.
     */
    public boolean setRecommendViewTouchEvent(MotionEvent event) {
        if (!hasRecommends()) {
            return false;
        }
        if (mPageMode != PageMode.SCROLL && !isCanTouchRecommend) {
            return false;
        }
        return mRecommendView.onTouchEvent(event);
    }

    //---------------------------------- 绘制参数 ----------------------------------

    public int getTextInterval() {
        return mTextInterval;
    }

    public int getTitleInterval() {
        return mTitleInterval;
    }

    public int getMarginWidth() {
        return mMarginWidth;
    }

    public int getMarginHeight() {
        return mMarginHeight;
    }

    public int getTitlePara() {
        return mTitlePara;
    }

    public int getTextPara() {
        return mTextPara;
    }

    public Paint getTitlePaint() {
        return mTitlePaint;
    }

    public TextPaint getTextPaint() {
        return mTextPaint;
    }

    public interface OnPageChangeListener {
        /**
         * 章节切换
         */
        void onChapterChange(int pos);

        /**
         * 请求加载章节内容
         */
        void requestChapters(List<ChapterListBean> requestChapters);

        /**
         * 目录加载完成
         */
        void onCategoryFinish(List<ChapterListBean> chapters);

        /**
         * 页数变化
         */
        void onPageCountChange(int count);

        /**
         * 页面切换
         */
        void onPageChange(int pos);

        /**
         * The loader opened or re-split a chapter on its own.
         */
        void onAsyncOpenChapter();
    }
}
