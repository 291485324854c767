/*
 * Single-method contract for closing something.
 */
package xh.com.trunk.course.review;

public interface Iclose {

    void close();
}
