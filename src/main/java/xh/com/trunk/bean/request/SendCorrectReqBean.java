/*
 * Request submitting corrections for one question: a string question id plus a list of Correct
 * entries, each naming a student. Each Correct keeps its answer details as a JSON string in
 * correctInfo, whose shape for modes 2 to 4 is the nested CorrectInfoV1, and correctVer records
 * which format that string follows. The nested classes are static, so they can be built without an
 * outer instance.
 */
package xh.com.trunk.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 提交订正请求
 */
public class SendCorrectReqBean {

    String questId;
    List<Correct> correctList;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public List<Correct> getCorrectList() {
        return correctList;
    }

    public void setCorrectList(List<Correct> correctList) {
        this.correctList = correctList;
    }

    /**
     * One student's correction. The answer mode, the JSON text and its format version are set
     * independently, and nothing here checks that they agree.
     */
    public static class Correct {
        int stdId;
        int answerMode; // 2:拍英语答案 3:拍数学答案 4:拍物理答案
        String correctInfo;//订正答案信息  2,3,4模式，correctInfo 对应json 见CorrectInfoV1
        int correctVer; //订正格式: 答案信息生成格式的版本

        public int getAnswerMode() {
            return answerMode;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }

        public int getStdId() {
            return stdId;
        }

        public void setStdId(int stdId) {
            this.stdId = stdId;
        }

        public String getCorrectInfo() {
            return correctInfo;
        }

        public void setCorrectInfo(String correctInfo) {
            this.correctInfo = correctInfo;
        }

        public int getCorrectVer() {
            return correctVer;
        }

        public void setCorrectVer(int correctVer) {
            this.correctVer = correctVer;
        }

        /**
         * 对应1
         */
        public static class CorrectInfoV1 {
            /**
             * correctURL and correctURLList start as an empty string and an empty list, so a fresh
             * CorrectInfoV1 returns those from its getters instead of null.
             */
            String correctURL = "";
            List<String> correctURLList = new ArrayList<>();
            long submitTime;//提交订正的时间戳
            /**
             * This answerMode is a field separate from the one on Correct, and nothing in these
             * classes keeps the two values the same.
             */
            int answerMode; //同 0x85答案订正模式

            public String getCorrectURL() {
                return correctURL;
            }

            public void setCorrectURL(String correctURL) {
                this.correctURL = correctURL;
            }

            public List<String> getCorrectURLList() {
                return correctURLList;
            }

            public void setCorrectURLList(List<String> correctURLList) {
                this.correctURLList = correctURLList;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(long submitTime) {
                this.submitTime = submitTime;
            }

            public int getAnswerMode() {
                return answerMode;
            }

            public void setAnswerMode(int answerMode) {
                this.answerMode = answerMode;
            }
        }

    }
}
