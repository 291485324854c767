/*
 * Model class for the third tab, implementing the empty model interface.
 */
package xh.com.trunk.tabthree.model.impl;

import xh.com.trunk.tabthree.model.ITabThreeModel;

public class TabThreeModel implements ITabThreeModel{

}
