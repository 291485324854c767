/*
 * Callback that reports a result together with where it came from, tagged with one of the
 * constants below.
 */
package xh.com.trunk.course.review;

public interface FileFromWhereCallback {

    /**
     * Tag values passed as the second argument of success to say where the object came from.
     */
    String FROM_BOX = "from_box";
    String FROM_NETWORK = "from_net";
    String FROM_NO_DATA = "from_no_data";

    void success(Object obj, String form);

    void fail(String from, int errorNo, String strMsg);


}
