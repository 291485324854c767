package xh.com.trunk.bean.response;

/**
 * Base of the TCP and REST replies that extend it.
 */
public class BaseOutput {
}
