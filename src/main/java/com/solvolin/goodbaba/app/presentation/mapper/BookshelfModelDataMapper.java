/*
 * Builds a BookshelfModel from a Bookshelf by copying each content book into a BookModel and
 * adding it to the shelf model. The field copying is written inline here rather than delegated to
 * BookModelDataMapper, so a change to one mapping has to be mirrored in the other. The corner mark
 * URL is not among the fields copied here. Books of type 6 take their data-integrated flag from a
 * keyed lookup instead of from the book itself.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import android.content.Context;

import com.solvolin.goodbaba.app.domain.Book;
import com.solvolin.goodbaba.app.domain.Bookshelf;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.BookshelfModel;
import com.solvolin.goodbaba.app.presentation.utils.C;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;

/**
 * Mapper class used to transform {@link Bookshelf} (in the domain layer) to {@link BookshelfModel} (in the
 * presentation layer).
 */
@PerActivity
public class BookshelfModelDataMapper {

    @Inject
    public BookshelfModelDataMapper() {
    }

    /**
     * Transform a {@link Bookshelf} into an {@link BookshelfModel}.
     *
     * @param bookshelf Object to be transformed.
     * @return {@link BookshelfModel}.
     */
    public BookshelfModel transform(Context context, Bookshelf bookshelf) {
        if (bookshelf == null) {
            throw new IllegalArgumentException("Cannot transformTipsEntity2Tips a null value");
        }
        BookshelfModel bookshelfModel = new BookshelfModel();
        // A null or empty content list produces a shelf model with no books, not an error.
        ArrayList<Book> contentBooks = bookshelf.getContentBookList();
        if(contentBooks != null && contentBooks.size() > 0) {
            for (Book item : contentBooks) {
                BookModel itemModel = new BookModel(item.getBookId());
                itemModel.setName(item.getName());
                itemModel.setLastLesson(item.getLastLesson());
                itemModel.setLastPage(item.getLastPage());
                itemModel.setIsVisible(item.getIsVisible());
                itemModel.setCompletedDataURL(item.getDataURL());

                // For book type 6, the flag comes from C.getPreference, called with a key
                // formatted from the book id and a default of false. A book id of "42" gives the
                // key "KEY_JXB_BOOK_ID_42".
                if (item.getBookTypeId() == 6) {
                    itemModel.setDataIntegrated(C.getPreference(String.format("KEY_JXB_BOOK_ID_%s", item.getBookId()), false));
                } else {
                    itemModel.setDataIntegrated(item.isDataIntegrated());
                }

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
                bookshelfModel.addContentHintModel(itemModel);
            }
        }

        return bookshelfModel;
    }

    /**
     * Transform a Collection of {@link Bookshelf} into a Collection of {@link BookshelfModel}.
     *
     * @param bookshelfCollection Objects to be transformed.
     * @return Collection of {@link BookshelfModel}.
     */
    public Collection<BookshelfModel> transform(Context context, Collection<Bookshelf> bookshelfCollection) {
        // A null or empty collection returns Collections.emptyList(), which cannot be modified.
        // Otherwise the result is a new ArrayList in source order, and a null shelf inside the
        // collection makes the single transform throw.
        Collection<BookshelfModel> bookshelfModelCollection;

        if (bookshelfCollection != null && !bookshelfCollection.isEmpty()) {
            bookshelfModelCollection = new ArrayList<>();
            for (Bookshelf bookshelf : bookshelfCollection) {
                bookshelfModelCollection.add(transform(context, bookshelf));
            }
        } else {
            bookshelfModelCollection = Collections.emptyList();
        }

        return bookshelfModelCollection;
    }
}
