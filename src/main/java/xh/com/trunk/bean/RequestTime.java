/*
 * Wraps only a nullable Long id, which is set through the constructor or setId.
 */
package xh.com.trunk.bean;

/**
 * Row of the request time table; no code reads more of it than its id.
 */
public class RequestTime {

    private Long id;

    public RequestTime(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
