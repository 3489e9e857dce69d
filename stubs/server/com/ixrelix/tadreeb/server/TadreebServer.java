/*
 * Replacement for the app's server, which cannot be had here: plain http on this machine. It
 * serves the files of a folder under /files/ with their length, and computes from them the two
 * lists the app fetches: /api/files (the folder's top-level files, the catalog zip among them) and
 * /api/packages (the lesson zips in its packages/ folder), each file with its url, size in bytes
 * and last-modified time as dd-MM-yyyy HH:mm:ss.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *        -Dexec.mainClass=com.ixrelix.tadreeb.server.TadreebServer [-Dexec.args="FOLDER PORT"]
 */
package com.ixrelix.tadreeb.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TadreebServer {

    private final File folder;
    private final HttpServer server;

    public TadreebServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/files", exchange -> handle(exchange, () -> list(exchange, folder, false)));
        server.createContext("/api/packages", exchange -> handle(exchange, () -> list(exchange, new File(folder, "packages"), true)));
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private interface Body {
        String get() throws IOException;
    }

    private void handle(HttpExchange exchange, Body body) throws IOException {
        try {
            send(exchange, 200, body.get().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (IOException e) {
            send(exchange, 500, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private String list(HttpExchange exchange, File dir, boolean packages) throws IOException {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            throw new IOException("No folder " + dir);
        }
        Arrays.sort(files);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"
                + folder.toPath().relativize(dir.toPath()).toString().replace(File.separatorChar, '/');
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        List<Map<String, Object>> list = new ArrayList<>();
        for (File file : files) {
            Map<String, Object> entry = new LinkedHashMap<>();
            if (packages) {
                entry.put("ID", String.valueOf(list.size() + 1));
                entry.put("PackageName", file.getName().replaceFirst("\\.zip$", ""));
            }
            entry.put("file", file.getName());
            entry.put("url", (base.endsWith("/") ? base : base + "/") + file.getName());
            entry.put("modified", format.format(new Date(file.lastModified())));
            entry.put("filesize", file.length());
            list.add(entry);
        }
        return new Gson().toJson(list);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/server/sample");
        TadreebServer server = new TadreebServer(folder, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + folder.getAbsolutePath() + " on http://127.0.0.1:" + server.getPort() + "/");
    }
}
