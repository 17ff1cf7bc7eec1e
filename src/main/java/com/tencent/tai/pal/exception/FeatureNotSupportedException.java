/*
 * Because it is a RuntimeException, callers need not catch it; the feature argument becomes the
 * message.
 */
package com.tencent.tai.pal.exception;

/**
 * Thrown when the platform does not support the requested feature.
 */
public class FeatureNotSupportedException extends RuntimeException {

    public FeatureNotSupportedException(String feature) {
        super(feature);
    }
}
