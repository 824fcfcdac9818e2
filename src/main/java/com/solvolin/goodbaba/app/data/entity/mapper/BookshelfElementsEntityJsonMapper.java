/*
 * Parses JSON text into one BookshelfEntity or a list of them, using one Gson instance made at
 * construction. Each method builds a TypeToken for its target type, hands it to Gson and returns
 * the result. A JsonSyntaxException from malformed input reaches the caller unchanged.
 */
package com.solvolin.goodbaba.app.data.entity.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solvolin.goodbaba.app.data.entity.BookshelfEntity;

import java.lang.reflect.Type;
import java.util.List;

public class BookshelfElementsEntityJsonMapper {

    /**
     * Created once per mapper and reused by both methods; the mapper holds no other state.
     */
    private final Gson gson;

    public BookshelfElementsEntityJsonMapper() {
            this.gson = new Gson();
    }

    public BookshelfEntity transformHomePageElementsEntity(String homePageElementsJsonResponse)
            throws JsonSyntaxException {
        try {
            // The anonymous TypeToken subclass records the full target type, so Gson knows which
            // class to build.
            Type homePageElementsEntityType =
                    new TypeToken<BookshelfEntity>() {}.getType();
            final BookshelfEntity bookshelfElementsEntity =
                    gson.fromJson(homePageElementsJsonResponse, homePageElementsEntityType);
            return bookshelfElementsEntity;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    public List<BookshelfEntity> transformHomePageElementsEntityCollection(String homePageElementListJsonResponse)
            throws JsonSyntaxException {
        try {
            // Capturing List<BookshelfEntity> rather than a raw List keeps the element type
            // through erasure, so Gson builds BookshelfEntity items instead of generic maps.
            Type listOfAdvertisementEntityType =
                    new TypeToken<List<BookshelfEntity>>() {}.getType();
            final List<BookshelfEntity> bookshelfEntityCollection =
                    gson.fromJson(homePageElementListJsonResponse, listOfAdvertisementEntityType);
            return bookshelfEntityCollection;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }
}
