package com.xh.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hzy.lib7z.ExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.xh.xhcore.common.util.XHFileUtil;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A downloaded 7z PPT package replaces the old contents of its class folder, as
 * CourseReviewPresenter.downLoad does: the folder is emptied, then the package is unpacked there
 * through the same extractor call and callback shape as FileUtil.unZip7zFolder. (FileUtil itself
 * is not in the build yet: it needs XhApplication and com.xh.common.db.FileUtil.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's XhApplication is not in the build yet
public class Unpack7zTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void packageReplacesTheOldClassFolder() throws Exception {
        File archive = tmp.newFile("ppt.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            SevenZArchiveEntry dir = out.createArchiveEntry(tmp.newFolder("slides"), "slides");
            out.putArchiveEntry(dir);
            out.closeArchiveEntry();
            out.putArchiveEntry(out.createArchiveEntry(tmp.newFile("page1.txt"), "slides/page1.txt"));
            out.write("第一页".getBytes("UTF-8"));
            out.closeArchiveEntry();
        }
        File fold = tmp.newFolder("onPPTUrlUpdate", "42");
        XHFileUtil.writeFileFromString(new File(fold, "old.txt"), "old", false);
        XHFileUtil.deleteFilesInDir(fold);

        final String[] result = new String[1];
        Z7Extractor.extractFile(archive.getPath(), fold.getPath(), new ExtractCallback() {
            @Override
            public void onProgress(String s, long l) {
            }

            @Override
            public void onSucceed() {
                super.onSucceed();
                result[0] = "success";
            }

            @Override
            public void onError(int i, String s) {
                result[0] = "fail " + i + " " + s;
            }
        });

        assertEquals("success", result[0]);
        assertFalse(new File(fold, "old.txt").exists());
        assertEquals("第一页", XHFileUtil.readFile2String(new File(fold, "slides/page1.txt"), "UTF-8"));
        assertTrue(new File(fold, "slides").isDirectory());
    }
}
