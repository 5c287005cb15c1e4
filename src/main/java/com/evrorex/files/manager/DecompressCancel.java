/*
 * Reuses CompressCancel's screen, with service() pointing its stop button at DecompressService.
 */
package com.evrorex.files.manager;

/**
 * Opened from DecompressService's notification; stops that service as CompressCancel does.
 */
public class DecompressCancel extends CompressCancel {

	@Override
	Class<?> service() {
		return DecompressService.class;
	}
}
