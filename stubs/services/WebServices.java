// Stand-in for the Mojang, TLauncher and MineSkin web services: one HTTP server on 127.0.0.1, run as <port> <folder>.
package services;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class WebServices {
    private static final Gson GSON = new Gson();
    private final File folder;
    private final String base;
    /**
     * A fresh RSA pair made at each start signs every textures property, so the signatures fail
     * checks against the real services' public key.
     */
    private final KeyPair key;

    private WebServices(File folder, String base) throws Exception {
        this.folder = folder;
        this.base = base;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.key = generator.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Services stand-in at " + start(Integer.parseInt(args[0]), new File(args[1])));
    }

    /** Starts the server and gives its address, such as http://127.0.0.1:8765 */
    public static String start(int port, File folder) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        WebServices services = new WebServices(folder, "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/", exchange -> {
            try {
                Object answer = services.answer(exchange);
                byte[] body = answer instanceof byte[] bytes ? bytes : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        // Daemon threads, so that a host running it in-process can still end; MineSkin's fetches of /files need a second thread
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "services");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return services.base;
    }

    /** The JSON answer to a request (or the bytes of a file), null for 404; an exception gives 400. */
    private Object answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/users/profiles/minecraft/")) {
            return account("mojang", last).isFile() ? Map.of("id", id(last), "name", last) : null;
        } else if (path.startsWith("/session/minecraft/profile/")) {
            for (File file : new File(folder, "mojang").listFiles()) {
                String name = file.getName().replace(".png", "");
                // Profile ids here are name-based UUIDs of the file name, whereas real accounts
                // carry random version 4 ids.
                if (id(name).equals(last)) {
                    // Mojang's session server adds a signature only when the query asks for
                    // unsigned=false; this one ignores the query and always signs.
                    return Map.of("id", last, "name", name, "properties", List.of(texture(last, name, Files.readAllBytes(file.toPath()))));
                }
            }
        } else if (path.startsWith("/skin/profile/texture/login/")) {
            return account("tlauncher", last).isFile() ? Map.of("SKIN", Map.of("url", base + "/files/tlauncher/" + last + ".png")) : null;
        } else if (path.startsWith("/files/")) {
            File file = new File(folder, path.substring("/files/".length()));
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } else if (path.equals("/generate/url")) {
            String url = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class).get("url").getAsString();
            return mineSkin(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray()).body());
        } else if (path.equals("/generate/upload")) {
            // The PNG is the part named "file" of the multipart body
            String boundary = exchange.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"file\"")) + 4;
            return mineSkin(body.substring(start, body.indexOf("\r\n--" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    private Map<String, Object> mineSkin(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        if (image == null || image.getWidth() != 64 || (image.getHeight() != 64 && image.getHeight() != 32)) {
            throw new IllegalArgumentException("not a skin");
        }
        String uuid = UUID.nameUUIDFromBytes(png).toString().replace("-", "");
        return Map.of("data", Map.of("uuid", uuid, "texture", texture(uuid, "MineSkin", png)));
    }

    /** The textures property of a profile wearing the PNG, signed with this server's key. */
    private Map<String, String> texture(String profileId, String profileName, byte[] png) throws Exception {
        String sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(png));
        // Unlike Mojang's textures JSON, this carries no timestamp, and no branch of answer serves
        // the /textures/ URL, so fetching it gives 404.
        String json = GSON.toJson(Map.of("profileId", profileId, "profileName", profileName, "textures", Map.of("SKIN", Map.of("url", base + "/textures/" + sha))));
        String value = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key.getPrivate());
        signature.update(value.getBytes(StandardCharsets.UTF_8));
        return Map.of("name", "textures", "value", value, "signature", Base64.getEncoder().encodeToString(signature.sign()));
    }

    private File account(String service, String name) {
        return new File(folder, service + "/" + name + ".png");
    }

    private static String id(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
