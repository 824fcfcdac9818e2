/*
 * Tests VersionChecker.compareVersions and saveVersions. compareVersions takes the server's
 * version JSON for one file type and a flag map keyed "book%module#type"; saveVersions stores the
 * results and reports code 8004 to the listener. Local versions come from files written into the
 * book folder. The expectations pin down which modules are reported and how compareVersions
 * rewrites the flag map it is given.
 */
package com.galveren.flippedjxb.sdk.task;

import static org.junit.Assert.assertEquals;

import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.sdk.db.FileVersionInfo;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class VersionCheckerTest extends SdkTestBase {
    static final String M2 = "MODULE 2 - Unit 1", M3 = "MODULE 3 - Unit 1", M4 = "MODULE 4 - Unit 1";

    @Test
    public void recordsTheFlaggedModulesWhoseLocalVersionIsOlder() throws Exception {
        // Local versions: UNIT1 is 2, M2 is 3 (its trailing newline must be ignored), and
        // text.version, reported as module base, is 1.
        write(new File(bookDir(BOOK) + versionFile(UNIT1, "text")), "2");
        write(new File(bookDir(BOOK) + versionFile(M2, "text")), "3\n");
        write(new File(bookDir(BOOK) + c32("text.version")), "1");
        HashMap<String, Boolean> flags = new HashMap<>();
        // UNIT1 is flagged false, M2 and M3 true, and M4 has no flag.
        flags.put(BOOK + "%" + UNIT1 + "#text", false);
        flags.put(BOOK + "%" + M2 + "#text", true);
        flags.put(BOOK + "%" + M3 + "#text", true);
        // Server versions: UNIT1 3 is newer but unflagged, M2 3 equals the local version, M3 2 has
        // no local file, M4 9 is unflagged, and base 2 is newer than the local 1.
        String server = "{\"text\":{\"" + UNIT1 + "\":3,\"" + M2 + "\":3,\"" + M3 + "\":2,\"" + M4 + "\":9,\"base\":2}}";

        List<FileVersionInfo> found = new VersionChecker(app).compareVersions(server, BOOK_ID, "text", flags);

        TreeSet<String> names = new TreeSet<>();
        for (FileVersionInfo info : found) {
            names.add(info.getBookID() + " " + info.getModuleName() + " " + info.getFileType() + " " + info.getVersion());
        }
        // Only M3 and base are reported, each with version 1. UNIT1 is skipped even though it is
        // older, because its flag is false.
        assertEquals("[1001_A MODULE 3 - Unit 1 text 1, 1001_A base text 1]", names.toString());
        // M2 was up to date, so its flag is turned to false. Base gains a false flag, and M4 never
        // gets one.
        assertEquals(Boolean.FALSE, flags.get(BOOK + "%" + M2 + "#text"));
        assertEquals(Boolean.FALSE, flags.get(BOOK + "%base#text"));
        assertEquals(null, flags.get(BOOK + "%" + M4 + "#text"));
    }

    @Test
    public void reportsAnUpdateWhileVersionRowsRemain() throws Exception {
        final List<Object> updates = new ArrayList<>();
        VersionChecker checker = new VersionChecker(app);
        checker.setListener(new SystemListener() {
            @Override
            public void onMessage(int code, Object data) {
                updates.add(code + "=" + data);
            }

            @Override
            public void onUseModuleString(HashMap<String, String> moduleMap, String useModuleString) {
            }
        });
        HashMap<String, Boolean> flags = new HashMap<>();
        flags.put(BOOK + "%" + M3 + "#text", true);
        ArrayList<FileVersionInfo> found = checker.compareVersions("{\"text\":{\"" + M3 + "\":2}}", BOOK_ID, "text", flags);

        // Each save reports one 8004. Saving the same list twice leaves one stored row. An empty
        // save reports true while that row remains, and false once it has been deleted.
        checker.saveVersions(found);
        checker.saveVersions(new ArrayList<FileVersionInfo>(found));
        checker.saveVersions(new ArrayList<FileVersionInfo>());
        assertEquals(1, DownloadHelper.getFileVersions(app, BOOK_ID).size());
        DownloadHelper.deleteFileVersion(app, BOOK_ID, M3, "text");
        checker.saveVersions(new ArrayList<FileVersionInfo>());

        assertEquals("[8004=true, 8004=true, 8004=true, 8004=false]", updates.toString());
    }
}
