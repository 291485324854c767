/*
 * Fields that are never set keep null or 0, so a removal body carries a null answer and version 0.
 * An addition sets answer and version together, matching the fields of GetCollectListOutput.
 */
package xh.com.trunk.bean.request;

/**
 * The student whose work is taken from the favourites (DELETE .../answers/favorites), or put into
 * them with its answer (POST, the answer of the given version as the favourites list returns it).
 */
public class SetWorkFavoriteReqBean {
    private int studentId;
    private String answer;
    private int version;

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
