/*
 * Implements IIntegralFragmentModel without declaring any fields or methods of its own.
 */
package xh.com.trunk.classroom.model.impl;

import xh.com.trunk.classroom.model.IIntegralFragmentModel;

public class IntegralFragmentModel implements IIntegralFragmentModel {

}
