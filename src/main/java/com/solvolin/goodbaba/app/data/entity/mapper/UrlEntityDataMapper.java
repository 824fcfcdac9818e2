/*
 * Converts HttpEntity responses holding reading lists or book details into domain Http wrappers.
 * transformReadingListCollection copies the response code and passes the data through
 * transformList. That method maps each ReadingListEntity, which in turn maps each of its
 * BookEntity items to a Book. transformBookDetails copies the detail fields directly. Every public
 * method rejects a null argument with IllegalArgumentException instead of returning null.
 */
package com.solvolin.goodbaba.app.data.entity.mapper;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.Book;
import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.ReadingList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UrlEntityDataMapper {

    @Inject
    public UrlEntityDataMapper() { }

    /**
     * Copies only the id, name, cover image, publishing id, book type and corner mark; other Book
     * fields are not set here.
     */
    public Book transform(BookEntity item)  {
        if(item == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        Book book = new Book(item.getBookId());
        book.setName(item.getBookName());
        book.setCoverImageURL(item.getImageURL());
        book.setPublishingId(item.getPublishingId());
        book.setBookTypeId(item.getBookTypeId());
        book.setCornerMarkUrl(item.getCornerMarkUrl());

        return book;
    }

    public ReadingList transform(ReadingListEntity item) {
        if(item == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        ReadingList readingList = new ReadingList();
        List<Book> bookList = new ArrayList<>();
        // The list's corner mark URL is written onto each BookEntity before conversion, so each
        // resulting Book carries the reading list's mark instead of its own. A null book list
        // throws NullPointerException here.
        for (BookEntity bookEntity: item.getBookList()) {
            bookEntity.setCornerMarkUrl(item.getCornerMarkUrl());
            bookList.add(transform(bookEntity));
        }
        readingList.setBookList(bookList);
        // The entity's classifyId becomes the reading list id.
        readingList.setId(item.getClassifyId());
        readingList.setName(item.getName());
        readingList.setBgUrl(item.getBgUrl());
        readingList.setCornerMarkUrl(item.getCornerMarkUrl());
        readingList.setSort(item.getSort());

        //  为所有的书，设置cornerMarkUrl值
        for (Book book: readingList.getBookList()) {
            book.setCornerMarkUrl(item.getCornerMarkUrl());
        }
        return readingList;
    }

    /**
     * The result keeps the input order and size. A null element reaches transform and raises
     * IllegalArgumentException, which fails the whole list.
     */
    public List<ReadingList> transformList(List<ReadingListEntity> itemList) {
        if(itemList == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        List<ReadingList> readingListList = new ArrayList<>();
        for (ReadingListEntity readingListEntity: itemList) {
            ReadingList readingList = transform(readingListEntity);
            readingListList.add(readingList);
        }
        return readingListList;
    }

    public Http<List<ReadingList>> transformReadingListCollection(
            HttpEntity<List<ReadingListEntity>> item) {
        if(item == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        // A response with null data makes transformList throw IllegalArgumentException, so the
        // caller gets an exception rather than an Http with null data.
        List<ReadingListEntity> readingListEntityList = item.getData();
        List<ReadingList> readingListList = transformList(readingListEntityList);
        Http<List<ReadingList>> listHttp = new Http<>();
        listHttp.setCode(item.getCode());
        listHttp.setData(readingListList);
        return listHttp;
    }

    public Http<BookDetails> transformBookDetails(HttpEntity<BookDetailsEntity> item) {
        if(item == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        BookDetailsEntity bookDetailsEntity = item.getData();
        BookDetails bookDetails = new BookDetails();
        bookDetails.bookId = bookDetailsEntity.getBookId();
        bookDetails.bookName = bookDetailsEntity.getBookName();
        bookDetails.bookTypeId = bookDetailsEntity.getBookTypeId();
        bookDetails.publishingId = bookDetailsEntity.getPublishingId();
        bookDetails.coverImageUrl = bookDetailsEntity.getCoverImageUrl();
        bookDetails.freeLessons = bookDetailsEntity.getFreeLessons();
        bookDetails.freePages = bookDetailsEntity.getFreePages();
        bookDetails.classifyId = bookDetailsEntity.getClassifyId();
        bookDetails.classifyName = bookDetailsEntity.getClassifyName();
        bookDetails.cornerMarkUrl = bookDetailsEntity.getCornerMarkUrl();
        // Each list is copied only when it has at least one element; a null or empty list leaves
        // the field as a new BookDetails sets it.
        if (bookDetailsEntity.getPagesList() != null && bookDetailsEntity.getPagesList().size() > 0) {
            bookDetails.pagesList = bookDetailsEntity.getPagesList();
        }
        if (bookDetailsEntity.getLessonList() != null && bookDetailsEntity.getLessonList().size() > 0) {
            bookDetails.lessonList = bookDetailsEntity.getLessonList();
        }
        if (bookDetailsEntity.getSentenceList() != null && bookDetailsEntity.getSentenceList().size() > 0) {
            bookDetails.sentenceList = bookDetailsEntity.getSentenceList();
        }
        Http<BookDetails> detailsHttp = new Http<>();
        // The response code is passed through unchanged alongside the mapped data.
        detailsHttp.setCode(item.getCode());
        detailsHttp.setData(bookDetails);
        return detailsHttp;
    }
}
