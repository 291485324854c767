/*
 * Maps each kind of error log to the name of its folder: CRASH to "crash" and NETWORK to
 * "network".
 */
package com.xh.xhcore.common.statistic;

public class ConstStatistics {
    /**
     * The folder, under the log directory, that each kind of error log is saved in.
     */
    public enum ErrorLogPath {
        CRASH("crash"), NETWORK("network");

        private final String dirName;

        ErrorLogPath(String dirName) {
            this.dirName = dirName;
        }

        public String getDirName() {
            return dirName;
        }
    }
}
