/*
 * The student list for overview mode is held in the nested Response class, and the outer class has
 * no fields of its own. Each Info entry is read from single-letter JSON keys through Gson's
 * @SerializedName, so the names on the wire differ from the Java field names.
 */
package xh.com.trunk.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SameVisionStudentListInfoReqBean {

    public static class Response {
        /**
         * Starts as an empty list, so a Response made by its no-argument constructor returns an
         * empty list, not null, until something replaces it.
         */
        List<Info> stdList = new ArrayList<>();

        public List<Info> getStdList() {
            return stdList;
        }

        public void setStdList(List<Info> stdList) {
            this.stdList = stdList;
        }

        /**
         * 学生详情
         */
        public static class Info {
            /**
             * Gson maps JSON key "S" to this field, and "I", "A" and "T" to the next three.
             * Renaming the Java fields leaves the wire format unchanged, but changing these keys
             * breaks it.
             */
            @SerializedName("S")
            int studentId; // 学生Id
            @SerializedName("I")
            boolean isSameVision; //是否纵览
            @SerializedName("A")
            boolean isInClass; //是否参加上课
            @SerializedName("T")
            int teacherId;

            public int getStudentId() {
                return studentId;
            }

            public void setStudentId(int studentId) {
                this.studentId = studentId;
            }

            public boolean isSameVision() {
                return isSameVision;
            }

            public void setSameVision(boolean sameVision) {
                isSameVision = sameVision;
            }

            public boolean isInClass() {
                return isInClass;
            }

            public void setInClass(boolean inClass) {
                isInClass = inClass;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }
        } //Info
    }
}
