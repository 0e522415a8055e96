/*
 * Holds one permission-name constant, reached as Manifest.permission.C2D_MESSAGE.
 */
package com.telsafen.fitnesssquats;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.telsafen.fitnesspushups.permission.C2D_MESSAGE";
	}
}
