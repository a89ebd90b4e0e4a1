/*
 * Names three server environments, each holding a host string and a port number set at
 * construction.
 */
package com.letv.agnes.constants;

public enum ServerEnvironment {
    PROD("tracker.example", 80), DEV("10.150.144.32", 9999), TEST("10.58.28.194", 9999);

    private String serverIp;
    private int serverPort;

    ServerEnvironment(String serverIp, int serverPort) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }
}
