/*
 * Stand-in for the social service's post data: the path and the fields of one post, which
 * onBeforePost may change.
 */
package com.socialize.networks;

import java.util.Map;

public class PostData {

	private final String mPath;
	private final Map<String, Object> mValues;

	public PostData(String path, Map<String, Object> values) {
		mPath = path;
		mValues = values;
	}

	public String getPath() {
		return mPath;
	}

	public Map<String, Object> getPostValues() {
		return mValues;
	}
}
