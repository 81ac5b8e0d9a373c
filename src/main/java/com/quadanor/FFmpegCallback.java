package com.quadanor;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface FFmpegCallback {
}
