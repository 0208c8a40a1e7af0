/*
 * Book record extended with its chapter list, a finish flag defaulting to zero, star and view
 * counts.
 */
package com.app.quba.bookread.entity;

import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.entity.Chapter;

import java.util.List;

public class BookInfo extends Book{

    public List<Chapter> chapterList;
    public int is_finish = 0;
    public int star;
    public int views;

}
