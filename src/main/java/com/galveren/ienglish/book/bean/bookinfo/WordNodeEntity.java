/*
 * Mutable holder of one word card, filled through setters; its definitions are DefinitionList
 * objects and its examples plain strings. The lists are stored and returned as given, with no
 * copy, and the class is not Serializable.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.util.List;

/**
 * A word card read from the module's word file: the entry, its frequency stars, the pronunciation
 * audio, its definitions and examples.
 */
public class WordNodeEntity {

    private String word;
    private String entry;
    /**
     * Kept as a String, so any count of stars must be parsed by the caller.
     */
    private String frequency;
    private String pronunciationPath;
    /**
     * Stays null until setDt_list is called, as does exampleList.
     */
    private List<DefinitionList> dt_list;
    private List<String> exampleList;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPronunciationPath() {
        return pronunciationPath;
    }

    public void setPronunciationPath(String pronunciationPath) {
        this.pronunciationPath = pronunciationPath;
    }

    public List<DefinitionList> getDt_list() {
        return dt_list;
    }

    public void setDt_list(List<DefinitionList> dt_list) {
        this.dt_list = dt_list;
    }

    public List<String> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<String> exampleList) {
        this.exampleList = exampleList;
    }

    /**
     * One definition: part of speech, the definition text (simple HTML) and the picture path.
     */
    public class DefinitionList {

        /**
         * DefinitionList is an inner, non-static class, so a new one is made through an enclosing
         * card, as card.new DefinitionList(), and keeps a reference to it.
         */
        private String pos;
        private String definition;
        private String imagePath;

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
