package com.jalvora.video43;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * This machine's stand-in for the app's servers: an HTTP server on the loopback address serving
 * the sample data of stubs/data, video files and images; the databases and remote config are
 * written out with their links pointing at it, and the stand-ins' settings point at those files.
 */
public final class LocalServer {
    public static final int VIDEO_SIZE = 256 * 1024;
    private static LocalServer sInstance;
    public final String baseUrl;
    public final File dataDir;

    private LocalServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        dataDir = Files.createTempDirectory("toy-data").toFile();
        Path data = Paths.get("stubs", "data");
        for (String name : new String[]{"toy-database.example.json", "app-database.example.json",
                "more_apps.json", "remote_config.json"}) {
            String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
            Files.write(new File(dataDir, name).toPath(), text.replace("{server}", baseUrl).getBytes(StandardCharsets.UTF_8));
        }
        byte[] image = Files.readAllBytes(Paths.get("src", "main", "res", "drawable", "default_bg_app.png"));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.startsWith("/videos/")) {
                body = new byte[VIDEO_SIZE];
            } else if (path.startsWith("/images/")) {
                body = image;
            } else if (path.startsWith("/broken/")) {
                // promises a whole video, sends half of it and drops the connection
                exchange.sendResponseHeaders(200, VIDEO_SIZE);
                exchange.getResponseBody().write(new byte[VIDEO_SIZE / 2]);
                exchange.getResponseBody().flush();
                exchange.close();
                return;
            } else if (path.equals("/more_apps.json")) {
                body = Files.readAllBytes(new File(dataDir, "more_apps.json").toPath());
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("firebase.database.dir", dataDir.getAbsolutePath());
    }

    public static synchronized LocalServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new LocalServer();
        }
        return sInstance;
    }

    /**
     * Makes the next remote-config fetch bring these values; null makes it fail.
     */
    public void remoteConfig(String json) throws IOException {
        if (json == null) {
            System.clearProperty("firebase.remoteconfig.file");
            return;
        }
        File file = new File(dataDir, "remote_config_" + System.nanoTime() + ".json");
        Files.write(file.toPath(), json.replace("{server}", baseUrl).getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
    }
}
