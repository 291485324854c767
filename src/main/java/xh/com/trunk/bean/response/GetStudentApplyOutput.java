/*
 * Extends BaseOutput with a list of records, each holding a student id, a handle time and a type
 * as ints.
 */
package xh.com.trunk.bean.response;

import java.util.List;

public class GetStudentApplyOutput extends BaseOutput {
    private List<StudentApplyOutput> stdIdList;

    public List<StudentApplyOutput> getStdIdList() {
        return stdIdList;
    }

    public void setStdIdList(List<StudentApplyOutput> stdIdList) {
        this.stdIdList = stdIdList;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing GetStudentApplyOutput
     * instance, for example outer.new StudentApplyOutput(), and each record keeps a reference to
     * that outer object.
     */
    public class StudentApplyOutput {
        private int stdId;
        private int handleTime;
        private int type;

        public int getStdId() {
            return stdId;
        }

        public void setStdId(int stdId) {
            this.stdId = stdId;
        }

        public int getHandleTime() {
            return handleTime;
        }

        public void setHandleTime(int handleTime) {
            this.handleTime = handleTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
