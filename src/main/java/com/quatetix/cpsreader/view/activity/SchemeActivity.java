package com.quatetix.cpsreader.view.activity;

import android.content.Intent;
import android.net.Uri;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.view.base.BaseActivity;

import java.net.URLDecoder;

/**
 * <p>外部跳转页</p>
 */

public class SchemeActivity extends BaseActivity {

    private Uri uri;
    private String url;
    private String target;

    @Override
    protected void initView() {
        uri = getIntent().getData();
    }

    @Override
    protected void initEvent() {
        if (uri != null) {
            url = uri.toString();
        } else {
            url = getIntent().getStringExtra("uri");
        }

        if (!StringUtils.isEmpty(url)) {
            target = url.replace("quatetix://", "");
            String[] uriarr = target.split("/");
            Intent intent = new Intent();
            // A book or read link without its id, or an unknown one, opens nothing.
            if (uriarr[0].equals("book") && uriarr.length > 1){//书籍详情页
                intent.setClass(this, BookCoverActivity.class);
                intent.putExtra("book", uriarr[1]);
            }else if (uriarr[0].equals("read") && uriarr.length > 1){//阅读器页面
                intent.setClass(this, ReadBookActivity.class);
                // A followed book's stored bean is sent unchanged and marked as collected.
                // Otherwise a new bean is built with the id and, when a third segment exists, the
                // chapter.
                FollowBookBean bookBean = BookRepository.getInstance().getFollowBook(uriarr[1]);
                if (bookBean == null){
                    bookBean = new FollowBookBean();
                    bookBean.setBook_id(uriarr[1]);
                    if (uriarr.length > 2) {
                        bookBean.setChapter_id(uriarr[2]);
                    }
                }else {
                    intent.putExtra(ReadBookActivity.EXTRA_IS_COLLECTED, true);
                }

                intent.putExtra(ReadBookActivity.EXTRA_FOLLOW_BOOK, bookBean);
                if (uriarr.length > 2) {// 阅读器按此章节打开
                    // The third segment is parsed as a long; here "345" becomes 345L.
                    intent.putExtra(ReadBookActivity.EXTRA_CHAPTER, Long.parseLong(uriarr[2]));
                }
            }else if (uriarr[0].equals("charge")){//充值页面
                intent.setClass(this, ChargeActivity.class);
            }else if (uriarr[0].equals("url")){//web页面
                intent.setClass(this, EasyWebviewActivity.class);
                String url = target.replaceFirst("url/", "");
                url = URLDecoder.decode(url);
                intent.putExtra("url", url);
            }
            // The activity finishes in every case. An unmatched first segment leaves the intent
            // without a component, so nothing is started.
            ActivityNavigator.finish();
            if (intent.getComponent() != null) {
                ActivityNavigator.navigateTo(this, intent);
            }
        } else {
            ActivityNavigator.finish();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getPageName() {
        return "路由";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty;
    }
}
