/*
 * Drives the mod's commands through the example host and checks their effects. Each test types
 * lines such as "join", "<player> /command", "console /command" and "<player> click n" into the
 * host, then matches the printed chat, packets and menus. Effects are checked in three places: the
 * config and skins files, read back by a fresh DataManager; the live ZenmeRex.dataManager; and
 * ModCommands.SKIN_HISTORY. HostTest's newWorld gives every test a deleted config, empty saved
 * skins and empty history.
 */
package zenmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.architectury.platform.Platform;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import zenmerex.example.Host;

class CommandsTest extends HostTest {
    @Test
    void startRegistersTheCommandsAndMakesTheConfig() {
        // newWorld deleted config.toml before this test, so its presence shows that setup wrote it
        // again before any command ran.
        assertTrue(new File(CONFIG, "config.toml").isFile());
        // Alice is an op, so both /zenmerex subcommands answer her, and the help text includes
        // /skinhistory.
        assertPrinted(run("join Alice op", "Alice /zenmerex about", "Alice /zenmerex help"),
                "[to Alice] §6=== ZenmeRex Mod ===", "[to Alice] §6=== ZenmeRex Help ===", "[to Alice] §e/skinhistory §7- Opens GUI");
    }

    @Test
    void configIsSavedReadBackAndSwitchesLanguage() {
        // The enable_url confirmation is in Spanish because it follows the language change, so a
        // new language applies from the very next message.
        assertPrinted(run("console /zenmerex config cooldown 5", "console /zenmerex config language es", "console /zenmerex config enable_url false"),
                "[to console] §aSuccessfully updated §ecooldown§a to §b5", "[to console] §aSe actualizó correctamente §eenable_url§a a §bfalse");
        // A second DataManager over the same folder reads only what reached disk, so these checks
        // prove that the values were saved and not only held in memory.
        DataManager reread = new DataManager(Platform.getConfigFolder().toFile());
        assertEquals(5, reread.cooldown);
        assertEquals("es", reread.language);
        assertFalse(reread.enableUrl);
        // enable_imgur was never set, so it reads back as true.
        assertTrue(reread.enableImgur);
    }

    @Test
    void badConfigValuesAreRefused() {
        // Shows three separate refusals: an unsupported language, an unknown key and a number key
        // given a non-numeric value.
        assertPrinted(run("console /zenmerex config language fr", "console /zenmerex config colour red", "console /zenmerex config cooldown soon"),
                "§cInvalid language! Supported: en, es, ru, pt", "§cUnknown config key: colour", "§cInvalid number format for value: soon");
        // The refused "fr" never reached disk, because a fresh read still gives "en".
        assertEquals("en", new DataManager(Platform.getConfigFolder().toFile()).language);
    }

    @Test
    void resetWarnsThenConfirmDefaultsEverythingAndFetchesSkinsAgain() throws Exception {
        // Sets up state for reset to undo: a non-default cooldown of 9 and saved skins for Steve
        // and Bob.
        run("join Steve op", "join Bob", "console /zenmerex config cooldown 9", "Steve /skin Alex", "Steve /setskin Bob Alex");
        // Without "confirm", reset only prints a warning, and the cooldown stays at 9.
        assertPrinted(run("console /zenmerex reset"), "§cType §e/zenmerex reset confirm");
        assertEquals(9, ZenmeRex.dataManager.cooldown);

        // The update for Bob with empty properties shows that the reset strips his skin while he
        // is online, not only from the file.
        assertPrinted(run("console /zenmerex reset confirm"), "§aHard Reset Complete!", "name=Bob, properties={}");
        assertEquals(0, ZenmeRex.dataManager.cooldown);
        assertNull(new DataManager(Platform.getConfigFolder().toFile()).getSkin("Bob"));
        // auto_skin_on_join is on by default: Steve's own skin comes back, the only entry of his new history
        assertTrue(savedSkinIs("Steve", "mojang/Steve.png"));
        List<ModCommands.SkinHistoryEntry> history = ModCommands.SKIN_HISTORY.get(Minecraft.getInstance().player.getUUID());
        assertEquals(1, history.size());
    }

    @Test
    void permissionRules() {
        run("join Alice op", "join Bob");
        String out = run("Bob /zenmerex about", "Bob /setskin Alice Steve", "Bob /skin Steve", "Bob /clearskin");
        // Splitting on the refusal gives one piece more than its count, so 3 pieces means two
        // refusals: /zenmerex about and /setskin are ops only, while the default config lets
        // non-op Bob use /skin and /clearskin on himself.
        assertEquals(3, out.split("\\[to Bob] Unknown or incomplete command").length);
        assertPrinted(out, "[to Bob] §aSkin successfully updated for Bob!", "[to Bob] §aYour skin has been reset.");

        // With unop_set_skin false, Bob's /skin and /clearskin are the two refusals in this new
        // output, while op Alice is unaffected.
        out = run("console /zenmerex config unop_set_skin false", "Bob /skin Steve", "Bob /clearskin", "Alice /skin Steve");
        assertEquals(3, out.split("\\[to Bob] Unknown or incomplete command").length);
        assertPrinted(out, "[to Alice] §aSkin successfully updated for Alice!");
    }

    @Test
    void joinGivesTheSavedSkinElseFetchesOne() throws Exception {
        run("join Bob op", "Bob /skin Steve");
        String saved = ZenmeRex.dataManager.getSkin("Bob").getValue();
        // A new Host that keeps ZenmeRex.dataManager acts as a later session, so Bob's texture on
        // this join can only come from the saved store.
        host = new Host(printed);
        assertPrinted(run("join Bob"), "name=Bob, properties={textures=[Property[name=textures, value=" + saved);

        run("join Alex");
        // Alex has no saved skin, so joining fetches one by name and saves the Mojang texture.
        assertTrue(savedSkinIs("Alex", "mojang/Alex.png"));
        run("console /zenmerex config prioritize_tl_skin true", "join Notch");
        // With prioritize_tl_skin on, a join looks up the TLauncher skin first, and Notch gets
        // tlauncher/Notch.png.
        assertTrue(savedSkinIs("Notch", "tlauncher/Notch.png"));
        run("console /zenmerex config auto_skin_on_join false", "join Steve");
        // With auto_skin_on_join off, a join without a saved skin fetches and saves nothing.
        assertNull(ZenmeRex.dataManager.getSkin("Steve"));
    }

    @Test
    void skinHistoryListsPastSkinsAndAClickAppliesOneAgain() throws Exception {
        run("join Alice op");
        // The history is empty at first, so the command answers with a chat message instead of a
        // menu.
        assertPrinted(run("Alice /skinhistory"), "[to Alice] §cYou have no previous skins recorded in this session.");
        run("Alice /skin Steve", "Alice /skin Alex");
        // The history menu lists the newest skin first: Alex, applied last, is slot 0.
        assertPrinted(run("Alice /skinhistory"), "[to Alice] menu 'Skin History'",
                "slot 0: §eSkin #1 | §7Input: §fAlex | §7Source: §bMOJANG", "slot 1: §eSkin #2 | §7Input: §fSteve | §7Source: §bMOJANG");

        // Clicking slot 1 applies the Steve entry again through the normal update path.
        assertPrinted(run("Alice click 1"), "§aSkin successfully updated for Alice!");
        assertTrue(savedSkinIs("Alice", "mojang/Steve.png"));
        // The reapplied Steve skin moves to slot 0, which pushes Alex to slot 1.
        assertPrinted(run("Alice /skinhistory"), "slot 0: §eSkin #1 | §7Input: §fSteve", "slot 1: §eSkin #2 | §7Input: §fAlex");
        // Turning enable_history off removes /skinhistory, so the dispatcher no longer knows the
        // command.
        assertPrinted(run("console /zenmerex config enable_history false", "Alice /skinhistory"), "[to Alice] Unknown or incomplete command");
    }
}
