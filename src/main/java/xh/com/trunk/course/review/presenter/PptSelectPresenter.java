/*
 * Runs the file search off the main thread and hands the result back through a Handler. selectPPT
 * shows a full-screen progress, builds a suffix filter and starts an AsyncTask whose
 * doInBackground walks the folder with Walker. The resulting list is posted as a Message to
 * fileListHandler, which refreshes mView and hides the progress on the Handler's thread.
 */
package xh.com.trunk.course.review.presenter;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

import xh.com.trunk.course.review.ui.IpptSelectView;

/**
 * Scans the zalnerex folder on external storage for ppt and pptx files and hands the list to the
 * view.
 */
public class PptSelectPresenter extends XhBasePresenter<IpptSelectView> {

    private static final String TAG = "PPTSelect";
    IpptSelectView view;

    public PptSelectPresenter(IpptSelectView view) {
        this.view = view;
    }

    /**
     * The no-argument Handler runs messages on the Looper of the thread that builds the presenter;
     * msg.obj is cast unchecked to List<File>.
     */
    private Handler fileListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<File> files = (List<File>) msg.obj;
            // When mView is null the list is dropped and the progress is not hidden.
            if (mView != null) {
                mView.refresh(files);
                mView.hideFullProgress();
            }
        }
    };

    public void selectPPT() {
        if (mView != null) {
            mView.showFullProgress("", CommonUtil.FULL_PROGRESS_COLOR);
        }
        final IOFileFilter filter = FileFilterUtils.asFileFilter(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // endsWith is case-sensitive, so a name such as A.PPTX does not match.
                return filename.endsWith(".pptx") || filename.endsWith(".ppt");
            }
        });
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                List<File> files = new ArrayList<File>();
                // If walk throws, files stays the new empty list, and that empty list is still
                // posted so the progress is hidden.
                try {
                    Walker walk = new Walker(filter);
                    files = walk.walk();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = fileListHandler.obtainMessage();
                msg.obj = files;
                fileListHandler.sendMessage(msg);
                return null;
            }
        }.execute();
    }

    class Walker extends DirectoryWalker<File> {

        private static final String TAG = "Walker";
        IOFileFilter filter;
        Set<String> fileSet = new HashSet<String>();

        public Walker(IOFileFilter filter) {
            // The same filter is given to DirectoryWalker; -1 sets no depth limit on the library's
            // own descent.
            super(filter, -1);
            this.filter = filter;
        }

        List<File> walk() throws Exception {
            // A missing folder gives an empty list: listFiles returns null in both the override
            // and the library's listing.
            String path = Environment.getExternalStorageDirectory() + "/zalnerex";
            File start = new File(path);
            List<File> results = new ArrayList<File>();
            super.walk(start, results);
            return results;
        }

        @Override
        protected boolean handleDirectory(File directory, int depth, Collection<File> results) throws IOException {
            // listFiles returns null for a missing or unreadable directory, which this check
            // skips.
            File[] data = directory.listFiles();
            if (data != null && data.length > 0) {
                for (File f : data) {
                    if (f.isFile() && filter.accept(f)) {
                        handleFile(f, 0, results);
                    }
                    if (f.isDirectory()) {
                        handleDirectory(f, 0, results);
                    }
                }
            }
            // Returning true makes DirectoryWalker also list this directory through the
            // constructor filter and pass matching files to handleFile again.
            return true;
        }

        @Override
        protected void handleFile(File file, int depth, Collection<File> results) throws IOException {
            String abPath = file.getAbsolutePath();
            // Drops repeats from the double visit: for zalnerex/a.pptx and zalnerex/sub/b.ppt, the
            // override adds a.pptx, then recurses into sub and adds b.ppt. The library's listing
            // then passes a.pptx again, and here it is skipped. sub fails the filter, so the
            // library never walks it, leaving [a.pptx, b.ppt].
            if (!fileSet.contains(abPath)) {
                fileSet.add(abPath);
                results.add(file);
            }
        }
    }
}
