/*
 * Deserializes JSON response strings with a single Gson instance into response wrappers or plain
 * lists for reading lists, book details, more-book results and tips. Each method builds a
 * TypeToken for its full generic target and returns what Gson produces; malformed JSON surfaces as
 * JsonSyntaxException. Two wrapper types appear: the entity-level HttpEntity, which
 * UrlEntityDataMapper converts further, and the domain Http, filled directly for MoreBook and
 * Tips.
 */
package com.solvolin.goodbaba.app.data.entity.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.Tips;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

public class HttpEntityJsonMapper {

    private final Gson gson;

    /**
     * Injectable constructor; the Gson instance it creates is shared by all five methods.
     */
    @Inject
    public HttpEntityJsonMapper() {
        this.gson = new Gson();
    }

    public HttpEntity<List<ReadingListEntity>> transformReadingListEntity(String readingListJsonResponse)
            throws JsonSyntaxException {
        // The nested type argument must be captured in full, so the data inside HttpEntity is
        // built as a list of ReadingListEntity rather than raw maps.
        Type httpEntityType =
                new TypeToken<HttpEntity<List<ReadingListEntity>>>() {}.getType();
        final HttpEntity<List<ReadingListEntity>> readingListEntities =
                gson.fromJson(readingListJsonResponse, httpEntityType);
        return readingListEntities;
    }

    public List<ReadingListEntity> transformReadingListEntityCollection(String readingListJsonResponse)
            throws JsonSyntaxException {
        // Parses a bare JSON array, without the response wrapper.
        Type listOfReadingListEntityType =
                new TypeToken<List<ReadingListEntity>>() {}.getType();
        final List<ReadingListEntity> advertisementEntityCollection =
                gson.fromJson(readingListJsonResponse, listOfReadingListEntityType);

        return advertisementEntityCollection;
    }

    public HttpEntity<BookDetailsEntity> transformBookDetails(String readingListJsonResponse)
            throws JsonSyntaxException {
        Type httpEntityType =
                new TypeToken<HttpEntity<BookDetailsEntity>>() {}.getType();
        final HttpEntity<BookDetailsEntity> readingListEntities =
                gson.fromJson(readingListJsonResponse, httpEntityType);
        return readingListEntities;
    }

    public Http<List<MoreBook>> transformMoreBook(String jsonResponse)
            throws JsonSyntaxException {
        // Deserializes straight into domain types, with no separate entity-to-domain mapping step.
        Type httpType =
                new TypeToken<Http<List<MoreBook>>>() {}.getType();
        final Http<List<MoreBook>> http =
                gson.fromJson(jsonResponse, httpType);
        return http;
    }

    public Http<Tips> transformTips(String jsonResponse)
            throws JsonSyntaxException {
        Type httpType =
                new TypeToken<Http<Tips>>() {}.getType();
        final Http<Tips> http =
                gson.fromJson(jsonResponse, httpType);
        return http;
    }

}
