/*
 * Stand-in for the social service's entity: a key, a name and, when read back from the store,
 * its stats.
 */
package com.socialize.entity;

public class Entity {

	private final String mKey;
	private final String mName;
	private EntityStats mStats;

	private Entity(String key, String name) {
		mKey = key;
		mName = name;
	}

	public static Entity newInstance(String key, String name) {
		return new Entity(key, name);
	}

	public Entity withStats(EntityStats stats) {
		mStats = stats;
		return this;
	}

	public String getKey() {
		return mKey;
	}

	public String getName() {
		return mName;
	}

	public EntityStats getEntityStats() {
		return mStats;
	}
}
