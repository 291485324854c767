/*
 * Carries a long version and a list of ChangesBean entries. Each entry holds one student's answer
 * data (commit count, answer text and mode, credits, times and version) alongside correction data
 * (correct text, its time and version) and add and redo flags. Nothing is merged or compared here.
 * Callers read the fields through accessors and decide how the entries relate to the version.
 */
package xh.com.trunk.bean.response;

import java.util.List;

public class WorkOutput {

    /**
     * The top-level version is long, whereas each entry's answerVersion and correctVersion are
     * int, so they do not share a range.
     */
    private long version;

    private List<ChangesBean> changes;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<ChangesBean> getChanges() {
        return changes;
    }

    public void setChanges(List<ChangesBean> changes) {
        this.changes = changes;
    }

    /**
     * Because it is static nested, entries can be built without a WorkOutput instance.
     */
    public static class ChangesBean {
        /**
         * A boolean named add gets the accessor isAdd, not getAdd.
         */
        private boolean add;
        private int studentId;
        private int commitTimes;
        private String answer;
        private int answerMode;
        private int studentCredits;
        /**
         * updateAt, correctUpdateAt and answerUpdateAt are three separate long times with no link
         * between them; setting one leaves the others unchanged, 0 on a new entry.
         */
        private long updateAt;
        private int answerVersion;
        private String correct;
        private long correctUpdateAt;
        private int correctVersion;
        /**
         * redoCommit starts false and is independent of commitTimes; for example, commitTimes 2
         * with redoCommit false is a valid state here.
         */
        private boolean redoCommit;

        /**
         * answerUpdateAt is declared after these accessors; the placement does not matter in Java,
         * but the field is easy to miss when reading the declarations above.
         */
        public long getAnswerUpdateAt() {
            return answerUpdateAt;
        }

        public void setAnswerUpdateAt(long answerUpdateAt) {
            this.answerUpdateAt = answerUpdateAt;
        }

        private long answerUpdateAt;

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public int getCommitTimes() {
            return commitTimes;
        }

        public void setCommitTimes(int commitTimes) {
            this.commitTimes = commitTimes;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getAnswerMode() {
            return answerMode;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }

        public int getStudentCredits() {
            return studentCredits;
        }

        public void setStudentCredits(int studentCredits) {
            this.studentCredits = studentCredits;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public int getAnswerVersion() {
            return answerVersion;
        }

        public void setAnswerVersion(int answerVersion) {
            this.answerVersion = answerVersion;
        }

        public String getCorrect() {
            return correct;
        }

        public void setCorrect(String correct) {
            this.correct = correct;
        }

        public long getCorrectUpdateAt() {
            return correctUpdateAt;
        }

        public void setCorrectUpdateAt(long correctUpdateAt) {
            this.correctUpdateAt = correctUpdateAt;
        }

        public int getCorrectVersion() {
            return correctVersion;
        }

        public void setCorrectVersion(int correctVersion) {
            this.correctVersion = correctVersion;
        }

        public boolean isRedoCommit() {
            return redoCommit;
        }

        public void setRedoCommit(boolean redoCommit) {
            this.redoCommit = redoCommit;
        }
    }
}
