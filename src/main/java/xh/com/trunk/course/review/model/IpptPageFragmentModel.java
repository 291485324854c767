/*
 * Declares no methods, so implementing it adds no obligations.
 */
package xh.com.trunk.course.review.model;

public interface IpptPageFragmentModel {

}
