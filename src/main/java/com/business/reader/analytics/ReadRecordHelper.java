/*
 * Stores one reading position per book (book id, chapter id, page, name and size) as a JSON string
 * in a preference store reached through SpUtils, and reads it back. saveRecord builds the JSON
 * with toJsonString and writes it. getReadRecord loads it with loadRecordJson and parses it with
 * toReadRecord. Both the preference key and every JSON field key contain the book id, so a record
 * can only be parsed with the id it was saved under.
 */
package com.business.reader.analytics;

import android.text.TextUtils;

import util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadRecordHelper {
    private static final String SP_NAME = "BOOK_READ_RECORD_SP";
    private static final String KEY_PREFIX = "BOOK_RECORD_";

    /**
     * Returns the empty string when nothing has been stored for the book, and getReadRecord treats
     * that as no record.
     */
    private static String loadRecordJson(long bookId) {
        return (String) SpUtils.get(SP_NAME, KEY_PREFIX + bookId, "");
    }

    public static ReadRecord getReadRecord(long bookId) {
        String jsonStr = loadRecordJson(bookId);
        ReaderLog.debugWithTag("ReadHelper", "book=" + bookId + " getReadRecord jsonStr=" + jsonStr);
        // A missing record and JSON that fails to parse both give null, so callers must handle
        // null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        return toReadRecord(bookId, jsonStr);
    }

    /**
     * Saving again for the same book replaces the earlier record, because the preference key
     * depends only on bookId.
     */
    public static void saveRecord(String name, long bookId, long chapterId, int page, int size) {
        String toJsonStr = toJsonString(name, bookId, chapterId, page, size);
        ReaderLog.debugWithTag("ReadHelper", "saveRecord toJsonStr=" + toJsonStr);
        if (TextUtils.isEmpty(toJsonStr)) {
            return;
        }

        SpUtils.put(SP_NAME, KEY_PREFIX + bookId, toJsonStr);
    }

    private static String toJsonString(String name, long bookId, long chapterId, int page, int size) {
        JSONObject jsonObject = new JSONObject();
        // For bookId 42 the field keys become BOOK_RECORD_42_book, BOOK_RECORD_42_chapter,
        // BOOK_RECORD_42_page, BOOK_RECORD_42_name and BOOK_RECORD_42_size.
        String prefixKey = KEY_PREFIX + bookId + "_";
        String bookKey = prefixKey + "book";
        String chapterKey = prefixKey + "chapter";
        String pageKey = prefixKey + "page";

        String nameKey = prefixKey + "name";
        String sizeKey = prefixKey + "size";

        try {
            jsonObject.put(bookKey, bookId);
            jsonObject.put(chapterKey, chapterId);
            jsonObject.put(pageKey, page);

            // org.json removes the mapping when the value is null, so a null name leaves this key
            // out and getReadRecord later returns null for the book.
            jsonObject.put(nameKey, name);
            jsonObject.put(sizeKey, size);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static ReadRecord toReadRecord(long bookId, String jsonString) {
        String prefixKey = KEY_PREFIX + bookId + "_";
        String bookKey = prefixKey + "book";

        String chapterKey = prefixKey + "chapter";
        String pageKey = prefixKey + "page";

        String nameKey = prefixKey + "name";
        String sizeKey = prefixKey + "size";

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            ReaderLog.debugWithTag("ReadHelper", "toReadRecord object=" + jsonObject);

            ReadRecord readRecord = new ReadRecord();
            // Each getter throws JSONException when its key is missing, so a record that lacks any
            // one field gives null rather than a partly filled record.
            readRecord.bookId = jsonObject.getLong(bookKey);
            readRecord.chapterId = jsonObject.getLong(chapterKey);
            readRecord.page = jsonObject.getInt(pageKey);

            readRecord.name = jsonObject.getString(nameKey);
            readRecord.size = jsonObject.getInt(sizeKey);

            ReaderLog.debugWithTag("ReadHelper", "toReadRecord record=" + readRecord.toString());
            return readRecord;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static class ReadRecord {
        public long bookId;
        public long chapterId;
        public int page;

        public String name;
        public int size;

        @Override
        public String toString() {
            return "ReadRecord{" +
                    "book=" + bookId +
                    ", chapter=" + chapterId +
                    ", name='" + name + '\'' +
                    ", page=" + page +
                    ", size=" + size +
                    '}';
        }
    }

}
