package com.bradalix.wpiphone;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs the Realtime Database stand-in (stubs/firebase-server) on a free loopback port with its
 * data.json and rules.json, until closed.
 */
final class LocalFirebaseServer implements AutoCloseable {

    final String url;
    private final Process process;

    LocalFirebaseServer() throws IOException, InterruptedException {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("node", "node_modules/firebase-server/bin/firebase-server.js",
                "-p", String.valueOf(port), "-a", "127.0.0.1", "-n", "localhost:" + port,
                "-f", "data.json", "-r", "rules.json")
                .directory(new File("stubs/firebase-server")).inheritIO().start();
        url = "http://localhost:" + port + "/";
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        close();
        throw new IOException("firebase-server did not start on port " + port);
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
