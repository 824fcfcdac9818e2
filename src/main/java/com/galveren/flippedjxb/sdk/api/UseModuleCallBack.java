/*
 * Turns the module-list reply for one book into a map from module name to file types and a merged
 * list of distinct file types. It then replaces the book's stored DownloadInfoByBook rows with the
 * new modules and passes both results to the listener. A refused reply or bad JSON goes to onError
 * with the server's code or 8002. A transport failure goes to onError with 8008 or 8002.
 */
package com.galveren.flippedjxb.sdk.api;

import com.iss.access.db.sqlite.WhereBuilder;
import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.Listener.UseModuleListener;
import com.galveren.flippedjxb.sdk.db.DownloadInfoByBook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's list of a book's usable modules ({"success":true,"data":[{"moduleName":..,
 * "fileType":"text,audio"},..]}), keeps it as the book's local module list for offline use, and
 * hands it on. The tag is the book id.
 */
final class UseModuleCallBack extends RequestCallBack<String> {
    final UseModuleListener listener;

    UseModuleCallBack(Object bookID, UseModuleListener listener) {
        super(bookID);
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The tag given to the constructor is read back as the book id, so it must be a String.
        String bookID = (String) getUserTag();
        try {
            JSONObject result = new JSONObject(responseInfo.result);
            // A missing success field reads as false, so such a reply is reported with the
            // server's code, or 8002 when no code is given.
            if (!result.optBoolean("success")) {
                listener.onError(result.optInt("code", 8002), result.optString("data"));
                return;
            }
            JSONArray modules = result.getJSONArray("data");
            // LinkedHashMap keeps the server's module order; a module name that appears twice
            // keeps its first position but takes the last fileType.
            LinkedHashMap<String, String> moduleMap = new LinkedHashMap<>();
            List<DownloadInfoByBook> rows = new ArrayList<>();
            String fileTypes = "";
            for (int i = 0; i < modules.length(); i++) {
                String moduleName = modules.getJSONObject(i).getString("moduleName");
                String fileType = modules.getJSONObject(i).getString("fileType");
                moduleMap.put(moduleName, fileType);
                for (String type : fileType.split(",")) {
                    // Wrapping both sides in commas matches whole names only, so "text" is not
                    // found inside "texts". Example: after "text,audio" and then "audio,pdf",
                    // fileTypes is "text,audio,pdf".
                    if (!("," + fileTypes + ",").contains("," + type + ",")) {
                        fileTypes = fileTypes.isEmpty() ? type : fileTypes + "," + type;
                    }
                }
                DownloadInfoByBook row = new DownloadInfoByBook();
                row.setBookID(bookID);
                row.setModuleName(moduleName);
                row.setFileType(fileType);
                rows.add(row);
            }
            try {
                // The book's old rows are deleted before saving, so only this reply's modules
                // remain; a database error is only logged and the listener still gets the fresh
                // list.
                DownloadHelper.dbUtils.delete(DownloadInfoByBook.class, WhereBuilder.b("bookID", "=", bookID));
                DownloadHelper.dbUtils.saveOrUpdateAll(rows);
            } catch (DbException e) {
                e.printStackTrace();
            }
            listener.onUseModuleString(moduleMap, fileTypes);
        } catch (JSONException e) {
            listener.onError(8002, "json解析异常:" + e.getMessage());
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // An exception code of 0 is reported as no network (8008); any other code is a server
        // error that carries the message.
        if (0 == e.getExceptionCode()) {
            listener.onError(8008, "请检查您的网络连接");
        } else {
            listener.onError(8002, "服务器繁忙" + s);
        }
    }
}
