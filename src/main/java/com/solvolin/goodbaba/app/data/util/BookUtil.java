package com.solvolin.goodbaba.app.data.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvolin.goodbaba.app.domain.Sentence;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Where a book's data lives and whether it is there.
 *
 * A textbook's data package unpacks under the files directory as
 * bookId/FOLDERbookId/ with db/FOLDERbookId.db, pageImage/, unitMP3/ and wordMP3/, where FOLDER is
 * getBookDataFolderName. Bundled books keep the same relative paths in the assets. A picture
 * book's downloads sit under getDownLoadRootDir, one folder per publishing and book, with json/,
 * image/ and audio/ inside.
 */
public class BookUtil {

    private static final String PICTURE_BOOK_DIR = "pictureBook";

    /**
     * The folder a textbook's data unpacks into, before the book id: the publishing id.
     */
    public static String getBookDataFolderName(String bookId, String publishingId, String subjectId) {
        return publishingId;
    }

    /**
     * The data folder of a textbook, relative to the files directory.
     */
    private static String getBookDataDir(String bookId, String publishingId, String subjectId) {
        return bookId + File.separator + getBookDataFolderName(bookId, publishingId, subjectId) + bookId;
    }

    /**
     * The book id is the first two characters of a lesson id; null when the id is shorter.
     */
    public static String retrieveBookId(String lessonId) {
        if (lessonId == null || lessonId.length() < 2) {
            return null;
        }
        return lessonId.substring(0, 2);
    }

    /**
     * The name of a page image without its extension: the book id and the page number in three
     * digits, e.g. book "03" page 5 gives "03005".
     */
    public static String getRawPageNo(String bookId, int pageNo) {
        return bookId + String.format(Locale.US, "%03d", pageNo);
    }

    public static boolean hasDataFileInFiles(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    public static boolean hasDataFileInRes(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean hasDataFile(Context context, String fileName) {
        return hasDataFileInFiles(context, fileName) || hasDataFileInRes(context, fileName);
    }

    /**
     * True when the book's database is on the device.
     */
    public static boolean hasData(Context context, String bookId, String publishingId, String subjectId) {
        String folder = getBookDataFolderName(bookId, publishingId, subjectId);
        return hasDataFileInFiles(context, getBookDataDir(bookId, publishingId, subjectId) + File.separator
                + "db" + File.separator + folder + bookId + ".db");
    }

    /**
     * True when the book's package is unpacked: its database and its page images are there.
     */
    public static boolean isDataIntegrated(Context context, String bookId, String publishingId, String subjectId) {
        File pageImageDir = new File(context.getFilesDir(), getBookDataDir(bookId, publishingId, subjectId)
                + File.separator + "pageImage");
        String[] pages = pageImageDir.list();
        return hasData(context, bookId, publishingId, subjectId) && pages != null && pages.length > 0;
    }

    /**
     * True when the book has no data folder, or an empty one.
     */
    public static boolean isFileEmpty(Context context, String bookId, String publishingId, String subjectId) {
        String[] files = new File(context.getFilesDir(), getBookDataDir(bookId, publishingId, subjectId)).list();
        return files == null || files.length == 0;
    }

    /**
     * A lesson can be read when its page image and, unless it is a project page, its audio are
     * on the device or in the assets.
     */
    public static boolean hasLessonData(Context context, int kindId, int beginPage, String lessonId, boolean isProjectPage,
                                        String publishingId, String subjectId) {
        String bookId = retrieveBookId(lessonId);
        if (bookId == null) {
            return false;
        }
        String dataDir = getBookDataDir(bookId, publishingId, subjectId) + File.separator;
        boolean hasPage = hasDataFile(context, dataDir + "pageImage" + File.separator + getRawPageNo(bookId, beginPage) + ".jpg");
        return hasPage && (isProjectPage || hasDataFile(context, dataDir + "unitMP3" + File.separator + lessonId + ".mp3"));
    }

    /**
     * A test can be taken when there are quiz words and the word audio of each of their lessons is
     * on the device or in the assets.
     */
    public static boolean hasTestData(Context context, int kindId, int beginPage, Set<String> quizWords, boolean isProjectPage,
                                      String publishingId, String subjectId) {
        if (quizWords == null || quizWords.isEmpty()) {
            return false;
        }
        for (String lessonId : quizWords) {
            String bookId = retrieveBookId(lessonId);
            if (bookId == null || !hasDataFile(context, getBookDataDir(bookId, publishingId, subjectId) + File.separator
                    + "wordMP3" + File.separator + lessonId + "w.mp3")) {
                return false;
            }
        }
        return true;
    }

    /**
     * A sentence without an end time ends where the sentence two ids on in its lesson begins.
     */
    public static String computeSentenceEndTime(Sentence currentSentence, List<Sentence> sentences) {
        String endTime = "";
        if (!TextUtils.isEmpty(currentSentence.getEndTime())) {
            endTime = currentSentence.getEndTime();
        } else if (sentences != null) {
            for (Sentence s : sentences) {
                if (s.getLessonId().equalsIgnoreCase(currentSentence.getLessonId())
                        && s.getSentenceId() == currentSentence.getSentenceId() + 2) {
                    endTime = s.getBeginTime();
                }
            }
        }
        return endTime;
    }

    /**
     * Decodes a stored media file of a book (page image or audio). The file keeps its length;
     * each even byte is stored 4 lower and each odd byte 27 lower, the same coding as the
     * dictionary's audio. The input array is left as it is.
     */
    public static byte[] decryptedByteArray(byte[] data) {
        byte[] decrypted = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            decrypted[i] = (byte) (data[i] + (i % 2 == 0 ? 4 : 27));
        }
        return decrypted;
    }

    /**
     * Root of the downloaded picture books.
     */
    public static String getDownLoadRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + PICTURE_BOOK_DIR;
    }

    public static String getDownLoadBookRootDir(Context context, String publishingId, String bookId) {
        return getDownLoadRootDir(context) + File.separator + publishingId + File.separator + bookId;
    }

    /**
     * The folder of one kind of a picture book's files: "json", "image" or "audio".
     */
    public static String getPictureBookSourcePath(Context context, String publishingId, String bookId, String type) {
        return getDownLoadBookRootDir(context, publishingId, bookId) + File.separator + type;
    }

    /**
     * True when the file named by the last part of every url is in the book's image or audio
     * folder and is not empty.
     */
    public static boolean checkBookIsDownLoad(Context context, String publishingId, String bookId,
                                              List<String> imageUrlList, List<String> audioUrlList) {
        return hasAllFiles(getPictureBookSourcePath(context, publishingId, bookId, "image"), imageUrlList)
                && hasAllFiles(getPictureBookSourcePath(context, publishingId, bookId, "audio"), audioUrlList);
    }

    private static boolean hasAllFiles(String dir, List<String> urlList) {
        for (String url : urlList) {
            File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
            if (!file.exists() || file.length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static String readFile(String path) throws IOException {
        return FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
    }
}
