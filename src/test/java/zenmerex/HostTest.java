package zenmerex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.architectury.platform.Platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import org.junit.jupiter.api.BeforeEach;

import services.WebServices;
import zenmerex.example.Host;

/** Runs the mod in the example host, against the services stand-in serving example/skins. */
abstract class HostTest {
    /**
     * Without a basedir property the path is taken from the working directory.
     */
    static final File SKINS = new File(System.getProperty("basedir", "."), "example/skins");
    static final File CONFIG = new File(Platform.getConfigFolder().toFile(), "zenmerex");
    static final String SERVICES;

    static {
        try {
            SERVICES = WebServices.start(0, SKINS);
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception; this makes loading HostTest
            // fail instead.
            throw new ExceptionInInitializerError(e);
        }
        // Set before Host.start() so the property is already there while the host starts.
        System.setProperty("zenmerex.services", SERVICES);
        Host.start();
    }

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final PrintStream printed = new PrintStream(output, true, StandardCharsets.UTF_8);
    Host host;

    @BeforeEach
    void newWorld() {
        // Every test starts from the defaults: no config, no saved skins, no history
        new File(CONFIG, "config.toml").delete();
        new File(CONFIG, "skins.json").delete();
        ZenmeRex.dataManager = new DataManager(Platform.getConfigFolder().toFile());
        ModCommands.SKIN_HISTORY.clear();
        host = new Host(printed);
    }

    /** Types the lines into the host and gives all that was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) {
            host.line(line);
        }
        host.settle();
        String text = output.toString(StandardCharsets.UTF_8);
        // Cleared so the next call gives only newer output; run() with no lines just collects it.
        output.reset();
        return text;
    }

    static void assertPrinted(String out, String... expected) {
        for (String text : expected) {
            assertTrue(out.contains(text), () -> "missing '" + text + "' in:\n" + out);
        }
    }

    /** Whether the skin saved under the key is the services stand-in's texture of the PNG. */
    static boolean savedSkinIs(String key, String png) throws Exception {
        String texture = new String(Base64.getDecoder().decode(ZenmeRex.dataManager.getSkin(key).getValue()), StandardCharsets.UTF_8);
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(new File(SKINS, png).toPath()));
        return texture.contains(SERVICES + "/textures/" + HexFormat.of().formatHex(sha));
    }
}
