/*
 * Keeps the shelf's books in one owned list that callers add to one book at a time or replace as a
 * whole.
 */
package com.solvolin.goodbaba.app.presentation.model;

import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.ArrayList;
import java.util.List;

public class BookshelfModel {

    private ArrayList<BookModel> bookModelList = new ArrayList<>();

    private List<Sentence> sentenceList;

    /**
     * A null book is ignored. The loop checks every entry and sets canAdd to true when one matches
     * on bookId and publishingId, ignoring case, and the new book is added only when no entry
     * matched.
     */
    public void addContentHintModel(BookModel bookModel) {
        if (bookModel != null) {
            if (bookModelList.size() == 0) {
                bookModelList.add(bookModel);
            } else {
                boolean canAdd = false;
                for(BookModel book : bookModelList){
                    if(book.getBookId().equalsIgnoreCase(bookModel.getBookId())
                            && book.getPublishingId().equalsIgnoreCase(bookModel.getPublishingId())){
                        canAdd = true;
                    }
                }
                if(!canAdd){
                    bookModelList.add(bookModel);
                }
            }
        }
    }

    /**
     * A null or empty list leaves the current books as they are. Otherwise the items are copied
     * into the owned list, so later changes to the argument don't reach it.
     */
    public void setContentHintsModel(ArrayList<BookModel> bookModelList) {
        if (bookModelList != null && bookModelList.size() > 0) {
            this.bookModelList.clear();
            this.bookModelList.addAll(bookModelList);
        }
    }

    /**
     * Returns the owned list itself, so any change made through it changes the shelf.
     */
    public ArrayList<BookModel> getBookModelList() {
        return bookModelList;
    }
}
