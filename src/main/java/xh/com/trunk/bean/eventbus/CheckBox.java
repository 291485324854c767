/*
 * Empty class with no fields; its type alone carries the signal.
 */
package xh.com.trunk.bean.eventbus;

public class CheckBox {
}
