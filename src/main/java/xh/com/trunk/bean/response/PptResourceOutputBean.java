/*
 * Holds one page of resource-centre files as a list of entries. Each entry has an id, a display
 * name, a creation time kept as a long and a file url, all read through getters only.
 */
package xh.com.trunk.bean.response;

import java.util.List;

/**
 * One page of the resource centre's files.
 */
public class PptResourceOutputBean {
    /**
     * Stays null until something fills it, since there is no setter or initialiser.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String name;
        private long createTime;
        private String fileUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
