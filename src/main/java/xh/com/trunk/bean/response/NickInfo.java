/*
 * Read-only holder of one string; getNickName returns null if the field was never filled.
 */
package xh.com.trunk.bean.response;

/**
 * The teacher's nickname (GET /info).
 */
public class NickInfo {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
