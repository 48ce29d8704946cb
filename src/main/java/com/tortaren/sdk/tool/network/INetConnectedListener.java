/*
 * Receives the connected flag computed for each connectivity broadcast.
 */
package com.tortaren.sdk.tool.network;

public interface INetConnectedListener {
    void netContent(boolean isConnected);
}
