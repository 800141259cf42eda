/*
 * Declares a single permission name string inside a nested permission holder class.
 */
package com.melrario.moment;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.melrario.ylwr.permission.JPUSH_MESSAGE";
	}
}
