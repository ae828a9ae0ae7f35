/*
 * Stores and reads search keyword history through the shared DaoSession, as a single lazily
 * created instance. A keyword is saved in the background, and only when the same word is not
 * already stored. Two private helpers work with greenDAO query builders: one adds a descending
 * order chosen by property name, found by reflection on the generated Properties class, and one
 * wraps a query in an RxJava Single that always delivers a list.
 */
package com.quatetix.cpsreader.model.local;

import com.quatetix.cpsreader.model.bean.SearchWordBean;
import com.quatetix.cpsreader.model.gen.DaoSession;
import com.quatetix.cpsreader.model.gen.SearchWordBeanDao;
import com.quatetix.cpsreader.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class LocalRepository {
    private static volatile LocalRepository sInstance;
    private DaoSession mSession;

    private LocalRepository() {
        mSession = DaoDbHelper.getInstance().getSession();
    }

    public static LocalRepository getInstance() {
        if (sInstance == null) {
            synchronized (LocalRepository.class) {
                if (sInstance == null) {
                    sInstance = new LocalRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * The count and the insert run inside one transaction on an async session, so saving "abc"
     * twice leaves one row, and the call returns before anything is written.
     */
    public void saveSearchKeywordWithAsync(final SearchWordBean searchWordBean) {
        mSession.startAsyncSession().runInTx(() -> {
                    long count = mSession.getSearchWordBeanDao().queryBuilder()
                            .where(SearchWordBeanDao.Properties.Search_word.eq(searchWordBean.getSearch_word()))
                            .count();
                    if (count > 0) {
                        return;
                    }
                    mSession.getSearchWordBeanDao().insertOrReplaceInTx(searchWordBean);
                }
        );
    }

    /**
     * No order is set, so rows come back in the database's default order.
     */
    public List<SearchWordBean> getKeywordRecord() {
        return mSession.getSearchWordBeanDao().queryBuilder().list();
    }


    /**
     * entityClass must declare a public nested class named Properties, as generated DAOs do; for
     * example, SearchWordBeanDao.class with "Search_word" orders the query by search word,
     * descending.
     */
    private <T> void queryOrderBy(QueryBuilder queryBuilder, Class<T> entityClass, String property) {
        Class<?> propertiesClass = null;
        for (Class c : entityClass.getClasses()) {
            if (c.getSimpleName().equals("Properties")) {
                propertiesClass = c;
                break;
            }
        }
        // Without a Properties class the query is left unordered.
        if (propertiesClass == null) return;

        try {
            Field field = propertiesClass.getField(property);
            // Properties fields are static, so the object passed to get is ignored.
            Property orderProperty = (Property) field.get(propertiesClass);
            queryBuilder.orderDesc(orderProperty);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtils.e(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    private <T> Single<List<T>> queryToRx(final QueryBuilder<T> queryBuilder) {
        return Single.create(new SingleOnSubscribe<List<T>>() {
            @Override
            public void subscribe(SingleEmitter<List<T>> e) throws Exception {
                List<T> list = queryBuilder.list();
                // RxJava 2 does not allow null values, so a null result becomes an empty list and
                // subscribers always get a list.
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                e.onSuccess(list);
            }
        });
    }
}
