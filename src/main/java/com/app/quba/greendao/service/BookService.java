package com.app.quba.greendao.service;

import com.app.quba.base.QubaApplication;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.gen.BookDao;

import java.util.List;

/**
 * The shelf's books in the app's database.
 */
public class BookService {

    /**
     * The DAO is fetched once, when the service is made.
     */
    private final BookDao mBookDao = QubaApplication.getDaoSession().getBookDao();

    /** Shelves the book, or stores it again over a row with its id. */
    public void addBook(Book book) {
        mBookDao.insertOrReplace(book);
    }

    public void deleteBookById(String id) {
        mBookDao.deleteByKey(id);
    }

    /** The shelved book of this name and author, or null. */
    public Book findBookByAuthorAndName(String name, String author) {
        // limit(1) keeps unique() from throwing when several rows share the name and author. Which
        // of them comes back is then not defined.
        return mBookDao.queryBuilder()
                .where(BookDao.Properties.Name.eq(name), BookDao.Properties.Author.eq(author))
                .limit(1).unique();
    }

    /** Saves the book's fields over its row; a book not on the shelf changes nothing. */
    public void updateEntity(Book book) {
        mBookDao.update(book);
    }

    /** The shelf in its order (sortCode ascending). */
    public List<Book> getAllBooks() {
        return mBookDao.queryBuilder().orderAsc(BookDao.Properties.SortCode).list();
    }
}
