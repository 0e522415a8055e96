/*
 * Stand-in for the social service's propagation info: which link a share carries to each of
 * its networks.
 */
package com.socialize.entity;

import com.socialize.networks.SocialNetwork;

import java.util.Arrays;

public class PropagationInfoResponse {

	private final Entity mEntity;
	private final SocialNetwork[] mNetworks;

	public PropagationInfoResponse(Entity entity, SocialNetwork... networks) {
		mEntity = entity;
		mNetworks = networks;
	}

	/** Null for a network the share was not made to. */
	public String getPropagationInfo(SocialNetwork network) {
		return Arrays.asList(mNetworks).contains(network) ? network.name().toLowerCase() + "/" + mEntity.getKey() : null;
	}
}
