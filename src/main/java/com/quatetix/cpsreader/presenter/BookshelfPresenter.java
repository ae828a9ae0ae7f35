/*
 * Keeps the bookshelf in step between the server and BookRepository. getFollowBooks merges each
 * server book with its stored entry to set the update flag and the last-read time, saves the
 * merged list, then calls refreshFollowBooks. That method always renders from the repository, and
 * deleteBook renders again the same way after removing a book.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.BookshelfModel;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.utils.DateUtils;
import com.quatetix.cpsreader.utils.RxUtils;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.adapter.FollowBookListAdapter;
import com.quatetix.cpsreader.view.contract.BookshelfView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookshel
 */

public class BookshelfPresenter extends BaseQueuingPresenter<BookshelfView> {

    private BookshelfModel mBookshelfModel = new BookshelfModel();

    /**
     * 刷新书
     */
    public void refreshFollowBooks(){
        final List<FollowBookBean> list = BookRepository.getInstance().getFollowBooks();
        onceViewAttached(view -> {
            // When the user is logged out, the stored list is cleared and bound as empty content,
            // not shown as an error.
            if (!LoginManager.sharedInstance().isLogin()){
                list.clear();
                view.bindData(list);
                view.showContent();
                return;
            }
            if (list.size() == 0){
                view.showError(new RuntimeException("暂时还没有添加书本"),false);
                return;
            }
            view.bindData(list);
            view.showContent();
        });
    }

    /**
     * 获取书架内容
     */
    public void getFollowBooks(){
        // The local list is read before the request, so the merge compares the server data against
        // what was stored before this refresh.
        final List<FollowBookBean> list = BookRepository.getInstance().getFollowBooks();
        addDisposable(mBookshelfModel.getFollowBooks().map(beanList -> {
            List<FollowBookBean> newList = new ArrayList<>(beanList);

            for (FollowBookBean followBookBean:newList){
                for (int i = 0;i < list.size();i ++){
                    FollowBookBean localBook = list.get(i);
                    if (followBookBean.getBook_id().equals(localBook.getBook_id())){
                        //是否刷新本地数据
                        if (!localBook.getIsUpdate() && (localBook.getChapter_id() == null || localBook.getChapter_id().equals(followBookBean.getChapter_id()))){
                            followBookBean.setIsUpdate(false);
                        }else {
                            followBookBean.setIsUpdate(true);
                        }
                        //本地阅读记录
                        followBookBean.setLastRead(localBook.getLastRead());
                        break;
                    }else {
                        // Each local entry that does not match stamps the current time only if no
                        // last-read time is set yet. A later match overwrites that with the local
                        // value, so only books missing from the local list keep the stamp, and
                        // with an empty local list nothing is stamped.
                        if (followBookBean.getLastRead() == null)
                        followBookBean.setLastRead(DateUtils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
            return newList;
        }).doOnSuccess(beans -> {
            BookRepository.getInstance().saveFollowBooks(beans);
        }).compose(RxUtils::toSimpleSingle)
        .subscribe(followBookBeen -> {
                    refreshFollowBooks();
                },throwable -> {
                    ifViewAttached(view -> {
                        view.showError(throwable,false);
                    });
                }));
    }

    /**
     * 删除书籍
     * @param adapter
     * @param item
     * @param position
     */
    public void deleteBook(FollowBookListAdapter adapter, FollowBookBean item, int position) {
        // The id is turned into a string with +"". Only on success is the row removed at the given
        // position, then the repository entry is deleted and the view is rendered again.
        addDisposable(mBookshelfModel.deleteBook(item.getBook_id()+"").subscribe(result -> {
            adapter.remove(position);
            BookRepository.getInstance().deleteFollowBook(item);
            refreshFollowBooks();
        },throwable -> {
            ToastUtils.showToast(throwable.getMessage());
        }));
    }


    private void updateCategory(List<FollowBookBean> books){
        List<String> categoryIds = new ArrayList<>(books.size());

    }
}
