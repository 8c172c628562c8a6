/*
 * Groups custom permission name strings as constants in a nested permission class, so push-related
 * code can reference them by field instead of by literal string.
 */
package com.dorvinia.squeak;

public final class Manifest {

	public static final class permission {
	    public static final String MIPUSH_RECEIVE = "com.elvofen.tiya.permission.MIPUSH_RECEIVE";
		public static final String PUSH_WRITE_PROVIDER = "com.elvofen.tiya.permission.PUSH_WRITE_PROVIDER";
		public static final String PUSH_PROVIDER = "com.elvofen.tiya.permission.PUSH_PROVIDER";
	    public static final String C2D_MESSAGE = "app.cloudstringers.permission.C2D_MESSAGE";
		public static final String PROCESS_PUSH_MSG = "com.elvofen.tiya.permission.PROCESS_PUSH_MSG";
	}
}
