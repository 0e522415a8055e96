/*
 * Stand-in for the social service's share listener.
 */
package com.lorlanix.listener.share;

import com.lorlanix.entity.Share;
import com.lorlanix.error.SocializeException;

public interface ShareAddListener {

	void onError(SocializeException error);

	void onCreate(Share share);
}
