/*
 * Implements IWelcomeModel without declaring any members of its own.
 */
package xh.com.trunk.other.model.impl;

import xh.com.trunk.other.model.IWelcomeModel;

public class WelcomeModel implements IWelcomeModel {

}
