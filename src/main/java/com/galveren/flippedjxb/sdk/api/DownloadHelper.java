/*
 * Static helpers over the local SDK database decide whether book, dictionary, grammar or module
 * files are downloaded and unzipped. They also read and write per-user book permission rows, look
 * up download and version records, and start server requests for permission, device binding and
 * usable modules. Each helper first rebuilds the shared static dbUtils from DBManager's DaoConfig
 * for the caller's context. Download records are matched by a "bookID%module#fileType" fileName
 * plus the app ID. Permission rows are matched by book ID plus the current user's ID from
 * UserManager. Network work goes through SdkApi with the callbacks in this package.
 */
package com.galveren.flippedjxb.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.db.sqlite.WhereBuilder;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.Listener.UseModuleListener;
import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.db.DownloadInfoByBook;
import com.galveren.flippedjxb.sdk.db.FileVersionInfo;
import com.galveren.flippedjxb.sdk.db.FlippedAuthInfo;
import com.galveren.flippedjxb.utils.DateUtils;
import com.galveren.flippedjxb.utils.NetUtils;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class DownloadHelper
{
    /**
     * Shared database handle; each database helper reassigns it on entry, and so do bindDevice and
     * fetchModuleUsage.
     */
    static DbUtils dbUtils;

    /**
     * Builds the fileName key from one or three arguments and looks up the DownloadInfo for the
     * current app ID. It returns the save path only when the record is in UNZIPSUCCESS state and
     * the path is an existing, non-empty directory. Otherwise it returns an empty string, which
     * isDownloaded reads as not downloaded.
     */
    private static String getDownloadedPath(Context paramContext, String[] paramArrayOfString)
    {
        String[] tempBookKeys = paramArrayOfString.clone();
        String fileName = "";
        //通过bookKey+moduleName+fileType三个参数组成的key在数据库中，获取文件的下载信息
        //如果fileState=FileState.UNZIPSUCCESS，且保存目录非空，则返回文件保存路径

        if (tempBookKeys.length == 1)
        { //只有一个参数：字典、语法或书本
            if (tempBookKeys[0].equals(FileType.DICT.value()))
            { //如果要下载的是字典，则fileName=字典类型%值#字典类型
                fileName = FileType.DICT.value() + "%"
                        + (SdkSettings.getInstance().getUserKey())
                        + "#" + FileType.DICT.value();
            } else if (tempBookKeys[0].equals(FileType.GRAMMERS.value()))
            { //如果要下载的是语法，则fileName=语法类型%值#语法类型
                fileName = FileType.GRAMMERS.value() + "%"
                        + (SdkSettings.getInstance().getUserKey())
                        + "#" + FileType.GRAMMERS.value();
            } else
            { //书本：去掉bookKey最后两位，fileName=书本ID%值#书本类型
                // The last two characters of the book key are dropped, so "B12301" becomes "B123%"
                // plus the user key plus "#" plus the BOOK type value. A key shorter than two
                // characters makes substring throw.
                fileName = tempBookKeys[0].substring(0, tempBookKeys[0]
                        .length() - 2)
                        + "%"
                        + (SdkSettings.getInstance().getUserKey())
                        + "#" + FileType.BOOK.value();
            }

        } else if (tempBookKeys.length == 3)
        { //三个参数：bookKey、moduleName、fileType
            // A bookKey containing "A" with module "MODULE 1 - Unit 1" is matched against the
            // book-level record, not a module record.
            if (tempBookKeys[1].equals("MODULE 1 - Unit 1")
                    && tempBookKeys[0].contains("A"))
            { //bookKey含A的书本的MODULE 1 - Unit 1按书本扩展包处理
                fileName = tempBookKeys[0].substring(0, tempBookKeys[0]
                        .length() - 2)
                        + "%"
                        + (SdkSettings.getInstance().getUserKey())
                        + "#" + FileType.BOOK.value();
            } else
            { //fileName=书本ID%moduleName#fileType
                // For example, {"B12301", "Unit 2", "mp3"} gives the key "B123%Unit 2#mp3".
                fileName = tempBookKeys[0].substring(0, tempBookKeys[0]
                        .length() - 2)
                        + "%"
                        + tempBookKeys[1]
                        + "#"
                        + tempBookKeys[2];
            }
        } else
        {
            new RuntimeException("error parameter");
        }
        //从数据库中获取该fileName文件下载记录
        //downloadInfo不为空，且fileState=FileState.UNZIPSUCCESS（解压成功）
        dbUtils = DbUtils.create(DBManager.getDaoConfig(paramContext));
        DownloadInfo downloadInfo = null;
        try {
            // A DbException is only printed; downloadInfo stays null and the method returns "".
            downloadInfo = (DownloadInfo) dbUtils.findFirst(
                    Selector.from(DownloadInfo.class)
                    .where("fileName", "=", fileName)
                            .and("value", "=", SdkSettings.getInstance().getAppId()));
        } catch (DbException e)
        {
            e.printStackTrace();
        }
        if (null != downloadInfo && downloadInfo.getFileState() == FileState.UNZIPSUCCESS.value())
        { //判断该文件是否已经下载
            File localFile2 = new File(downloadInfo.getFileSavePath());
            // The folder must hold at least one entry, so an empty unzip folder counts as not
            // downloaded.
            if (localFile2.exists() && localFile2.isDirectory() && localFile2.listFiles().length > 0)
                return downloadInfo.getFileSavePath();
        }
        return "";
    }

    /**
     * Returns true only when every requested piece resolves to a path. With an empty module name
     * and a null type array, only the book-level key is checked. Otherwise each type in the array
     * is checked against the book and module, and one missing type makes the result false. An
     * empty array leaves the result true.
     */
    public static boolean isDownloaded(Context paramContext, String bookKey,
                                       String modeulString, String[] downloadTypeArray)
    {
        boolean isDownloaded = true;

        logger.info("[检查是否下载]参数:bookId-"+bookKey+"  moduleName-"+modeulString+"  fileTypeArray-"+ Arrays.toString(downloadTypeArray));

        if (TextUtils.isEmpty(modeulString) && downloadTypeArray == null)
        { //如果moduleString为空且类型数组为null，则只按bookKey检查
            isDownloaded = !TextUtils
                    .isEmpty(getDownloadedPath(paramContext, new String[]{bookKey}));
        } else
        {
            for (String is : downloadTypeArray)
            {
                if (TextUtils.isEmpty(getDownloadedPath(paramContext, new String[]{bookKey, modeulString, is})))
                    isDownloaded = false;
            }
        }

        logger.info("[检查是否下载]结果-"+isDownloaded);
        return isDownloaded;
    }

    private static Logger logger = Logger.getLogger(DownloadHelper.class);

    /**
     * Loads the current user's permission row for the book and verifies its signature over expiry
     * date, book ID and the user's third-party ID. It returns true only when the signature matches
     * and the expiry is still in range. Any exception, such as a missing user or an unparsable
     * date, leaves the result false.
     */
    public static boolean hasBookPermission(Context context, String bookID)
    {
        logger.info("[本地书本权限]参数：bookID-"+bookID);
        boolean flag = false;
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        try {
            FlippedAuthInfo flippedAuthInfo = (FlippedAuthInfo) dbUtils.findFirst(
                    Selector.from(FlippedAuthInfo.class)
                    .where("flippedId", "=", bookID)
                        .and("userID", "=", UserManager.getUser().getUserID())
            );
            if (null != flippedAuthInfo) {
                String tempDate = flippedAuthInfo.getLostDate();
                String tempServerSign = flippedAuthInfo.getSign();
                if (SignUtils.verifySignature(tempDate, bookID, UserManager.getUser().getThirdID(), tempServerSign)){
                    // 60000 * 60 * 24 is 86,400,000 ms, one day. If the expiry string parses to
                    // midnight T, the flag stays true while now is before T + 86,400,000, which
                    // covers the whole expiry day.
                    flag = DateUtils.stringToLong(tempDate, "yyyy-MM-dd") > (System.currentTimeMillis() - 60000 * 60 * 24);
                }else {
                     new IllegalArgumentException(context.getString(R.string.system_toast));
                }
            }
        } catch (Exception ce){
        }
        logger.info("[本地书本权限]结果："+flag);
        return flag;
    }

    /**
     * Makes sure a permission row exists for the book and current user, then sets its pay state to
     * WAITEAUTH. A new row gets the SDK default birthday as its expiry date and a signature
     * computed from the same three values hasBookPermission verifies. That row passes the
     * signature check, and its validity then depends on that default date.
     */
    public static void markAuthWaiting(Context context, String bookID
    ) {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        try {
            FlippedAuthInfo flippedAuthInfo = (FlippedAuthInfo) dbUtils.findFirst(
                    Selector.from(FlippedAuthInfo.class)
                    .where("flippedId", "=", bookID)
                        .and("userID", "=", UserManager.getUser().getUserID())
            );
            if (null == flippedAuthInfo){
                flippedAuthInfo = new FlippedAuthInfo();
                flippedAuthInfo.setFlippedId(bookID);
                flippedAuthInfo.setLostDate(
                        SdkSettings.getInstance().getDefaultBirthday());
                flippedAuthInfo.setUserID(UserManager.getUser().getUserID());
                flippedAuthInfo.setSign(
                        SignUtils.computeSignature(
                                SdkSettings.getInstance().getDefaultBirthday(),
                                bookID,
                                UserManager.getUser().getThirdID()));
            }
            flippedAuthInfo.setPayState(PayState.WAITEAUTH.value());
            // Inserts the new row, or updates the existing row with only the pay state changed.
            dbUtils.saveOrUpdate(flippedAuthInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports 8008 when no network type is detected and a listener exists. Otherwise it requests
     * the book permission from SdkApi, and BookAuthCallback hands the answer to AuthCheckTask. If
     * the device is offline and the listener is null, the request is still sent.
     */
    public static void checkBookAuthOnline(Context context, String bookID, final SystemListener systemListener)
    {
        boolean isOnline = NetUtils.getNetWorkType(context) != 0;
        if (!isOnline && systemListener != null)
            systemListener.onMessage(8008, "请检查您的网络连接");
        else
        {
            logger.info("[联网书本权限]参数：bookID-"+bookID);
            SdkApi.fetchBookAuth(
                    bookID, new BookAuthCallback(bookID, context, systemListener));
        }
    }


    /**
     * Builds the fileName key from the raw book ID, whereas getDownloadedPath first strips two
     * characters. Returns null when no record matches or the query fails.
     */
    public static DownloadInfo getDownloadInfo(Context context, String bookID, String moduleName, FileType fileType)
    {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        DownloadInfo info = null;
        try {
            info = (DownloadInfo) dbUtils.findFirst(
                    Selector.from(DownloadInfo.class)
                    .where("fileName", "=", bookID + "%" + moduleName + "#"
                            + (fileType.value()))
                    .and("value", "=", SdkSettings.getInstance().getAppId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns the version rows stored for the book; a database error is printed and leaves the
     * result null.
     */
    public static List<FileVersionInfo> getFileVersions(Context context, String bookID)
    {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        List<FileVersionInfo> result = null;
        try {
            result = dbUtils.findAll(Selector.from(FileVersionInfo.class)
                    .where("bookID", "=", bookID));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes the version rows that match book, module and file type together; errors are only
     * printed.
     */
    public static void deleteFileVersion(Context context, String bookID, String moduleName, String fileType)
    {
         dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        try {
            dbUtils.delete(FileVersionInfo.class, WhereBuilder.b("bookID", "=", bookID)
                    .and("moduleName", "=", moduleName).and("fileType", "=", fileType));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Requests the devices bound to the current user. DeviceBindCallback keeps the listener as its
     * tag, updates the stored bind flag and reports code 8005.
     */
    public static void bindDevice(Context context, SystemListener paramSystemListener)
    {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        logger.info("[联网绑定设备]");
        SdkApi.fetchBindedDevices(UserManager.getUser().getUserID(),
                new DeviceBindCallback(paramSystemListener));
    }

    /**
     * Sends a device switch request for the current user; the listener receives whatever
     * BindDeviceCallBack reports.
     */
    public static void queryDeviceBinding(SystemListener listener)
    {
        SdkApi.switchDevice(UserManager.getUser().getUserID(), new BindDeviceCallBack(listener));
    }

    /**
     * Turns the pay state of the current user's row for the book into a PayState. No row gives
     * NOPAY, and a database error passes the initial 0 to PayState.valueOf.
     */
    public static PayState getPayState(Context context, String bookKey)
    {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        int payState = 0;
        try {
            FlippedAuthInfo flippedAuthInfo = (FlippedAuthInfo) dbUtils.findFirst(Selector.from(FlippedAuthInfo.class)
                    .where("flippedId", "=", bookKey)
                        .and("userID", "=", UserManager.getUser().getUserID()));

            if (flippedAuthInfo == null)
                payState = PayState.NOPAY.value();
            else
                payState = flippedAuthInfo.getPayState();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return PayState.valueOf(payState);
    }

    public static void fetchModuleUsage(Context paramContext, String paramString, UseModuleListener paramUseModuleListener)
    {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(paramContext));
        // UseModuleCallBack gets the book ID as its tag, together with the listener that receives
        // the server's module list.
        SdkApi.fetchUsableModules(paramString, new UseModuleCallBack(paramString, paramUseModuleListener));
    }

    /**
     * Answers from the local per-book download records when any exist, and otherwise falls back to
     * the server through fetchModuleUsage.
     */
    public static void loadUseModules(Context context, String bookID, UseModuleListener useModuleListener)
    {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        List<DownloadInfoByBook> userLocalModuleList = null;
        String modules = "";
        try {
            userLocalModuleList = dbUtils.findAll(
                    Selector.from(DownloadInfoByBook.class)
                            .where("bookID", "=", bookID)
            );

            //如果没有下载模块信息，则访问服务器取
            if (userLocalModuleList != null && userLocalModuleList.size() > 0) {
                // Insertion order is kept, and a later record for the same module overwrites the
                // earlier file type.
                LinkedHashMap<String, String> localModuleMap = new LinkedHashMap<>();
                for (DownloadInfoByBook _downloadInfo : userLocalModuleList) {
                    // The contains test is a substring check on the running string. For example,
                    // after "mp3," has been collected, a later type "mp" is not added.
                    localModuleMap.put(_downloadInfo.getModuleName(), _downloadInfo.getFileType());
                    //收集不重复的fileType，以逗号分隔
                    if (!modules.contains(_downloadInfo.getFileType())
                            )
                        modules = modules + _downloadInfo.getFileType() + ",";
                }
                // Drops the trailing comma, so types "mp3" and "lrc" give "mp3,lrc".
                useModuleListener.onUseModuleString(localModuleMap,
                        modules.substring(0, modules.length() - 1));
            } else {
                fetchModuleUsage(context, bookID, useModuleListener);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
