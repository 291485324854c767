/*
 * Holds one flag, false until setRedis is called with true.
 */
package xh.com.trunk.bean.response;

public class BoxAble {
    //默认是不可用的
    private boolean redis = false;

    public boolean isRedis() {
        return redis;
    }

    public void setRedis(boolean redis) {
        this.redis = redis;
    }
}
