/*
 * Checks where /skin, /setskin and /clearskin, the zenmerexAPI calls and client uploads get their
 * skins and what they store. Each skin source is served by the local web service that HostTest
 * starts over example/skins. savedSkinIs decodes the stored texture value and looks for the
 * SHA-256 of the expected PNG, so each check ties a stored skin to one exact file. Uploads go
 * through NetworkManager.sendToServer, and a later run() call collects the server's reply from the
 * output.
 */
package zenmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class SkinsTest extends HostTest {
    @Test
    void skinFromEachSource() throws Exception {
        run("join Alice op");
        String out = run("Alice /skin Steve");
        // The profile update printed for Alice carries the same value that was stored, so players
        // see exactly what was saved.
        assertPrinted(out, "[to Alice] §aSkin successfully updated for Alice!", "value=" + ZenmeRex.dataManager.getSkin("Alice").getValue());
        assertTrue(savedSkinIs("Alice", "mojang/Steve.png"));
        // Each row gives the typed input, the PNG it must resolve to and the type recorded: a
        // "tlskin:" prefix goes to TLauncher, the URL under /files/imgur/ is recorded as imgur and
        // other URLs as url.
        String[][] sources = {{"tlskin:Notch", "tlauncher/Notch.png", "tlskin"}, {SERVICES + "/files/skin.png", "skin.png", "url"},
                {SERVICES + "/files/imgur/skin.png", "imgur/skin.png", "imgur"}};
        for (String[] source : sources) {
            run("Alice /skin " + source[0]);
            // Passing source[0] as the message names the input whose texture did not match.
            assertTrue(savedSkinIs("Alice", source[1]), source[0]);
            assertEquals(source[2], ZenmeRex.dataManager.getSkin("Alice").getType());
        }
        // The op form /setskin <player> <input> saves the skin under the target's name, and the
        // message names Bob, not Alice.
        assertPrinted(run("join Bob", "Alice /setskin Bob Steve"), "[to Alice] §aSkin successfully updated for Bob!");
        assertTrue(savedSkinIs("Bob", "mojang/Steve.png"));
    }

    @Test
    void unknownNameOrNoSkinFails() {
        // An unknown name and a URL whose file is not a usable skin fail alike, and both echo the
        // input back.
        assertPrinted(run("join Alice op", "Alice /skin Nobody", "Alice /skin " + SERVICES + "/files/notaskin.png"),
                "§cFailed to find skin for: Nobody", "§cFailed to find skin for: " + SERVICES + "/files/notaskin.png");
        // Neither failure stores anything for Alice.
        assertNull(ZenmeRex.dataManager.getSkin("Alice"));
    }

    @Test
    void switchedOffSourcesAreRefused() {
        // Each source switch is checked right after it is turned off, and each gives its own
        // message.
        assertPrinted(run("join Alice op", "console /zenmerex config enable_mojang false", "Alice /skin Steve",
                        "console /zenmerex config enable_tlskin false", "Alice /skin tlskin:Notch",
                        "console /zenmerex config enable_url false", "Alice /skin " + SERVICES + "/files/skin.png"),
                "§cMojang skins are disabled", "§cTLauncher skins are disabled", "§cURL skins are disabled");
        assertNull(ZenmeRex.dataManager.getSkin("Alice"));
        // Imgur links have their own switch
        assertPrinted(run("Alice /skin " + SERVICES + "/files/imgur/skin.png"), "§aSkin successfully updated");
        // Only enable_imgur stops the imgur URL, because it was still accepted above with
        // enable_url already off.
        assertPrinted(run("console /zenmerex config enable_imgur false", "Alice /skin " + SERVICES + "/files/imgur/skin.png"), "§cImgur skins are disabled");
    }

    @Test
    void cooldownHoldsNonOpsOnly() {
        // With a 60-second cooldown, Carol's second /skin comes too soon, while op Alice runs the
        // same two commands.
        String out = run("join Alice op", "join Carol", "console /zenmerex config cooldown 60",
                "Carol /skin Steve", "Carol /skin Alex", "Alice /skin Steve", "Alice /skin Alex");
        assertPrinted(out, "[to Carol] §cYou must wait ");
        // With one more piece than matches, 2 pieces means one update for Carol and 3 pieces means
        // both of Alice's went through.
        assertEquals(2, out.split("updated for Carol").length);
        assertEquals(3, out.split("updated for Alice").length);
    }

    @Test
    void clearskinGivesBackTheOriginalSkinAndIsForOpsOnOthers() {
        // Bob has changed his skin twice before clearing, so the reset must skip both and give
        // back the original.
        run("join Alice op", "join Bob", "Alice /skin Alex", "Bob /skin Steve", "Bob /skin Alex");
        // Alice receives the player-info update for Bob with empty properties, so clearing is sent
        // to other players as well.
        assertPrinted(run("Bob /clearskin"), "[to Bob] §aYour skin has been reset.", "[to Alice] packet ClientboundPlayerInfoUpdatePacket[entries=[GameProfile[id="
                + Minecraft.getInstance().player.level().getServer().getPlayerList().getPlayerByName("Bob").getUUID() + ", name=Bob, properties={}]]]");
        assertNull(ZenmeRex.dataManager.getSkin("Bob"));
        // Naming a target is refused for non-op Bob as an incorrect argument, so the targeted form
        // is for ops only.
        assertPrinted(run("Bob /clearskin Alice"), "[to Bob] Incorrect argument");
        assertPrinted(run("Alice /clearskin Alice"), "[to Alice] §aCleared skin for Alice");
        assertNull(ZenmeRex.dataManager.getSkin("Alice"));
    }

    @Test
    void apiSetsGetsAndClearsByNameOrUuid() {
        run("join Alice");
        ServerPlayer alice = Minecraft.getInstance().player;
        // The API fetch is asynchronous, and join() waits for it.
        SkinManager.SkinData steve = zenmerexAPI.fetchSkinAsync("Steve").join();
        zenmerexAPI.setPlayerSkin(alice, steve);
        assertEquals(steve.getValue(), zenmerexAPI.getPlayerSkin(alice).getValue());
        // setPlayerSkin stores the skin and also writes it as the live profile's textures
        // property.
        assertEquals(steve.getValue(), alice.getGameProfile().properties().get("textures").iterator().next().value());

        run("console /zenmerex config use_uuids true");
        zenmerexAPI.setPlayerSkin(alice, steve);
        // With use_uuids on, the store key becomes the player's UUID string instead of the name.
        assertNotNull(ZenmeRex.dataManager.getSkin(alice.getUUID().toString()));
        zenmerexAPI.clearPlayerSkin(alice);
        assertNull(zenmerexAPI.getPlayerSkin(alice));
        // After clearPlayerSkin, the stored entry and every profile property are gone.
        assertTrue(alice.getGameProfile().properties().isEmpty());
    }

    @Test
    void disableSavingKeepsThePlayerOutOfSkinsJson() {
        assertPrinted(run("join Alice op", "console /zenmerex config disable_saving true", "Alice /skin Steve"), "§aSkin successfully updated for Alice!");
        // The command still reports success, but a fresh read of the disk has no entry for Alice.
        assertNull(new DataManager(Platform.getConfigFolder().toFile()).getSkin("Alice"));
    }

    private static void uploadFromClient() throws Exception {
        byte[] png = Files.readAllBytes(new File(SKINS, "skin.png").toPath());
        // Encodes the PNG by uploadSkinAsync on the client side and sends the result in an
        // UploadSkinPayload for the server to register.
        NetworkManager.sendToServer(new ModCommands.UploadSkinPayload(zenmerexAPI.uploadSkinAsync(png).join()));
    }

    @Test
    void uploadGivesACodeThatAnyPlayerCanUse() throws Exception {
        run("join Alice", "join Bob");
        uploadFromClient();
        // run() with no lines only settles the host and collects the reply to the upload: a "$"
        // code of six lowercase hex digits.
        Matcher code = Pattern.compile("\\[to Alice] §bYour skin code is: (\\$[0-9a-f]{6})").matcher(run());
        assertTrue(code.find());
        assertTrue(savedSkinIs("Alice", "skin.png"));
        assertEquals("file", ZenmeRex.dataManager.getSkin("Alice").getType());
        // Bob can apply the code Alice got, so a code is not tied to the player who uploaded it.
        assertPrinted(run("Bob /skin " + code.group(1)), "[to Bob] §aSkin successfully updated for Bob!");
        assertTrue(savedSkinIs("Bob", "skin.png"));
    }

    @Test
    void switchedOffUploadsAndUnknownCodesAreRefused() throws Exception {
        // A code that was never issued is refused before any lookup succeeds.
        assertPrinted(run("join Alice", "Alice /skin $abcdef"), "[to Alice] §cInvalid or expired skin code!");
        run("console /zenmerex config enable_file false");
        uploadFromClient();
        // With enable_file off, the upload itself is refused and so is applying a code, each with
        // its own message.
        assertPrinted(run("Alice /skin $abcdef"), "[to Alice] §cFile uploading is disabled on the server!", "[to Alice] §cFile uploaded skins are disabled");
    }

    @Test
    void uploadScreenOpensOnTheClientOnly() {
        // The client-side command opens the upload screen, whose drawn text the host prints as one
        // line.
        assertPrinted(run("join Alice", "client /uploadskin"), "[screen] Select PNG File | Cancel | Upload a Skin | Choose a PNG skin file to upload.");
        assertPrinted(run("client press 2"), "[screen] closed");
        // Run as a server command without the client mod, /uploadskin tells the player to install
        // it.
        assertPrinted(run("Alice /uploadskin"), "[to Alice] §cYou must install the ZenmeRex mod on your CLIENT");
    }
}
