/*
 * Stand-in for the social service's recorded share.
 */
package com.socialize.entity;

import com.socialize.networks.SocialNetwork;

/**
 * Keeps only the entity and networks given.
 */
public class Share {

	private final Entity mEntity;
	private final SocialNetwork[] mNetworks;

	public Share(Entity entity, SocialNetwork... networks) {
		mEntity = entity;
		mNetworks = networks;
	}

	public PropagationInfoResponse getPropagationInfoResponse() {
		return new PropagationInfoResponse(mEntity, mNetworks);
	}
}
