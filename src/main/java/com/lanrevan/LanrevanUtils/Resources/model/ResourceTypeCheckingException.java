package com.lanrevan.LanrevanUtils.Resources.model;

/**
 * A resource was asked for as another type than the one it has.
 */
public class ResourceTypeCheckingException extends RuntimeException {
    public ResourceTypeCheckingException(String message) {
        super(message);
    }
}
