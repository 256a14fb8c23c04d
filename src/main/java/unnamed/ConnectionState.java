/*
 * The three phases of the VPN connection; ConnectRunnable tests CONNECTING and CONNECTED.
 */
package unnamed;

public enum ConnectionState { DISCONNECTED, CONNECTING, CONNECTED }
