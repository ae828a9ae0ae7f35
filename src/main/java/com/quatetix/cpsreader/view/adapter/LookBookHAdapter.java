/*
 * Binds horizontal book cards. Each card shows the cover with a placeholder and rounded corners,
 * the book name, the pen name, the intro parsed as HTML and the formatted word count. Tapping a
 * card opens BookCoverActivity with the book's id.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.view.activity.BookCoverActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LookBookHAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        bindBook(helper, item);
    }

    public LookBookHAdapter(List<BookBean> datas) {
        super(R.layout.item_book_horizontal, datas);
    }

    protected void bindBook(BaseViewHolder helper, BookBean bookBean) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.img_default);
        // The two apply calls combine, so the placeholder and the 2dp rounded-corner transform
        // both take effect.
        Glide.with(mContext)
                .load(bookBean.getCover())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into((ImageView) helper.getView(R.id.iv_bookcover));
        helper.setText(R.id.tv_bookname, bookBean.getBook_name());
        helper.setText(R.id.tv_author, bookBean.getPenname());
        // Html.fromHtml parses markup in the intro. Concatenating with "" turns the resulting
        // Spanned into a plain String, which keeps the text and drops its styling.
        helper.setText(R.id.tv_intro, "" + Html.fromHtml(bookBean.getIntro()));
        helper.setText(R.id.tv_booknum, StringUtils.num2wan(bookBean.getWords()));
        // The listener captures this card's bean, and the "book" extra carries its id to the cover
        // screen.
        helper.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BookCoverActivity.class);
            intent.putExtra("book", bookBean.getBook_id());
            ActivityNavigator.navigateTo(intent);
        });
    }
}
