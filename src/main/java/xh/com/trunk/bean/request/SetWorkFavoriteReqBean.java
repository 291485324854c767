package xh.com.trunk.bean.request;

/**
 * The student whose work is taken from the favourites (DELETE .../answers/favorites).
 */
public class SetWorkFavoriteReqBean {
    private int studentId;

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
