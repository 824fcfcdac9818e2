-- Source of pep_books.db, the books database that BooksDBOpenHelper copies from the assets
-- (SQLiteAssetHelper, version 7). The tables start empty: book rows arrive through
-- updateBookList and validity rows through updateUserBookList / addToUserBook.
-- Build: python3 -c "import sqlite3; sqlite3.connect('pep_books.db').executescript(open('pep_books.sql').read())"

PRAGMA user_version = 7;

-- Textbooks on the shelf; updateBookList replaces them as a whole.
CREATE TABLE t_book (
    bookID           TEXT NOT NULL,
    bookName         TEXT,
    lastLesson       INTEGER DEFAULT 0,
    lastPage         INTEGER DEFAULT 0,
    isVisible        TEXT,
    isDownload       TEXT,
    completedURL     TEXT,
    tryURL           TEXT,
    imageURL         TEXT,
    imageData        BLOB,
    subject_id       TEXT,
    publishing_id    TEXT NOT NULL,
    publishing_name  TEXT,
    publishing_alias TEXT,
    grade            TEXT,
    description      TEXT,
    sort             INTEGER DEFAULT 0,
    freeLessons      INTEGER DEFAULT 0,
    bookTypeId       INTEGER DEFAULT 0,
    UNIQUE (bookID, publishing_id)
);

-- Study history: one row per user and book, kept by saveStudyHistory.
CREATE TABLE t_book_study (
    username       TEXT NOT NULL,
    book_id        TEXT NOT NULL,
    publishing_id  TEXT NOT NULL,
    subject_id     TEXT NOT NULL,
    study_days     INTEGER DEFAULT 1,
    last_open_date TEXT,
    closePage      INTEGER DEFAULT 0,
    UNIQUE (username, book_id, publishing_id, subject_id)
);

-- Purchased books of a user; validity is "yyyy-MM-dd HH:mm:ss", NULL for no expiry.
CREATE TABLE t_user_book_validity (
    bookId       TEXT NOT NULL,
    publishingId TEXT NOT NULL,
    username     TEXT NOT NULL,
    validity     TEXT,
    UNIQUE (bookId, publishingId, username)
);

-- Picture books read lately, newest readingTime (ms) first.
CREATE TABLE t_recently_read (
    classifyId    INTEGER,
    classifyName  TEXT,
    cornerMarkUrl TEXT,
    bookId        TEXT NOT NULL,
    publishingId  TEXT NOT NULL,
    bookTypeId    INTEGER,
    bookName      TEXT,
    coverImageUrl TEXT,
    lastPageNo    INTEGER DEFAULT 0,
    readingTime   INTEGER,
    UNIQUE (bookId, publishingId)
);

-- Favourite picture books, newest timestamp (ms) first.
CREATE TABLE t_my_favorite (
    cornerMarkUrl TEXT,
    bookId        TEXT NOT NULL,
    publishingId  TEXT NOT NULL,
    bookTypeId    INTEGER,
    bookName      TEXT,
    coverImageUrl TEXT,
    timestamp     INTEGER,
    UNIQUE (bookId, publishingId)
);
