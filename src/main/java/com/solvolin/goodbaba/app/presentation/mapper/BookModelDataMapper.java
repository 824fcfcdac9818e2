/*
 * Copies domain Book objects field by field into BookModel objects, either one at a time, as a
 * flat list, or as a list of lists. The list methods delegate to the single-book method, so every
 * level rejects null input by throwing IllegalArgumentException.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import com.solvolin.goodbaba.app.domain.Book;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.model.BookModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class BookModelDataMapper {

    @Inject
    public BookModelDataMapper() {
    }

    /**
     * Several source names differ from the target names: getDataURL feeds completedDataURL,
     * getClosePage feeds lastClosePage, and getValidityDate feeds validity.
     */
    public BookModel transform(Book item) {
        if (item == null) {
            throw new IllegalArgumentException("Cannot transformTipsEntity2Tips a null value");
        }
        BookModel itemModel = new BookModel(item.getBookId());
        itemModel.setName(item.getName());
        itemModel.setLastLesson(item.getLastLesson());
        itemModel.setLastPage(item.getLastPage());
        itemModel.setIsVisible(item.getIsVisible());
        itemModel.setCompletedDataURL(item.getDataURL());

        itemModel.setDataIntegrated(item.isDataIntegrated());
        itemModel.setHasData(item.isHasData());
        itemModel.setFileEmpty(item.isFileEmpty());

        itemModel.setTryDataURL(item.getTryDataURL());
        itemModel.setCoverImageURL(item.getCoverImageURL());
        itemModel.setPublishingId(item.getPublishingId());
        itemModel.setPublishingAlias(item.getPublishingAlias());
        itemModel.setSubjectId(item.getSubjectId());
        itemModel.setGrade(item.getGrade());
        itemModel.setDescription(item.getDescription());
        itemModel.setValidity(item.getValidityDate());

        itemModel.setFreeLessons(item.getFreeLessons());
        itemModel.setLastClosePage(item.getClosePage());
        itemModel.setBookTypeId(item.getBookTypeId());
        itemModel.setCornerMarkUrl(item.getCornerMarkUrl());

        return itemModel;
    }

    /**
     * An empty list is rejected just like null, and a null element makes the single-book transform
     * throw. Callers therefore need at least one book.
     */
    public List<BookModel> transform(List<Book> bookList) {
        if(bookList == null || bookList.isEmpty()) {
            throw new IllegalArgumentException("Cannot transformTipsEntity2Tips a null value");
        }
        List<BookModel> bookModelList = new ArrayList<>();
        for(Book book : bookList) {
            BookModel bookModel = transform(book);
            bookModelList.add(bookModel);
        }
        return bookModelList;
    }

    /**
     * Each inner list goes through the flat-list transform, so one empty or null inner list makes
     * the whole call throw, not just skip that group.
     */
    public List<List<BookModel>> transformBookListInList(List<List<Book>> bookListList) {
        if(bookListList == null || bookListList.isEmpty()) {
            throw new IllegalArgumentException("Cannot transformTipsEntity2Tips a null value");
        }

        List<List<BookModel>> bookModelListList = new ArrayList<>();
        for(List<Book> bookList : bookListList) {
            List<BookModel> bookModelList = transform(bookList);
            bookModelListList.add(bookModelList);
        }
        return bookModelListList;
    }
}
