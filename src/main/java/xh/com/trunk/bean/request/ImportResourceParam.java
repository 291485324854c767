/*
 * Immutable query body that the constructor fills completely, with no getters. userId is a String
 * here, although other beans carry user ids as numbers.
 */
package xh.com.trunk.bean.request;

/**
 * Page query of the resource centre (POST /XHDataCenter/api/v1/resource/get/page).
 */
public class ImportResourceParam {
    private int resourceType;
    private int fileType;
    private String userId;
    private int page;
    private int pageSize;

    public ImportResourceParam(int resourceType, int fileType, String userId, int page, int pageSize) {
        this.resourceType = resourceType;
        this.fileType = fileType;
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

}
