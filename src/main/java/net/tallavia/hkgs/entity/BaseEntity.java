package net.tallavia.hkgs.entity;

import java.io.Serializable;

/**
 * Base of the data classes; Serializable so they can travel in an Intent.
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
