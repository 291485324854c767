/*
 * Carries no data; only its no-arg constructor exists, so the type is the signal.
 */
package xh.com.trunk.bean.eventbus;

public class PptRefresh {

    public PptRefresh()
    {}
}
