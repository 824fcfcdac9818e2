/*
 * Reports whether Class.forName can load the named class, returning false only when it throws
 * ClassNotFoundException.
 */
package com.galveren.ienglish.book.module;

public class ClassChecker {

    public static boolean isClassAvailable(String className){
        boolean result = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

}
