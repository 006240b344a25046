package com.bradalix.wpiphone;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs the Realtime Database stand-in (stubs/firebase-server) on a free loopback port with its
 * data.json and rules.json, until closed. Its REST API takes writes as the database's owner would.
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
                "-f", "data.json", "-r", "rules.json", "-e")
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

    /** Sets the value at path (such as "newHairStyle/5") to a JSON value. */
    void put(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path + ".json").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    @Override
    public void close() throws InterruptedException {
        process.destroyForcibly();
        process.waitFor();
    }
}
