/*
 * Gathers what an upload carries: a list of file paths, text content and its url, an audio path
 * with its length, and a fromWhere tag. The no-arg constructor leaves everything unset except
 * fromWhere, and the list constructor fills only pathList.
 */
package xh.com.trunk.bean.eventbus;

import java.util.List;

public class UploadTopicImageEventBus {
    public static final int CHECK_IMAGE_STATE = 1;

    private List<String> pathList;
    private String content;
    private String textContentUrl;
    /**
     * Plain int, 0 until setAudiotime is called, with no range check.
     */
    private int audiotime;//语音时长
    private String audioPath;
    /**
     * Defaults to the tag from_no_data, so getFromWhere returns that string when no source was
     * set.
     */
    private String fromWhere = "from_no_data";

    public UploadTopicImageEventBus() {
    }

    /**
     * Stores the given list reference itself, so later edits by the caller show through
     * getPathList.
     */
    public UploadTopicImageEventBus(List<String> pathList) {
        this.pathList = pathList;
    }


    public int getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(int audiotime) {
        this.audiotime = audiotime;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextContentUrl() {
        return textContentUrl;
    }

    public void setTextContentUrl(String textContentUrl) {
        this.textContentUrl = textContentUrl;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }
}
