/*
 * Holds three StuGroup tiers, primary, middle and advanced, plus a residue list of strings. There
 * is no logic here; any field may be null when the no-arg constructor is used.
 */
package xh.com.trunk.bean;

import java.util.List;

public class GroupingBean {

	private StuGroup primary;
	private StuGroup middle;
	private StuGroup advanced;
	private List<String> residue;
	
	public GroupingBean() {
		super();
	}

	public GroupingBean(StuGroup primary, StuGroup middle, StuGroup advanced,
			List<String> residue) {
		super();
		this.primary = primary;
		this.middle = middle;
		this.advanced = advanced;
		// The list is stored by reference, so later changes the caller makes to it show through
		// getResidue.
		this.residue = residue;
	}

	public StuGroup getPrimary() {
		return primary;
	}

	public void setPrimary(StuGroup primary) {
		this.primary = primary;
	}

	public StuGroup getAdvanced() {
		return advanced;
	}

	public void setAdvanced(StuGroup advanced) {
		this.advanced = advanced;
	}

	public StuGroup getMiddle() {
		return middle;
	}

	public void setMiddle(StuGroup middle) {
		this.middle = middle;
	}

	public List<String> getResidue() {
		return residue;
	}

	public void setResidue(List<String> residue) {
		this.residue = residue;
	}

}
