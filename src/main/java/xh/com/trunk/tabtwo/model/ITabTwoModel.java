/*
 * Model contract for the second tab, declaring no methods.
 */
package xh.com.trunk.tabtwo.model;

public interface ITabTwoModel {
}
