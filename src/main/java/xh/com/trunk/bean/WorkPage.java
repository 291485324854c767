/*
 * Mutable value for one page of a student's answer; the full constructor fills every field, and
 * each field has a getter and a setter. Content and correction are plain strings, and this class
 * does not parse them.
 */
package xh.com.trunk.bean;

/**
 * One page of a student's answer: its media and data type, its content (text or the url of its
 * picture or strokes), its size and the teacher's correction strokes on it.
 */
public class WorkPage {

    /**
     * A Long, so a page that has not been stored yet can carry a null id.
     */
    private Long id;
    /**
     * mediaType and dataType are bare int codes; this class defines no constants for them.
     */
    private int mediaType;
    private int dataType;
    private String content;
    /**
     * The page size as given; this class does not check that width or height is positive.
     */
    private int width;
    private int height;
    private String correction;

    /**
     * The arguments follow the field order; swapping width and height, or mediaType and dataType,
     * still compiles because each pair is two ints.
     */
    public WorkPage(Long id, int mediaType, int dataType, String content, int width, int height,
                    String correction) {
        this.id = id;
        this.mediaType = mediaType;
        this.dataType = dataType;
        this.content = content;
        this.width = width;
        this.height = height;
        this.correction = correction;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCorrection() {
        return correction;
    }

    public void setCorrection(String correction) {
        this.correction = correction;
    }
}
