/*
 * Defines one hook that builds an object from a given constructor, an Android Context and
 * arguments, and may throw any Exception.
 */
package com.socialize.android.ioc;

import android.content.Context;

import java.lang.reflect.Constructor;

public interface Allocator {
	<T> T allocate(Context context, Constructor<T> ctor, Object... params) throws Exception;
}
