/*
 * Loads quiz questions for one lesson or for several lessons. Each call gets a database-backed
 * store from the injected factory and then converts the emitted entity lists into domain Question
 * lists with the shared mapper. The two overloads differ only in whether a single lesson id or a
 * list of them is passed to the store.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.QuestionEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizDataStore;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizDataStoreFactory;
import com.solvolin.goodbaba.app.domain.Question;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link QuizRepository} for retrieving quiz question data.
 */
@Singleton
public class QuizDataRepository implements QuizRepository {

    private final QuizDataStoreFactory quizDataStoreFactory;
    private final BookshelfEntityDataMapper bookshelfEntityDataMapper;
    /**
     * The conversion works on a whole list at once: each emission is one List of QuestionEntity,
     * and transformQuestions turns it into one List of Question. The mapper field is read only
     * when a stream emits, which is after the constructor has set it.
     */
    private final Func1<List<QuestionEntity>, List<Question>> quizEntityMapper = new Func1<List<QuestionEntity>, List<Question>>() {
        @Override
        public List<Question> call(List<QuestionEntity> quizEntities) {
            return bookshelfEntityDataMapper.transformQuestions(quizEntities);
        }
    };

    /**
     * Constructs a {@link QuizRepository}.
     *
     * @param dataStoreFactory A factory to construct different data source implementations.
     * @param bookshelfEntityDataMapper {@link BookshelfEntityDataMapper}.
     */
    @Inject
    public QuizDataRepository(QuizDataStoreFactory dataStoreFactory,
            BookshelfEntityDataMapper bookshelfEntityDataMapper) {
        this.quizDataStoreFactory = dataStoreFactory;
        this.bookshelfEntityDataMapper = bookshelfEntityDataMapper;
    }

    @Override
    public Observable<List<Question>> getQuestions(String bookLessonId, int questionTypeId, int quizTypeCode,String publishingId, String subjectId) {
        final QuizDataStore quizDataStore = this.quizDataStoreFactory.createDatabaseDataStore();
        // All five arguments go to the store in the same order they arrive, and the questions are
        // converted lazily as each list is emitted.
        return quizDataStore.getQuizQuestionsEntity(bookLessonId, questionTypeId,quizTypeCode,publishingId, subjectId).map(this.quizEntityMapper);
    }

    @Override
    public Observable<List<Question>> getQuestions(List<String> bookLessonIds, int questionTypeId, int quizTypeCode,String publishingId, String subjectId) {
        final QuizDataStore quizDataStore = this.quizDataStoreFactory.createDatabaseDataStore();
        // With a list of lesson ids, the store query covers all of the listed lessons, and the
        // result is still converted as one list per emission.
        return quizDataStore.getQuizQuestionsEntity(bookLessonIds, questionTypeId, quizTypeCode, publishingId, subjectId).map(this.quizEntityMapper);
    }
}
