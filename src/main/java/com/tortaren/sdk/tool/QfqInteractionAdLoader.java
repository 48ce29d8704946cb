/*
 * Marker type for interaction ad loaders; it declares no methods.
 */
package com.tortaren.sdk.tool;

public interface QfqInteractionAdLoader {
}
