/*
 * Turns a domain BookDetails into the BookDetailsModel used by the presentation layer, sorting its
 * lessons by beginning page and its pages by page number along the way. Each page model is then
 * enriched with audio and id data from the lesson whose id it names, and the full lesson list is
 * mapped as well. A second entry point builds a reduced model that keeps only lessons of one kind,
 * plus the sentences. Both sorts happen in place on the lists of the BookDetails passed in, so
 * callers see those lists reordered afterwards.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Lesson;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class BookDetailsModelDataMapper {

    @Inject
    public BookDetailsModelDataMapper() {
    }

    /**
     * Builds the full model. The lesson sort must come before the page loop, because each page's
     * audioPosition is an index into the already-sorted lesson list.
     */
    public BookDetailsModel transform(BookDetails bookDetails) {
        if (bookDetails == null) {
            throw new IllegalArgumentException("Cannot transformTipsEntity2Tips a null value");
        }
        BookDetailsModel bookDetailsModel = new BookDetailsModel();
        List<LessonModel> lessonModelList = null;
        if(bookDetails.lessonList != null && !bookDetails.lessonList.isEmpty()) {
            // Reorders the caller's list itself rather than a copy. Lessons with beginPage 7, 1, 4
            // end up in the order 1, 4, 7.
            Collections.sort(bookDetails.lessonList, new LessonSequenceComparator());
            lessonModelList = new ArrayList<>();
            for(Lesson lesson : bookDetails.lessonList) {
                lessonModelList.add(transform(lesson));
            }
        }

        List<BookPageModel> bookPageModelList = null;
        if(bookDetails.pagesList != null && !bookDetails.pagesList.isEmpty()) {
            Collections.sort(bookDetails.pagesList, new PageSequenceComparator());
            bookPageModelList = new ArrayList<>();
            for(BookPage bookPage : bookDetails.pagesList) {
                BookPageModel bookPageModel = transform(bookPage);
                // A page with an empty lessonId, or a book with no lessons, keeps whatever audio
                // and id fields the BookPageModel constructor gave it.
                if(!TextUtils.isEmpty(bookPageModel.lessonId) &&
                        bookDetails.lessonList != null &&
                        !bookDetails.lessonList.isEmpty()) {
                    for (int i = 0; i < bookDetails.lessonList.size(); i++) {
                        Lesson lesson = bookDetails.lessonList.get(i);
                        // Ids are compared ignoring case, and the first match wins. If pages "L2"
                        // and "l2" both exist and the lesson at sorted index 3 has id "L2", both
                        // pages get audioPosition 3.
                        if (bookPageModel.lessonId.equalsIgnoreCase(lesson.lessonId)) {
                            bookPageModel.audioUrl = lesson.audioUrl;
                            bookPageModel.audioPosition = i;
                            bookPageModel.bookId = lesson.bookId;
                            bookPageModel.publishingId = lesson.publishgingId;
                            break;
                        }
                    }
                }
                bookPageModelList.add(bookPageModel);
            }
        }

        bookDetailsModel.bookId = bookDetails.bookId;
        bookDetailsModel.bookName = bookDetails.bookName;
        bookDetailsModel.bookTypeId = bookDetails.bookTypeId;
        bookDetailsModel.publishingId = bookDetails.publishingId;
        bookDetailsModel.classifyId = bookDetails.classifyId;
        bookDetailsModel.classifyName = bookDetails.classifyName;
        bookDetailsModel.cornerMarkUrl = bookDetails.cornerMarkUrl;
        bookDetailsModel.coverImageUrl = bookDetails.coverImageUrl;
        bookDetailsModel.freeLessons = bookDetails.freeLessons;
        bookDetailsModel.freePages = bookDetails.freePages;

        // A null or empty source list yields null here, not an empty list, so consumers must check
        // for null. The sentence list is handed over by reference without mapping.
        bookDetailsModel.pagesList = bookPageModelList;
        bookDetailsModel.lessonModelList = lessonModelList;
        bookDetailsModel.sentenceList = bookDetails.sentenceList;

        return bookDetailsModel;
    }

    /**
     * Keeps only lessons whose kindId is 2, in beginPage order, and copies the sentences. Book
     * fields and pages are left unset. Unlike transform, an empty source lesson list gives an
     * empty list here, not null.
     */
    public BookDetailsModel transformTestData(BookDetails bookDetails) {
        if (bookDetails == null) {
            throw new IllegalArgumentException("Cannot transformTipsEntity2Tips a null value");
        }
        BookDetailsModel bookDetailsModel = new BookDetailsModel();

        List<LessonModel> lessonModelList = null;
        if(bookDetails.lessonList != null) {
            Collections.sort(bookDetails.lessonList, new LessonSequenceComparator());
            lessonModelList = new ArrayList<>();
            for (Lesson lesson : bookDetails.lessonList) {
                if (lesson.kindId == 2) {
                    lessonModelList.add(transform(lesson));
                }
            }
        }

        bookDetailsModel.lessonModelList = lessonModelList;
        bookDetailsModel.sentenceList = bookDetails.sentenceList;
        return bookDetailsModel;
    }

    private LessonModel transform(@NonNull Lesson lesson) {
        return new LessonModel(lesson);
    }

    private BookPageModel transform(@NonNull BookPage bookPage) {
        return new BookPageModel(bookPage);
    }

    /**
     * Sorts pages in ascending pageNo order. For pages 5 and 3, compare returns 2, so page 3 comes
     * first.
     */
    private class PageSequenceComparator implements Comparator<BookPage> {
        @Override
        public int compare(BookPage lhs, BookPage rhs) {
            return lhs.pageNo - rhs.pageNo;
        }
    }

    /**
     * Sorts lessons in ascending beginPage order, using the same subtraction scheme as the page
     * comparator.
     */
    private class LessonSequenceComparator implements Comparator<Lesson> {
        @Override
        public int compare(Lesson lhs, Lesson rhs) {
            return lhs.beginPage - rhs.beginPage;
        }
    }
}
