/*
 * Base reply class exposing only the server's result code, which subclasses inherit through
 * getErrCode.
 */
package xh.com.trunk.bean.response;

/**
 * Base of the TCP and REST replies that extend it.
 */
public class BaseOutput {
    /**
     * The server's result code; 200 when the request was carried out.
     */
    private int errCode;

    public int getErrCode() {
        return errCode;
    }
}
