package com.evrorex.files.manager;

public final class BuildConfig {
	public final static boolean DEBUG = true;
	}
