/*
 * Converts reading lists, from either the domain ReadingList or the data-layer ReadingListEntity,
 * into ReadingListModel objects that each hold a list of BookModel. Only the fields needed for
 * display are copied to each book: id, name, cover, publishing id, type and corner mark, plus
 * classify data on the entity path. The domain list method also orders the results by their sort
 * value.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.Book;
import com.solvolin.goodbaba.app.domain.ReadingList;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class ReadingListModelDataMapper {

    @Inject
    public ReadingListModelDataMapper() {
    }

    /**
     * Copies only a display subset of the book's fields, fewer than BookModelDataMapper does. A
     * null book throws.
     */
    public BookModel transform(Book item) {
        if (item == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        BookModel bookModel = new BookModel(item.getBookId());
        bookModel.setName(item.getName());
        bookModel.setCoverImageURL(item.getCoverImageURL());
        bookModel.setPublishingId(item.getPublishingId());
        bookModel.setBookTypeId(item.getBookTypeId());
        bookModel.setCornerMarkUrl(item.getCornerMarkUrl());
        return bookModel;
    }

    /**
     * The book list is iterated directly, so it must be non-null. Each book keeps its source
     * order.
     */
    public ReadingListModel transform(ReadingList item) {
        if (item == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        ReadingListModel readingListModel = new ReadingListModel();
        List<BookModel> bookModelList = new ArrayList<>();
        for(Book book : item.getBookList()) {
            bookModelList.add(transform(book));
        }
        readingListModel.setBookModelList(bookModelList);
        readingListModel.setClassifyId(item.getId());
        readingListModel.setClassifyName(item.getName());
        readingListModel.setBgUrl(item.getBgUrl());
        readingListModel.setCornerMarkUrl(item.getCornerMarkUrl());
        readingListModel.setSort(item.getSort());
        return readingListModel;
    }

    /**
     * Rejects null or empty input, maps every list, then sorts by sort value in descending order.
     * Sort values 2 and 5 give rhs - lhs = 3 for (2, 5), so the list with sort 5 comes first.
     */
    public List<ReadingListModel> transformList(List<ReadingList> item) {
        if(item == null || item.isEmpty()) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        List<ReadingListModel> readingListModelList = new ArrayList<>();
        for (ReadingList readingList : item) {
            ReadingListModel readingListModel = transform(readingList);
            readingListModelList.add(readingListModel);
        }

        Collections.sort(readingListModelList, new Comparator<ReadingListModel>() {
            @Override
            public int compare(ReadingListModel lhs, ReadingListModel rhs) {
                return rhs.getSort() - lhs.getSort();
            }
        });

        return readingListModelList;
    }

    /**
     * Maps straight from the data-layer entity. The sort value is not set, and a null or empty
     * book list yields an empty list rather than an error. Each book also receives its classify id
     * and name, which the domain path does not set.
     */
    public ReadingListModel transformReadingListEntity(ReadingListEntity item) {
        if (item == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        ReadingListModel readingListModel = new ReadingListModel();
        readingListModel.setClassifyId(item.getClassifyId());
        readingListModel.setClassifyName(item.getName());
        readingListModel.setBgUrl(item.getBgUrl());
        readingListModel.setCornerMarkUrl(item.getCornerMarkUrl());
        List<BookModel> bookModelList = new ArrayList<>();
        if (item.getBookList() != null && !item.getBookList().isEmpty()) {
            for (int i = 0; i < item.getBookList().size(); i++) {
                // Every element of the entity's book list must be a BookEntity, otherwise reading it
                // here throws ClassCastException.
                BookEntity bookEntity = item.getBookList().get(i);
                BookModel bookModel = new BookModel(bookEntity.getBookId());
                bookModel.setClassifyId(bookEntity.getClassifyId());
                bookModel.setClassifyName(bookEntity.getClassifyName());
                bookModel.setBookTypeId(bookEntity.getBookTypeId());
                bookModel.setPublishingId(bookEntity.getPublishingId());
                bookModel.setName(bookEntity.getBookName());
                bookModel.setCoverImageURL(bookEntity.getImageURL());
                bookModel.setCornerMarkUrl(bookEntity.getCornerMarkUrl());
                bookModelList.add(bookModel);
            }
        }
        readingListModel.setBookModelList(bookModelList);
        return readingListModel;
    }

}
