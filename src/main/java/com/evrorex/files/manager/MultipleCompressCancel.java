/*
 * Reuses CompressCancel's screen, with service() pointing its stop button at
 * MultipleCompressService.
 */
package com.evrorex.files.manager;

/**
 * Opened from MultipleCompressService's notification; stops that service as CompressCancel does.
 */
public class MultipleCompressCancel extends CompressCancel {

	@Override
	Class<?> service() {
		return MultipleCompressService.class;
	}
}
