/*
 * Listener for an event carrying an image position, a course position, a URL, a server path and a
 * file name.
 */
package xh.com.trunk.course.review;

public interface FromwhereNetworkCallback {
    void onEvent(int courseImgPosition, int CoursePosition, String url, String serverPath, String fileName);
}
