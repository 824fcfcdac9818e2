/*
 * Supplies the available quiz types for one lesson or for several lessons. Each call asks the
 * injected factory for a database-backed store, queries it, and converts every emitted entity list
 * into a list of domain QuizType through the shared mapper.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.QuizTypeEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizTypeDataStore;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizTypeDataStoreFactory;
import com.solvolin.goodbaba.app.domain.QuizType;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link QuizTypeRepository} for retrieving quiz type data.
 */
@Singleton
public class QuizTypeDataRepository implements QuizTypeRepository {

    private final QuizTypeDataStoreFactory quizTypeDataStoreFactory;
    private final BookshelfEntityDataMapper bookshelfEntityDataMapper;
    /**
     * The list-to-list overload of transform is picked because the argument's static type is List
     * of QuizTypeEntity. The mapper field is only read when a stream emits, which is after the
     * constructor has assigned it.
     */
    private final Func1<List<QuizTypeEntity>, List<QuizType>> quizTypeEntityMapper = new Func1<List<QuizTypeEntity>, List<QuizType>>() {
        @Override
        public List<QuizType> call(List<QuizTypeEntity> quizTypeEntities) {
            return bookshelfEntityDataMapper.transform(quizTypeEntities);
        }
    };

    /**
     * Dagger supplies both the store factory and the mapper; the same mapper class is also used by
     * the bookshelf and quiz repositories.
     */
    @Inject
    public QuizTypeDataRepository(QuizTypeDataStoreFactory dataStoreFactory,
                                  BookshelfEntityDataMapper bookshelfEntityDataMapper) {
        this.quizTypeDataStoreFactory = dataStoreFactory;
        this.bookshelfEntityDataMapper = bookshelfEntityDataMapper;
    }

    @Override
    public  Observable<List<QuizType>> getQuizTypeList(int quizSourceId, String bookLessonId,String publishingId, String subjectId){
        final QuizTypeDataStore quizTypeDataStore = this.quizTypeDataStoreFactory.createDatabaseDataStore();
        // quizSourceId comes first here and is passed first to the store as well, unlike the
        // lesson-first order used by the other repositories.
        return quizTypeDataStore.getQuizTypeEntity(quizSourceId, bookLessonId, publishingId, subjectId).map(this.quizTypeEntityMapper);
    }

    @Override
    public Observable<List<QuizType>> getQuizTypeList(int quizSourceId,  List<String> bookLessonIds, String publishingId, String subjectId) {
        final QuizTypeDataStore quizTypeDataStore = this.quizTypeDataStoreFactory.createDatabaseDataStore();
        // The multi-lesson overload queries with the whole list of lesson ids and maps the emitted
        // list in the same way.
        return quizTypeDataStore.getQuizTypeEntity( quizSourceId,bookLessonIds, publishingId, subjectId).map(this.quizTypeEntityMapper);
    }
}
