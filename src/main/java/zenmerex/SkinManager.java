/*
 * Turns a skin reference into signed skin data: the texture value and signature a profile needs. A
 * 'tlskin:' name is looked up for its skin URL, input starting with http is used as a URL, and
 * anything else is taken as a Mojang player name whose profile textures are read directly. URLs
 * and uploaded PNG bytes go to MineSkin, which returns the signed texture. The async methods run
 * the blocking HTTP work in the common pool, and any failure on the string path yields null.
 */
package zenmerex;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class SkinManager {
    private static final Gson GSON = new Gson();
    private final HttpClient http = HttpClient.newHttpClient();

    public enum SkinSource { MOJANG, TLSKIN, IMGUR, URL, FILE }

    /**
     * Immutable skin record, which DataManager also stores as JSON. Its uuid is the Mojang profile
     * id or MineSkin's id, depending on the path taken.
     */
    public static class SkinData {
        private final String uuid;
        private final String value;
        private final String signature;
        private final SkinSource source;

        public SkinData(String uuid, String value, String signature, SkinSource source) {
            this.uuid = uuid;
            this.value = value;
            this.signature = signature;
            this.source = source;
        }

        public String getUuid() { return uuid; }
        public String getValue() { return value; }
        public String getSignature() { return signature; }
        /**
         * The source name in lower case; for example, TLSKIN gives tlskin.
         */
        public String getType() { return source.name().toLowerCase(); }
    }

    public SkinData getSkinDataSync(String input) {
        try {
            if (input.startsWith("tlskin:")) {
                // substring(7) drops the 'tlskin:' prefix, so 'tlskin:Alex' looks up Alex.
                JsonObject tl = getJson(service("https://auth.tlauncher.org/skin/profile/texture/login/" + input.substring(7)));
                // This service gives only a texture URL, so the skin still goes through MineSkin
                // to get a signature.
                return generate(tl.getAsJsonObject("SKIN").get("url").getAsString(), SkinSource.TLSKIN);
            }
            if (input.startsWith("http")) {
                // Any input starting with http counts as a URL. One containing imgur is only
                // labelled IMGUR, and the fetch is the same.
                return generate(input, input.contains("imgur") ? SkinSource.IMGUR : SkinSource.URL);
            }
            // A plain name is first resolved to its profile id. The profile is then fetched with
            // unsigned=false, so the textures property carries a signature.
            String id = getJson(service("https://api.mojang.com/users/profiles/minecraft/" + input)).get("id").getAsString();
            JsonObject profile = getJson(service("https://sessionserver.mojang.com/session/minecraft/profile/" + id + "?unsigned=false"));
            for (JsonElement element : profile.getAsJsonArray("properties")) {
                JsonObject property = element.getAsJsonObject();
                if (property.get("name").getAsString().equals("textures")) {
                    return new SkinData(id, property.get("value").getAsString(), property.get("signature").getAsString(), SkinSource.MOJANG);
                }
            }
            // A profile without a textures property gives null.
            return null;
        } catch (Exception e) {
            // A service that says no, or leaves out what is needed, gives no skin
            return null;
        }
    }

    public CompletableFuture<SkinData> getSkinFromString(String input) {
        // getSkinDataSync maps failures to null, so this future completes normally either way.
        return CompletableFuture.supplyAsync(() -> getSkinDataSync(input));
    }

    public CompletableFuture<SkinData> upload(byte[] png) {
        return CompletableFuture.supplyAsync(() -> {
            // A random UUID serves as the multipart boundary.
            String boundary = UUID.randomUUID().toString();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // One form part named file holds the PNG, then the closing boundary ends with its
            // trailing --.
            body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"skin.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.writeBytes(png);
            body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpRequest request = HttpRequest.newBuilder(URI.create(service("https://api.mineskin.org/generate/upload")))
                    .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                    .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
            // Failures here are not caught, so unlike the string path the future completes
            // exceptionally.
            return mineSkin(request, SkinSource.FILE);
        });
    }

    private SkinData generate(String url, SkinSource source) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(service("https://api.mineskin.org/generate/url")))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(Map.of("url", url)))).build();
        return mineSkin(request, source);
    }

    private SkinData mineSkin(HttpRequest request, SkinSource source) {
        // The reply is read as data.uuid and data.texture's value and signature. A missing field
        // throws, which getSkinDataSync turns into null.
        JsonObject data = send(request).getAsJsonObject("data");
        JsonObject texture = data.getAsJsonObject("texture");
        return new SkinData(data.get("uuid").getAsString(), texture.get("value").getAsString(), texture.get("signature").getAsString(), source);
    }

    private JsonObject getJson(String url) {
        return send(HttpRequest.newBuilder(URI.create(url)).GET().build());
    }

    private JsonObject send(HttpRequest request) {
        try {
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            // Only status 200 counts as success; any other code, including other 2xx codes, throws
            // with the URI and code.
            if (response.statusCode() != 200) {
                throw new IllegalStateException(request.uri() + " answered " + response.statusCode());
            }
            return GSON.fromJson(response.body(), JsonObject.class);
        } catch (IOException | InterruptedException e) {
            // Wrapped unchecked so that network errors can pass out of the supplyAsync lambdas.
            throw new IllegalStateException(e);
        }
    }

    /** The setting zenmerex.services, when set, points every service at another scheme and host. */
    private static String service(String url) {
        String base = System.getProperty("zenmerex.services");
        // Everything from the first slash after the scheme and host is appended to the setting, so
        // a path such as /generate/url keeps its place under the new base.
        return base == null ? url : base + url.substring(url.indexOf('/', "https://".length()));
    }
}
