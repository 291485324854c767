/*
 * Model contract for the third tab, declaring no methods.
 */
package xh.com.trunk.tabthree.model;

public interface ITabThreeModel {
}
