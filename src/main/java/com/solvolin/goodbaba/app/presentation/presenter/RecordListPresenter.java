/*
 * Builds the per-lesson recording list for one book. setView stores the view and the publishing,
 * book and subject ids. initialize() then shows the loading state and runs the book-details use
 * case. Each emitted BookDetails is either reported as empty or mapped and grouped into one
 * RecordListModel per lesson. Grouping matches sentences to lessons, finds each sentence's newest
 * recording on disk, reads WAV headers for durations, and totals scores and durations per lesson.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.model.WavFileHeader;
import com.solvolin.goodbaba.app.presentation.utils.RecordUtil;
import com.solvolin.goodbaba.app.presentation.utils.WavFileReader;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.RecordListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class RecordListPresenter extends DefaultSubscriber<BookDetails> implements Presenter {
    private final static String TAG = RecordListPresenter.class.getSimpleName();

    private final UseCase getBookDetailsUseCase;
    private RecordListView recordListView;
    private final BookDetailsModelDataMapper bookDetailsModelDataMapper;

    /**
     * All three ids are set in setView and copied into every RecordModel, and publishingId and
     * bookId also select the recording directory.
     */
    private String publishingId;//出版社ID
    private String bookId;//书ID
    private String subjectId;//科目ID


    @Inject
    public RecordListPresenter(@Named("bookDetailsWithScore") UseCase getBookDetailsUseCase,
                               BookDetailsModelDataMapper bookDetailsModelDataMapper) {
        this.getBookDetailsUseCase = getBookDetailsUseCase;
        this.bookDetailsModelDataMapper =bookDetailsModelDataMapper;
    }

    public void setView(@NonNull RecordListView recordListView, String publishingId, String bookId, String subjectId) {
        this.recordListView = recordListView;
        this.publishingId = publishingId;
        this.bookId = bookId;
        this.subjectId = subjectId;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Unsubscribes the book-details use case when the presenter is torn down.
        this.getBookDetailsUseCase.unsubscribe();
    }

    public void initialize() {
        loadBookDetails();
    }

    private void loadBookDetails(){
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookDetails();
    }

    private void showViewLoading(){
        this.recordListView.showLoading();
    }

    private void hideViewLoading(){
        this.recordListView.hideLoading();
    }

    private void showViewRetry(){
        this.recordListView.showRetry();
    }

    private void hideViewRetry(){
        this.recordListView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle){
        String errorMessage = ErrorMessageFactory.create(this.recordListView.getContext(),
                errorBundle.getException());
        this.recordListView.showError(errorMessage);
    }

    /**
     * The view receives the grouped lesson list, not the raw book details.
     */
    private void showBookDetailsInView(BookDetails bookDetails){
        BookDetailsModel bookDetailsModel = this.bookDetailsModelDataMapper.transform(bookDetails);
        List<RecordListModel> recordListModelList = transformToRecordListModel(bookDetailsModel);
        this.recordListView.renderSentenceWithScore(recordListModelList);

    }

    private void showRecordEmpty() {
        this.recordListView.showRecordEmpty();
    }

    /**
     * 获取朗读课程列表
     */
    private void getBookDetails(){
        this.getBookDetailsUseCase.execute(new BookDetailsSubscriber());
    }

    /**
     * 把BookDetailsModel类转化成RecordListModel类
     * @return List<RecordListModel>
     */
    public List<RecordListModel> transformToRecordListModel(BookDetailsModel bookDetailsModel) {
        // A null model throws IllegalArgumentException, and an empty lesson list yields an empty
        // result.
        if (bookDetailsModel ==null){
            throw new IllegalArgumentException("Cannot transformTipsEntity2Tips a null value");
        }
        List<RecordListModel> recordListModelList = new ArrayList<>();
        //遍历课程
        for (LessonModel lesson : bookDetailsModel.lessonModelList) {
            // One RecordListModel is made per lesson, in lesson order, even when the lesson has no
            // recordings.
            RecordListModel recordListModel = new RecordListModel();
            recordListModel.setLessonModel(lesson);
            List<RecordModel> recordModelList =  new ArrayList<>();
            // Per-lesson accumulators: aScore and aDuration grow only for sentences whose
            // recording file exists and is non-empty.
            int aScore = 0;
            double aDuration = 0;
            // Starts at Integer.MAX_VALUE so the first matching sentence always replaces it. A
            // lesson with no matching sentence keeps MAX_VALUE as its cover page.
            int coverImagePageNo = Integer.MAX_VALUE;
            //遍历句子
            for (Sentence sentence : bookDetailsModel.sentenceList) {
                // Every sentence of the book is scanned for each lesson, with lesson ids compared
                // ignoring case, so the work grows as lessons times sentences.
                if (lesson.lessonId.equalsIgnoreCase(sentence.getLessonId())) {
                    RecordModel recordModel = new RecordModel();
                    recordModel.setPublishingId(publishingId);
                    recordModel.setBookId(bookId);
                    recordModel.setSubjectId(subjectId);
                    recordModel.setLessonId(sentence.getLessonId());
                    recordModel.setSentenceID(sentence.getSentenceId());
                    recordModel.setDisplayCN(sentence.getDisplayCN());
                    recordModel.setDisplayEN(sentence.getDisplayEN());
                    recordModel.setAttributeTextJson(sentence.getAttributeTextJson());
                    recordModel.setBeginTime(sentence.getBeginTime());
                    recordModel.setEndTime(sentence.getEndTime());
                    recordModel.setScore(sentence.getScore());
                    //录音文件路径名（不含文件名）
                    recordModel.setRecordDirPath(RecordUtil.getRecordFileDirectoryName(publishingId, bookId, sentence.getLessonId()));
                    //录音文件名
                    recordModel.setRecordFileName(RecordUtil.getRecordFileName(sentence.getSentenceId()));
                    //获取最新的录音时间戳版本文件名
                    String latestRecordFileName = RecordUtil.getLatestRecording(
                            recordModel.getRecordDirPath(), recordModel.getRecordFileName());
                    // With no recording found, the exist flag is left unset and the model is not
                    // added to the list. Its page number still counts toward the cover page.
                    if (latestRecordFileName!= null){
                        //找到录音文件
                        File audioFile = new File(recordModel.getRecordDirPath(), latestRecordFileName);
                        // A missing or zero-byte file is marked as not existing and is left out of
                        // both the list and the score.
                        if (audioFile.exists() && audioFile.length() > 0){
                            // 录音文件存在
                            recordModel.setExist(true);
                            WavFileReader wavFileReader = new WavFileReader();
                            try {
                                // If the header cannot be opened, or reading throws, the sentence
                                // gets no duration and adds nothing to aDuration. It still counts
                                // in the score and in the list below.
                                if (wavFileReader.openFile(audioFile.getPath())) {
                                    WavFileHeader wavFileHeader = wavFileReader.getmWavFileHeader();
                                    // Seconds = data bytes / (sample rate × bytes per sample ×
                                    // channels). Example: 64000 data bytes at 16000 Hz, 16 bits
                                    // and one channel give 64000 / (16000 × 2 × 1) = 2.0 s, stored
                                    // as 2000 ms.
                                    double aSecond =(double)wavFileHeader.mSubChunk2Size/((double)wavFileHeader.mSampleRate*(wavFileHeader.mBitsPerSample/8.0)*wavFileHeader.mNumChannel);
                                    recordModel.setDuration((int)(aSecond*1000));
                                    // The lesson total is kept in fractional seconds and only
                                    // converted to whole milliseconds at the end.
                                    aDuration = aDuration + aSecond;
                                }
                            } catch (IOException e) {
                                L.e(TAG, "read record file error!");
                                e.printStackTrace();
                            }
                            // aScore sums the score of every sentence that has a recording.
                            aScore = aScore + sentence.getScore();
                            //添加一条句子录音列表
                            recordModelList.add(recordModel);
                        } else {
                            recordModel.setExist(false);
                        }
                    }
                    // Runs for every matching sentence, whether or not it has a recording.
                    coverImagePageNo = Math.min(sentence.getPageNo(), coverImagePageNo);
                }
            }
            // The average is integer division of the summed scores by the number of recordings, so
            // it truncates: scores 85, 90 and 78 sum to 253 and give 84. The empty check avoids
            // dividing by zero.
            recordListModel.setRecordModelList(recordModelList);
            // 课程没有录音时平均分为0
            recordListModel.setAverageScore(recordModelList.isEmpty() ? 0 : aScore/recordModelList.size());
            recordListModel.setCoverImagePageNo(coverImagePageNo);
            // Two recordings of 1.5625 s each give 3.125 s here, stored as 3125 ms. Summing the
            // truncated per-sentence values would give 1562 + 1562 = 3124 ms.
            recordListModel.setDuration((int) (aDuration*1000));
            recordListModelList.add(recordListModel);
        }
        return recordListModelList;
    }

    /**
     * Handles the single BookDetails emission. The loading indicator stays visible through onNext
     * and is hidden only in onCompleted or onError.
     */
    private final class BookDetailsSubscriber  extends DefaultSubscriber<BookDetails>{
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            RecordListPresenter.this.hideViewLoading();
            RecordListPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception)e));
            RecordListPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(BookDetails bookDetails) {
            //判空
            if (bookDetails.sentenceList.size() == 0) {
                // A book with no sentences shows the empty-record state, and its lessons are not
                // mapped or rendered.
                RecordListPresenter.this.showRecordEmpty();
            } else {
                RecordListPresenter.this.showBookDetailsInView(bookDetails);
            }
        }

        @Override
        public void onCompleted() {
            RecordListPresenter.this.hideViewLoading();
        }
    }
}
