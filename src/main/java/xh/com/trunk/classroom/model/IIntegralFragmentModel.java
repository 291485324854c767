/*
 * Declares no methods, so it places no demands on implementing classes.
 */
package xh.com.trunk.classroom.model;

public interface IIntegralFragmentModel {

}
