package com.galveren.ienglish.Listener;

import android.content.Context;

import java.io.Serializable;

/**
 * Opens a textbook's parts. The book id ends in the part's letter: _A book, _B tape, _C video,
 * _D speech practice, _E speech test, _F role talk. moduleName picks a module (null for the whole
 * book) and ser is handed back in the SDK's broadcasts for this book.
 */
public interface IFlipped {

    void openBook(Context context, String bookID, OpenListener listener);

    void openTape(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener);

    void openVideo(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener);

    void openSpeechByPractice(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener);

    void openSpeechByTest(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener);

    void openSpeechByTalk(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener);

    void DeleteFlippedResource(Context context, String bookID);
}
