/*
 * Mutable static defaults for the debug flag, environment number, and server host and port.
 */
package com.dorrivo.futures.settings;

public final class ServerConfig {
    public static boolean debugMode = false;
    public static int environment = 0;
    public static String serverHost = "203.0.113.10";
    public static int serverPort = 8024;
}
