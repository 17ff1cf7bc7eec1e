package com.tencent.tai.pal.service;

import com.tencent.tai.pal.INoProguardClass;

/**
 * Base of every platform adapter that a car maker implements.
 */
public abstract class BaseAdapter implements INoProguardClass {
}
