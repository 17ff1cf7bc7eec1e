package com.tencent.tai.pal;

/**
 * Marker for interfaces whose names must survive obfuscation.
 */
public interface INoProguardInterface {
}
