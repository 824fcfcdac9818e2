/*
 * Describes one book on the shelf, passes it between Android components as a Parcelable and serves
 * as an item in a multi-type list. Identity is the pair bookId and publishingId compared without
 * case, and equals and hashCode share that rule, so hash sets and list lookups treat ids that
 * differ only in case as one book. Besides catalog data it holds the reader's place (last lesson,
 * last page, last close page) and download flags. Purchase status is not stored: hasPurchased asks
 * the local book database about the current signed-in user on every call.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVUser;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.presentation.utils.C;

public class BookModel implements Parcelable, MultiItemEntity {
    private int classifyId;
    private String classifyName;
    private int bookTypeId;
    private String bookId;
    private String name;
    /**
     * lastLesson, lastPage and lastClosePage hold the reader's position as plain ints that default
     * to 0, and nothing here checks them against the book's lesson or page counts.
     */
    private int lastLesson;
    private int lastPage;
    /**
     * Books built in code start with "1"; a parceled copy takes whatever string was written, null
     * included.
     */
    private String isVisible = "1";
    private String coverImageURL;
    /**
     * downloaded, hasData, dataIntegrated and fileEmpty are independent flags set by callers, and
     * nothing in this class keeps them consistent with each other.
     */
    private boolean downloaded;
    private boolean hasData;
    private boolean dataIntegrated;
    private boolean fileEmpty;
    private String tryDataURL;
    private String completedDataURL;
    private String publishingId;
    private String publishingAlias;
    private String subjectId;
    private String grade;
    private String description;
    private String validity;
    private int freeLessons;
    private int lastClosePage;
    private String cornerMarkUrl;
    private boolean isSelectMark;
    public BookModel() {
    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them: ints, strings and one byte
     * per boolean, where any non-zero byte reads as true. Adding, removing or moving a field here
     * without the same change there shifts every later value.
     */
    protected BookModel(Parcel in) {
        classifyId = in.readInt();
        classifyName = in.readString();
        bookTypeId = in.readInt();
        bookId = in.readString();
        name = in.readString();
        lastLesson = in.readInt();
        lastPage = in.readInt();
        isVisible = in.readString();
        coverImageURL = in.readString();
        downloaded = in.readByte() != 0;
        hasData = in.readByte() != 0;
        dataIntegrated = in.readByte() != 0;
        fileEmpty = in.readByte() != 0;
        tryDataURL = in.readString();
        completedDataURL = in.readString();
        publishingId = in.readString();
        publishingAlias = in.readString();
        subjectId = in.readString();
        grade = in.readString();
        description = in.readString();
        validity = in.readString();
        freeLessons = in.readInt();
        lastClosePage = in.readInt();
        cornerMarkUrl = in.readString();
        isSelectMark = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild BookModel instances from a parcel, such as when a book is read
     * back out of an Intent extra or a Bundle.
     */
    public static final Creator<BookModel> CREATOR = new Creator<BookModel>() {
        @Override
        public BookModel createFromParcel(Parcel in) {
            return new BookModel(in);
        }

        @Override
        public BookModel[] newArray(int size) {
            return new BookModel[size];
        }
    };

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getLastLesson() {
        return lastLesson;
    }

    public void setLastLesson(int lastLesson) {
        this.lastLesson = lastLesson;
    }

    /**
     * Only bookId is set here. publishingId stays null, and BookshelfModel's duplicate check may
     * then throw when it reaches it.
     */
    public BookModel(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCoverImageURL() {
        return coverImageURL;
    }

    public void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isDataIntegrated() {
        return dataIntegrated;
    }

    public void setDataIntegrated(boolean dataIntegrated) {
        this.dataIntegrated = dataIntegrated;
    }

    public boolean isFileEmpty() {
        return fileEmpty;
    }

    public void setFileEmpty(boolean fileEmpty) {
        this.fileEmpty = fileEmpty;
    }

    public String getTryDataURL() {
        return tryDataURL;
    }

    public void setTryDataURL(String tryDataURL) {
        this.tryDataURL = tryDataURL;
    }

    public String getCompletedDataURL() {
        return completedDataURL;
    }

    public void setCompletedDataURL(String completedDataURL) {
        this.completedDataURL = completedDataURL;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishingAlias() {
        return publishingAlias;
    }

    public void setPublishingAlias(String publishingAlias) {
        this.publishingAlias = publishingAlias;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getFreeLessons() {
        return freeLessons;
    }

    public void setFreeLessons(int freeLessons) {
        this.freeLessons = freeLessons;
    }

    public int getLastClosePage() {
        return lastClosePage;
    }

    public void setLastClosePage(int lastClosePage) {
        this.lastClosePage = lastClosePage;
    }

    public int getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(int bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl;
    }

    public void setCornerMarkUrl(String cornerMarkUrl) {
        this.cornerMarkUrl = cornerMarkUrl;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public boolean isSelectMark() {
        return isSelectMark;
    }

    public void setSelectMark(boolean selectMark) {
        isSelectMark = selectMark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classifyId);
        dest.writeString(classifyName);
        dest.writeInt(bookTypeId);
        dest.writeString(bookId);
        dest.writeString(name);
        dest.writeInt(lastLesson);
        dest.writeInt(lastPage);
        dest.writeString(isVisible);
        dest.writeString(coverImageURL);
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeByte((byte) (hasData ? 1 : 0));
        dest.writeByte((byte) (dataIntegrated ? 1 : 0));
        dest.writeByte((byte) (fileEmpty ? 1 : 0));
        dest.writeString(tryDataURL);
        dest.writeString(completedDataURL);
        dest.writeString(publishingId);
        dest.writeString(publishingAlias);
        dest.writeString(subjectId);
        dest.writeString(grade);
        dest.writeString(description);
        dest.writeString(validity);
        dest.writeInt(freeLessons);
        dest.writeInt(lastClosePage);
        dest.writeString(cornerMarkUrl);
        dest.writeByte((byte) (isSelectMark ? 1:0));
    }

    /**
     * True only when a user is signed in and the book database reports this bookId and
     * publishingId as available to that user's name. The null check short-circuits, so with no
     * signed-in user the database is never asked and the result is false. Nothing is cached here,
     * and each call queries again.
     */
    public boolean hasPurchased(){
        return AVUser.getCurrentUser()!= null && BooksDBOpenHelper.getInstance(C.get()).checkUserBookAvailable(bookId, publishingId,AVUser.getCurrentUser().getUsername());
    }

    /**
     * Two books are equal when bookId and publishingId both match, ignoring case. The other fields
     * are ignored. A null id matches only a null id.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof BookModel){
            BookModel bookModel = (BookModel) obj;
            if(sameIgnoreCase(bookModel.getBookId(), getBookId()) && sameIgnoreCase(bookModel.getPublishingId(), getPublishingId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same case-folded view of the two ids that equals compares, so equal books
        // hash alike. Example: bookId "AB" or "ab" gives 3105, and with a null publishingId the
        // result is 31 * 3105 + 0 = 96255.
        return 31 * ignoreCaseHash(bookId) + ignoreCaseHash(publishingId);
    }

    /**
     * Case-insensitive comparison that tolerates null: two nulls match, and a null never matches a
     * non-null.
     */
    private static boolean sameIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Maps each character to upper case and then to lower case, the same per-character folding
     * that equalsIgnoreCase relies on, so strings it calls equal get the same value. Uses the
     * usual 31-multiplier string hash, and int overflow wraps silently. Null hashes to 0.
     */
    private static int ignoreCaseHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public int getItemType() {
        return bookTypeId;
    }
}
