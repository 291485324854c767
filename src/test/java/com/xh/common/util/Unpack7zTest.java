/*
 * Builds a 7z archive with one entry in a temporary folder and checks that FileUtil.getFileType
 * reports it as 7z from the file. It then unpacks the archive with FileUtil.unZip7zFolder into a
 * two-level folder and checks both the callback outcome and the unpacked text.
 */
package com.xh.common.util;

import static org.junit.Assert.assertEquals;

import com.xh.xhcore.common.util.XHFileUtil;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import xh.com.trunk.course.review.CallBack;

/**
 * A downloaded PPT package is told to be 7z by its header and unpacked into the class folder, as
 * CourseReviewPresenter.downLoad does through FileUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class Unpack7zTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sevenZipPackageIsRecognisedAndUnpacked() throws Exception {
        File archive = tmp.newFile("ppt.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            // createArchiveEntry takes only the attributes of the empty file. The entry name gives
            // the nested path slides/page1.txt, so unpacking must create the slides subfolder.
            out.putArchiveEntry(out.createArchiveEntry(tmp.newFile("page1.txt"), "slides/page1.txt"));
            out.write("第一页".getBytes("UTF-8"));
            out.closeArchiveEntry();
        }
        assertEquals(FileType._7Z, FileUtil.getFileType(archive));

        File fold = tmp.newFolder("onPPTUrlUpdate", "42");
        // A one-element array lets the anonymous callback record its outcome. The fail branch
        // keeps errorNo and the message, so a failed assertion shows why.
        final String[] result = new String[1];
        FileUtil.unZip7zFolder(archive.getPath(), fold.getPath(), new CallBack() {
            @Override
            public void success(Object obj) {
                result[0] = "success";
            }

            @Override
            public void fail(String from, int errorNo, String strMsg) {
                result[0] = "fail " + errorNo + " " + strMsg;
            }
        });

        // Checked right after the call returns, so the test expects unZip7zFolder to call back
        // before it returns.
        assertEquals("success", result[0]);
        assertEquals("第一页", XHFileUtil.readFile2String(new File(fold, "slides/page1.txt"), "UTF-8"));
    }
}
