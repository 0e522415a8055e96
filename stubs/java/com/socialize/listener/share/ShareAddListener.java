/*
 * Stand-in for the social service's share listener.
 */
package com.socialize.listener.share;

import com.socialize.entity.Share;
import com.socialize.error.SocializeException;

public interface ShareAddListener {

	void onError(SocializeException error);

	void onCreate(Share share);
}
