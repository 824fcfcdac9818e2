package com.solvolin.goodbaba.app.presentation.mapper;

import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;

import javax.inject.Inject;

/**
 * Mapper class used to transform {@link BookPage} (in the domain layer) to {@link BookPageModel}
 * (in the presentation layer).
 */
@PerActivity
public class BookPageModelDataMapper {

    @Inject
    public BookPageModelDataMapper() {
    }

    /**
     * Transform a {@link BookPage} into an {@link BookPageModel}.
     *
     * @param bookPage Object to be transformed.
     * @return {@link BookPageModel}.
     */
    public BookPageModel transform(BookPage bookPage) {
        if (bookPage == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        return new BookPageModel(bookPage);
    }
}
