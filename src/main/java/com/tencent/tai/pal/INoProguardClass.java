package com.tencent.tai.pal;

/**
 * Marker for classes whose names must survive obfuscation.
 */
public interface INoProguardClass {
}
