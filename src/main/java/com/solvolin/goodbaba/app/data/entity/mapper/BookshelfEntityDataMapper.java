/*
 * Converts data-layer entities for bookshelves, book details, dialog quizzes, quiz types and
 * questions into their domain counterparts. Each single-item transform copies fields one by one,
 * and the public ones return null when given a null entity. The list versions loop over their
 * elements through the single-item methods. Question conversion also turns WordEntity items among
 * the obstructions into domain Word objects through a private helper.
 */
package com.solvolin.goodbaba.app.data.entity.mapper;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.BookshelfEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.data.entity.QuestionEntity;
import com.solvolin.goodbaba.app.data.entity.QuizTypeEntity;
import com.solvolin.goodbaba.app.data.entity.WordEntity;
import com.solvolin.goodbaba.app.domain.Book;
import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Bookshelf;
import com.solvolin.goodbaba.app.domain.DialogQuizData;
import com.solvolin.goodbaba.app.domain.Question;
import com.solvolin.goodbaba.app.domain.QuizType;
import com.solvolin.goodbaba.app.domain.Word;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class BookshelfEntityDataMapper {

    /**
     * The no-argument constructor is marked for injection, so the dependency graph can supply this
     * stateless mapper.
     */
    @Inject
    public BookshelfEntityDataMapper() {}

    public Bookshelf transform(BookshelfEntity bookshelfEntity) {
        // Stays null for a null entity, so callers must check the result.
        Bookshelf bookshelf = null;
        if (bookshelfEntity != null) {
            bookshelf = new Bookshelf();

            List<BookEntity> contentBookEntity = bookshelfEntity.getBookEntityList();

            // A null or empty book list still yields a Bookshelf, just with no books added.
            if (contentBookEntity != null && contentBookEntity.size() > 0) {
                for (BookEntity itemEntity : contentBookEntity) {
                    // Each BookEntity becomes a Book keyed by its id, and the remaining fields are
                    // copied one to one; hasPurchased feeds the purchased flag.
                    Book item = new Book(itemEntity.getBookId());

                    item.setName(itemEntity.getBookName());
                    item.setLastLesson(itemEntity.getLastLesson());
                    item.setLastPage(itemEntity.getLastPage());
                    item.setIsVisible(itemEntity.getIsVisible());
                    item.setDataURL(itemEntity.getDataURL());
                    item.setDataIntegrated(itemEntity.isDataIntegrated());
                    item.setHasData(itemEntity.isHasData());
                    item.setPurchased(itemEntity.hasPurchased());
                    item.setFileEmpty(itemEntity.isFileEmpty());
                    item.setTryDataURL(itemEntity.getDataTryURL());
                    item.setCoverImageURL(itemEntity.getImageURL());
                    item.setSubjectId(itemEntity.getSubjectId());
                    item.setPublishingId(itemEntity.getPublishingId());
                    item.setGrade(itemEntity.getGrade());
                    item.setDescription(itemEntity.getDescription());

                    bookshelf.addContentBook(item);
                }
            }
        }

        return bookshelf;
    }

    /**
     * Iterates the collection directly, so a null collection throws NullPointerException. Null
     * entities inside it are skipped rather than added; for example, three entities with one null
     * give a list of two bookshelves.
     */
    public List<Bookshelf> transform(Collection<BookshelfEntity> bookshelfEntityCollection) {
        // 20 is only the starting capacity; the list grows past it as needed.
        List<Bookshelf> bookshelfList = new ArrayList<>(20);
        Bookshelf bookshelf;
        for (BookshelfEntity bookshelfEntity : bookshelfEntityCollection) {
            bookshelf = this.transform(bookshelfEntity);
            if(bookshelf != null) {
                bookshelfList.add(bookshelf);
            }
        }

        return bookshelfList;
    }

    /**
     * Only the lesson and sentence lists are carried over; the other BookDetails fields keep
     * whatever a new BookDetails starts with.
     */
    public BookDetails transform(BookDetailsEntity bookDetailsEntity) {
        BookDetails bookDetails = null;
        if (bookDetailsEntity != null) {
            bookDetails = new BookDetails();
            bookDetails.lessonList = bookDetailsEntity.getLessonList();
            bookDetails.sentenceList = bookDetailsEntity.getSentenceList();
        }

        return bookDetails;
    }

    public DialogQuizData transform(DialogQuizDataEntity dialogQuizDataEntity) {
        DialogQuizData dialogQuizData = null;
        if (dialogQuizDataEntity != null) {
            dialogQuizData = new DialogQuizData();
            dialogQuizData.dialogList = dialogQuizDataEntity.dialogList;
            dialogQuizData.sentenceList = dialogQuizDataEntity.sentenceList;
        }
        return dialogQuizData;
    }

    /**
     * Null input returns null rather than an empty list. A null element becomes a null entry,
     * because the single-item overload returns null for it, so the output length always equals the
     * input length.
     */
    public List<QuizType> transform(List<QuizTypeEntity> quizTypeEntities) {
        List<QuizType> quizTypeList = null;
        if (quizTypeEntities != null) {
            quizTypeList = new ArrayList<>();
            for (QuizTypeEntity quizTypeEntity : quizTypeEntities) {
                quizTypeList.add(transform(quizTypeEntity));
            }
        }
        return quizTypeList;
    }

    private QuizType transform(QuizTypeEntity quizTypeEntity) {
        QuizType quizType = null;
        if (quizTypeEntity != null) {
            quizType = new QuizType();
            quizType.title = quizTypeEntity.title;
            quizType.type = quizTypeEntity.type;
            // The entity's score is stored as the domain rate.
            quizType.rate = quizTypeEntity.score;
        }
        return quizType;
    }


    /**
     * Works like the quiz-type list method: null in gives null out, and each element, null
     * included, maps to one entry in the same order.
     */
    public List<Question> transformQuestions(List<QuestionEntity> quizEntities) {
        List<Question> questions = null;
        if (quizEntities != null) {
            questions = new ArrayList<>();
            for (QuestionEntity entity : quizEntities) {
                questions.add(transform(entity));
            }
        }
        return questions;
    }

    public Question transform(QuestionEntity questionEntity) {
        Question question = null;
        if (questionEntity != null) {
            question = new Question();
            //解析问题
            List<Object> obstructions = questionEntity.obstructions;
            // Conversion happens only when the first obstruction is a WordEntity, and in that case
            // any element that is not a WordEntity is dropped. For example, [WordEntity, String,
            // WordEntity] becomes two Word objects, while [String, WordEntity] is kept unchanged.
            if (obstructions != null && !obstructions.isEmpty() && obstructions.get(0) instanceof WordEntity) {
                List<Object> newObstructions = new ArrayList<>();
                for (Object o : obstructions) {
                    if (o instanceof WordEntity) {
                        newObstructions.add(transform((WordEntity) o));
                    }
                }
                obstructions = newObstructions;
            }
            // When no conversion happened, the entity's own list object is assigned to the
            // Question as is.
            question.obstructions = obstructions;
            question.sentenceList = questionEntity.sentenceList;
            question.question = questionEntity.question;
            //问题字符串内容转为Word对象
            if (questionEntity.question instanceof Word) {
                question.question = (Word) questionEntity.question;
            }
            question.wordList = questionEntity.wordList;
            question.source = questionEntity.source;
            question.type = questionEntity.type;
        }
        return question;
    }

    /**
     * Has no null check; its only caller passes values already tested with instanceof WordEntity.
     */
    private Word transform(WordEntity wordEntity) {
        Word word = new Word();
        word.lessonId = wordEntity.lessonId;
        word.lessonName = wordEntity.lessonName;
        word.moduleId = wordEntity.moduleId;
        word.ciyu = wordEntity.ciyu;
        word.cnWord = wordEntity.cnWord;
        word.enWord = wordEntity.enWord;
        word.cnWordTime = wordEntity.cnWordTime;
        word.enWordTime = wordEntity.enWordTime;
        word.bihuashu = wordEntity.bihuashu;
        word.bushou = wordEntity.bushou;
        word.pinyin = wordEntity.pinyin;
        word.pron = wordEntity.pron;
        word.pinyinyindiao = wordEntity.pinyinyindiao;
        word.seqNo = wordEntity.seqNo;
        return word;
    }

}
