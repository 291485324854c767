/*
 * Abstract Serializable root with a fixed serialVersionUID for entity subclasses.
 */
package xh.com.trunk.bean;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
