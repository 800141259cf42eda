package com.mob.guard;

public final class R {
	private R() {}

	public static final class string {
		public static final int app_name = 2131624017 ;
		private string() {}
	}
}
