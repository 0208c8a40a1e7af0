package com.app.quba.greendao.service;

import com.app.quba.base.QubaApplication;
import com.app.quba.greendao.entity.SearchHistory;
import com.app.quba.greendao.gen.SearchHistoryDao;

import java.util.ArrayList;

/**
 * The book search's history in the app's database, one row per text searched.
 */
public class SearchHistoryService {

    private final SearchHistoryDao mDao = QubaApplication.getDaoSession().getSearchHistoryDao();

    /** Every search, the latest first. */
    public ArrayList<SearchHistory> findAllSearchHistory() {
        // Id breaks ties between equal timestamps, so the row inserted later comes first.
        return new ArrayList<>(mDao.queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.CreateDate, SearchHistoryDao.Properties.Id).list());
    }

    /** Records a search of this text: a text searched before moves to the top. */
    public void addOrUpadteHistory(String content) {
        // limit(1) keeps unique() from throwing if the same text was stored more than once.
        SearchHistory history = mDao.queryBuilder()
                .where(SearchHistoryDao.Properties.Content.eq(content)).limit(1).unique();
        if (history == null) {
            // A null id makes insertOrReplace add a new row, while a found history keeps its id
            // and its row is replaced. The 0 date is overwritten below.
            history = new SearchHistory(null, content, 0);
        }
        history.setCreateDate(System.currentTimeMillis());
        mDao.insertOrReplace(history);
    }

    public void clearHistory() {
        mDao.deleteAll();
    }
}
