/*
 * Opens the bundled CNdict.db through SQLiteAssetHelper and looks up audio blobs by pinyin
 * syllable and tone. getInstance keeps one shared helper, built from the application context.
 * loadAudioByPinYin splits the trailing tone digit off the pronunciation. It then queries the
 * column named yindiao followed by that digit, matching on the pinyin column.
 */
package com.solvolin.goodbaba.app.data.databases;

import android.content.Context;
import android.database.Cursor;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class CNDictionaryDBOpenHelper extends SQLiteAssetHelper{

  private static CNDictionaryDBOpenHelper sInstance;

  private static final String DATABASE_NAME = "CNdict.db";
  private static final int DATABASE_VERSION = 1;

  private static final String PIN_YIN_TABLE_NAME = "t_pinyin";
  private static final String KEY_PIN_YIN_PIN_YIN = "pinyin";
  private static final String KEY_PIN_YIN_YIN_DIAO_ = "yindiao";

  public CNDictionaryDBOpenHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);

  }

  public static synchronized CNDictionaryDBOpenHelper getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new CNDictionaryDBOpenHelper(context.getApplicationContext());
    }
    return sInstance;
  }

  public byte[] loadAudioByPinYin(String pronunciation/* kai1dao4*/) {
    int len = pronunciation.length();
    // For example, "dao4" gives py = "dao" and tone 4. An empty string makes len - 1 equal -1, and
    // substring throws.
    String py = pronunciation.substring(0, len - 1);
    int type = 0;
    try{
      // If the last character is not a digit, type stays 0, so the query asks for column yindiao0.
      type = Integer.valueOf(pronunciation.substring(len - 1, len));
    } catch (Exception ignore) {
    }

    // The column name is built into the SQL by string formatting. Only the pinyin value is passed
    // as a bound parameter.
    String selectPinYinQuery = String.format("select %s from %s where %s = ?",
            KEY_PIN_YIN_YIN_DIAO_ + type, PIN_YIN_TABLE_NAME,
            KEY_PIN_YIN_PIN_YIN);
    Cursor cursor = this.getReadableDatabase().rawQuery(selectPinYinQuery, new String[]{py});
    byte[] bytes = null;
    try {
      if (cursor.moveToFirst()) {
        // When several rows match, the blob from the last row is kept. When no row matches, null
        // is returned.
        do {
          bytes = cursor.getBlob(
                  cursor.getColumnIndex(KEY_PIN_YIN_YIN_DIAO_ + type));
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if(cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return bytes;
  }
}
