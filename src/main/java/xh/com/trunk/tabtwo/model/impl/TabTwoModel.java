/*
 * Model class for the second tab, implementing the empty model interface.
 */
package xh.com.trunk.tabtwo.model.impl;

import xh.com.trunk.tabtwo.model.ITabTwoModel;

public class TabTwoModel implements ITabTwoModel{

}
