/*
 * Event object carrying one flag: true when the mode changes to in-school (posted for the box
 * code), false otherwise (posted for the IDC code).
 */
package com.xh.common.eventbus;

public class ModeChangeEvent {
    private boolean modeChangeToInschool;

    public ModeChangeEvent(boolean modeChangeToInschool) {
        this.modeChangeToInschool = modeChangeToInschool;
    }

    public boolean isModeChangeToInschool() {
        return modeChangeToInschool;
    }

    public void setModeChangeToInschool(boolean modeChangeToInschool) {
        this.modeChangeToInschool = modeChangeToInschool;
    }
}
