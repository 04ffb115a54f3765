/*
 * Registers the server commands that change, clear, list and upload player skins, plus an operator
 * command for settings and a full reset. A skin change passes through executeSkinChange, which
 * checks the cooldown and the switch for that kind of source, fetches asynchronously and then
 * applies the skin on the server thread through applyAndSaveSkin and applySkinSilent. COOLDOWNS
 * and SKIN_HISTORY are static maps keyed by player UUID, and nearly every path reads the shared
 * ZenmeRex.dataManager settings. On the client, /uploadskin sets a flag, and the next client tick
 * opens SkinUploadScreen. That screen uploads a chosen PNG and sends UploadSkinPayload to the
 * server, where handleServerSide stores the skin under a random $ code and applies it.
 */
package zenmerex;

import com.google.common.collect.LinkedHashMultimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.architectury.event.events.client.ClientCommandRegistrationEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ModCommands {
    /**
     * Time in epoch milliseconds of the last skin applied to each player. applySkinSilent writes
     * it and executeSkinChange reads it. A missing entry reads as 0, so a player's first change
     * never waits. A hard reset empties it.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();

    /**
     * Keeps the raw command input next to the fetched data, so the history chest can show the
     * input in lore and reapply the skin without fetching it again.
     */
    public static class SkinHistoryEntry {
        public final String input;
        public final SkinManager.SkinData data;
        public SkinHistoryEntry(String input, SkinManager.SkinData data) {
            this.input = input;
            this.data = data;
        }
    }

    /**
     * Per-player history with the newest entry first and at most 27 entries. Nothing in this class
     * writes it to disk, and a hard reset clears it.
     */
    public static final Map<UUID, List<SkinHistoryEntry>> SKIN_HISTORY = new HashMap<>();
    /**
     * Used only for tab suggestions on /zenmerex config. The keys that are accepted are the cases
     * in executeConfigChange, so a new key has to be added in both places.
     */
    private static final String[] CONFIG_KEYS = {"language", "auto_skin_on_join", "unop_set_skin", "unop_upload_skin", "enable_mojang", "enable_tlskin", "enable_imgur", "enable_url", "enable_file", "enable_history", "cooldown", "prioritize_tl_skin", "disable_saving", "use_uuids", "disable_tl_warning"};

    public static void init() {
        // runInEnv takes a supplier of the runnable, so ClientSide and the screen classes it
        // reaches are only loaded in the client environment.
        EnvExecutor.runInEnv(Env.CLIENT, () -> ClientSide::init);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /zenmerex and all of its subcommands need gamemaster permission. Each subcommand returns
        // 1 as its success count after sending its lines.
        dispatcher.register(Commands.literal("zenmerex")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.literal("about").executes(context -> {
                    CommandSourceStack source = context.getSource();
                    source.sendSuccess(() -> Component.literal(tr("about.title")), false);
                    source.sendSuccess(() -> Component.literal(tr("about.1")), false);
                    source.sendSuccess(() -> Component.literal(tr("about.2")), false);
                    source.sendSuccess(() -> Component.literal(tr("about.3")), false);
                    return 1;
                }))
                .then(Commands.literal("help").executes(context -> {
                    CommandSourceStack source = context.getSource();
                    source.sendSuccess(() -> Component.literal(tr("help.title")), false);
                    source.sendSuccess(() -> Component.literal(tr("help.skin")), false);
                    source.sendSuccess(() -> Component.literal(tr("help.setskin")), false);
                    source.sendSuccess(() -> Component.literal(tr("help.clearskin")), false);
                    source.sendSuccess(() -> Component.literal(tr("help.uploadskin")), false);
                    source.sendSuccess(() -> Component.literal(tr("help.skinhistory")), false);
                    source.sendSuccess(() -> Component.literal(tr("help.code")), false);
                    return 1;
                }))
                .then(Commands.literal("reset")
                        .executes(context -> {
                            // Without the confirm literal this only sends the warnings. Only the
                            // confirm subcommand runs executeHardReset.
                            CommandSourceStack source = context.getSource();
                            source.sendSuccess(() -> Component.literal(tr("reset.warn1")), false);
                            source.sendSuccess(() -> Component.literal(tr("reset.warn2")), false);
                            return 1;
                        })
                        .then(Commands.literal("confirm").executes(context -> {
                            executeHardReset(context.getSource());
                            return 1;
                        }))
                )
                .then(Commands.literal("config")
                        .then(Commands.argument("key", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(CONFIG_KEYS, builder))
                                .then(Commands.argument("value", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            // key is a single word but value is greedy, so it
                                            // takes the rest of the line, spaces included. The key
                                            // is lowercased and the value trimmed before they are
                                            // handed on.
                                            String key = StringArgumentType.getString(context, "key").toLowerCase();
                                            String value = StringArgumentType.getString(context, "value").trim();
                                            return executeConfigChange(context.getSource(), key, value);
                                        })))
                )
        );

        // Non-operators can use /skin while unopSetSkin is on. getPlayerOrException makes the
        // command fail when it is run from the console, which has no player.
        dispatcher.register(Commands.literal("skin")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER) || ZenmeRex.dataManager.unopSetSkin)
                .then(Commands.argument("source", StringArgumentType.greedyString())
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            String input = StringArgumentType.getString(context, "source").trim();
                            return executeSkinChange(context.getSource(), player, input);
                        }))
        );

        dispatcher.register(Commands.literal("setskin")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.argument("target", EntityArgument.player())
                        .then(Commands.argument("source", StringArgumentType.greedyString())
                                .executes(context -> {
                                    // The target comes from an entity selector limited to a single
                                    // player. The cooldown and permission checks in
                                    // executeSkinChange use the sender's permission but the
                                    // target's UUID.
                                    ServerPlayer target = EntityArgument.getPlayer(context, "target");
                                    String input = StringArgumentType.getString(context, "source").trim();
                                    return executeSkinChange(context.getSource(), target, input);
                                })))
        );

        // With no argument this clears the sender's own skin. The target branch carries its own
        // gamemaster requirement, so non-operators admitted through unopSetSkin can only clear
        // themselves.
        dispatcher.register(Commands.literal("clearskin")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER) || ZenmeRex.dataManager.unopSetSkin)
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    zenmerexAPI.clearPlayerSkin(player);
                    context.getSource().sendSuccess(() -> Component.literal(tr("clear.self")), false);
                    return 1;
                })
                .then(Commands.argument("target", EntityArgument.player()).requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)).executes(context -> {
                    ServerPlayer target = EntityArgument.getPlayer(context, "target");
                    zenmerexAPI.clearPlayerSkin(target);
                    context.getSource().sendSuccess(() -> Component.literal(tr("clear.other", target.getName().getString())), false);
                    return 1;
                }))
        );

        // This command is gated only on enableHistory, with no permission check, so every player
        // can open their own history while it is on.
        dispatcher.register(Commands.literal("skinhistory")
                .requires(source -> ZenmeRex.dataManager.enableHistory)
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    openSkinHistoryGUI(player);
                    return 1;
                })
        );

        dispatcher.register(Commands.literal("uploadskin")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER) || ZenmeRex.dataManager.unopUploadSkin)
                .executes(context -> {
                    // The server-side /uploadskin only sends the upload.client message. The upload
                    // itself starts from the client command of the same name that ClientSide
                    // registers.
                    CommandSourceStack source = context.getSource();
                    source.sendSuccess(() -> Component.literal(tr("upload.client")), false);
                    return 1;
                })
        );
    }

    /**
     * Sets one field of the shared settings, saves them and announces the change with broadcast
     * set to true. It returns 1 on success and 0 for a bad key, a bad value or a failure.
     */
    private static int executeConfigChange(CommandSourceStack source, String key, String value) {
        try {
            switch (key) {
                case "language":
                    // Only en, es, ru and pt are accepted. Anything else is rejected before a
                    // field changes, and the rejection text is hard-coded English rather than
                    // going through tr.
                    String lang = value.toLowerCase();
                    if(!lang.equals("en") && !lang.equals("es") && !lang.equals("ru") && !lang.equals("pt")) {
                        source.sendSuccess(() -> Component.literal("§cInvalid language! Supported: en, es, ru, pt"), false);
                        return 0;
                    }
                    ZenmeRex.dataManager.language = lang;
                    break;
                // Boolean.parseBoolean yields true only for "true" in any case. Any other text,
                // such as "yes" or "1", stores false without an error.
                case "auto_skin_on_join": ZenmeRex.dataManager.autoSkinOnJoin = Boolean.parseBoolean(value); break;
                case "unop_set_skin": ZenmeRex.dataManager.unopSetSkin = Boolean.parseBoolean(value); break;
                case "unop_upload_skin": ZenmeRex.dataManager.unopUploadSkin = Boolean.parseBoolean(value); break;
                case "enable_mojang": ZenmeRex.dataManager.enableMojang = Boolean.parseBoolean(value); break;
                case "enable_tlskin": ZenmeRex.dataManager.enableTlSkin = Boolean.parseBoolean(value); break;
                case "enable_imgur": ZenmeRex.dataManager.enableImgur = Boolean.parseBoolean(value); break;
                case "enable_url": ZenmeRex.dataManager.enableUrl = Boolean.parseBoolean(value); break;
                case "enable_file": ZenmeRex.dataManager.enableFile = Boolean.parseBoolean(value); break;
                case "enable_history": ZenmeRex.dataManager.enableHistory = Boolean.parseBoolean(value); break;
                case "prioritize_tl_skin": ZenmeRex.dataManager.prioritizeTlSkin = Boolean.parseBoolean(value); break;
                case "disable_saving": ZenmeRex.dataManager.disableSaving = Boolean.parseBoolean(value); break;
                case "use_uuids": ZenmeRex.dataManager.useUuids = Boolean.parseBoolean(value); break;
                case "disable_tl_warning": ZenmeRex.dataManager.disableTlWarning = Boolean.parseBoolean(value); break;
                // Integer.parseInt throws NumberFormatException on text such as "abc", which is
                // caught below. Zero or negative numbers are stored as they are, and
                // executeSkinChange checks the cooldown only when it is above 0.
                case "cooldown": ZenmeRex.dataManager.cooldown = Integer.parseInt(value); break;
                default:
                    source.sendSuccess(() -> Component.literal(tr("config.unknown", key)), false);
                    return 0;
            }
            // This is reached only for a recognized key. If saveConfig throws, the field has
            // already changed in memory and the generic catch reports the error.
            ZenmeRex.dataManager.saveConfig();
            source.sendSuccess(() -> Component.literal(tr("config.success", key, value)), true);
            return 1;
        } catch (NumberFormatException e) {
            // Only the cooldown case can raise NumberFormatException here.
            source.sendSuccess(() -> Component.literal(tr("config.invalid", value)), false);
            return 0;
        } catch (Exception e) {
            source.sendSuccess(() -> Component.literal(tr("config.fail", e.getMessage())), false);
            return 0;
        }
    }

    /**
     * Clears the in-memory maps, deletes the config and data files, swaps in a fresh DataManager
     * and then resets the skin of every online player.
     */
    private static void executeHardReset(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal(tr("reset.start")), true);
        SKIN_HISTORY.clear();
        COOLDOWNS.clear();

        File configDir = new File(Platform.getConfigFolder().toFile(), "zenmerex");
        File configFile = new File(configDir, "config.toml");
        File dataFile = new File(configDir, "skins.json");

        // The files are deleted before the new DataManager is built, so that instance is handed a
        // folder in which neither file exists.
        if (configFile.exists()) configFile.delete();
        if (dataFile.exists()) dataFile.delete();

        // This replaces the shared instance. Every later read of ZenmeRex.dataManager, including
        // the autoSkinOnJoin check in applyAutoSkin below, sees the new settings.
        ZenmeRex.dataManager = new DataManager(Platform.getConfigFolder().toFile());

        MinecraftServer server = source.getServer();
        // Each online player is cleared first and then gets an auto-skin fetch if the fresh
        // settings enable it.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            zenmerexAPI.clearPlayerSkin(p);
            applyAutoSkin(p);
        }

        source.sendSuccess(() -> Component.literal(tr("reset.done")), true);
    }

    // Fetches the skin of the player's own name when auto_skin_on_join is on (on join, and after a hard reset)
    static void applyAutoSkin(ServerPlayer p) {
        // The server is captured before the async task starts, so the result can be posted back to
        // the server thread.
        MinecraftServer server = p.level().getServer();
        if (ZenmeRex.dataManager.autoSkinOnJoin) {
            final String fetchName = p.getGameProfile().name();
            // fetchSkinSync blocks, so it runs on the common fork-join pool instead of the server
            // thread.
            CompletableFuture.runAsync(() -> {
                try {
                    SkinManager.SkinData fetchedSkin;
                    // With prioritizeTlSkin on, the name gets the "tlskin:" prefix. This path does
                    // not consult the per-source enable switches that executeSkinChange checks.
                    if (ZenmeRex.dataManager.prioritizeTlSkin) {
                        fetchedSkin = zenmerexAPI.fetchSkinSync("tlskin:" + fetchName);
                    } else {
                        fetchedSkin = zenmerexAPI.fetchSkinSync(fetchName);
                    }

                    // A null result, or any exception swallowed by the catch below, leaves the
                    // skin unchanged and sends no message.
                    if (fetchedSkin != null) {
                        server.execute(() -> {
                            // The fetch can finish after the player has left, so the player is
                            // looked up by UUID on the server thread before the skin is applied.
                            if (server.getPlayerList().getPlayer(p.getUUID()) != null) {
                                applySkinSilent(p, fetchedSkin, fetchName);
                            }
                        });
                    }
                } catch (Exception ignored) {}
            });
        }
    }

    /**
     * Checks the cooldown first, then the switch for the kind of input, and only then fetches.
     * Operators skip the cooldown. For example, with cooldown 30 and the last change 12,500 ms
     * ago, 12,500 < 30,000 blocks the change and left = (30,000 − 12,500) / 1000 = 17, because
     * integer division drops the .5.
     */
    private static int executeSkinChange(CommandSourceStack source, ServerPlayer target, String input) {
        if (!source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER) && ZenmeRex.dataManager.cooldown > 0) {
            long last = COOLDOWNS.getOrDefault(target.getUUID(), 0L);
            long timePassed = System.currentTimeMillis() - last;
            if (timePassed < ZenmeRex.dataManager.cooldown * 1000L) {
                long left = (ZenmeRex.dataManager.cooldown * 1000L - timePassed) / 1000L;
                source.sendSuccess(() -> Component.literal(tr("skin.cooldown", left)), false);
                return 0;
            }
        }

        // A $ code is looked up in dataManager with no network call, and only enableFile gates it.
        // The full input, $ included, is the key, matching the code made in handleServerSide.
        if (input.startsWith("$")) {
            if (!ZenmeRex.dataManager.enableFile) {
                source.sendSuccess(() -> Component.literal(tr("skin.disabled.file")), false);
                return 0;
            }
            SkinManager.SkinData data = ZenmeRex.dataManager.getSkin(input);
            if (data == null) {
                source.sendSuccess(() -> Component.literal(tr("skin.code.invalid")), false);
                return 0;
            }
            applyAndSaveSkin(target, data, source, input);
            return 1;
        } else if (input.startsWith("http")) {
            // Imgur links are governed by their own switch, not by the general URL one
            if (!ZenmeRex.dataManager.enableUrl && !input.contains("imgur")) {
                source.sendSuccess(() -> Component.literal(tr("skin.disabled.url")), false);
                return 0;
            }
            // An imgur link passes the URL check above even with enableUrl off, and is then
            // blocked here only by enableImgur.
            if (input.contains("imgur") && !ZenmeRex.dataManager.enableImgur) {
                source.sendSuccess(() -> Component.literal(tr("skin.disabled.imgur")), false);
                return 0;
            }
        } else if (input.startsWith("tlskin:")) {
            // The whole input, prefix included, is passed to fetchSkinAsync.
            if (!ZenmeRex.dataManager.enableTlSkin) {
                source.sendSuccess(() -> Component.literal(tr("skin.disabled.tl")), false);
                return 0;
            }
        } else {
            // Input with none of the recognized prefixes is treated as a player name.
            if (!ZenmeRex.dataManager.enableMojang) {
                source.sendSuccess(() -> Component.literal(tr("skin.disabled.mojang")), false);
                return 0;
            }
        }

        // The method returns 1 right after starting the fetch, so success means only that the
        // fetch began. The result message arrives later.
        source.sendSuccess(() -> Component.literal(tr("skin.fetching")), false);
        zenmerexAPI.fetchSkinAsync(input).whenComplete((skinData, ex) -> {
            // whenComplete runs on whichever thread completes the future. Everything is therefore
            // moved to the server thread before the player is touched or a message is sent.
            target.level().getServer().execute(() -> {
                if (ex == null && skinData != null) {
                    applyAndSaveSkin(target, skinData, source, input);
                } else {
                    source.sendSuccess(() -> Component.literal(tr("skin.fetch_fail", input)), false);
                }
            });
        });
        return 1;
    }

    /**
     * Used by the command path, by history clicks and by the upload handler. It adds the success
     * message and, unless disableTlWarning is set, the warning line. Nothing is written to disk
     * here.
     */
    private static void applyAndSaveSkin(ServerPlayer target, SkinManager.SkinData skinData, CommandSourceStack source, String input) {
        applySkinSilent(target, skinData, input);
        source.sendSuccess(() -> Component.literal(tr("skin.success", target.getName().getString())), false);
        if (!ZenmeRex.dataManager.disableTlWarning) {
            source.sendSuccess(() -> Component.literal(tr("skin.tl_warning")), false);
        }
    }

    /**
     * Applies a skin without sending any messages, which is why the auto-skin path calls it
     * directly. History is recorded only while enableHistory is on.
     */
    private static void applySkinSilent(ServerPlayer target, SkinManager.SkinData skinData, String input) {
        if (ZenmeRex.dataManager.enableHistory) {
            List<SkinHistoryEntry> history = SKIN_HISTORY.computeIfAbsent(target.getUUID(), k -> new ArrayList<>());
            // Entries are matched by texture value, so reapplying a skin already in the history
            // moves it to the front. For example, [A, B, C] becomes [B, A, C] when B is applied.
            history.removeIf(s -> s.data.getValue().equals(skinData.getValue()));
            history.add(0, new SkinHistoryEntry(input, skinData));
            // Keep only as many entries as the history chest has slots
            if (history.size() > 27) {
                // Each call adds exactly one entry to a list that held at most 27, so removing
                // index 27 once restores the cap.
                history.remove(27);
            }
        }

        zenmerexAPI.setPlayerSkin(target, skinData);
        // The timestamp is stamped for every application, including auto-skin, history clicks and
        // /setskin by an operator. A non-operator target then has to wait out the cooldown after
        // any of these.
        COOLDOWNS.put(target.getUUID(), System.currentTimeMillis());
    }

    /**
     * Builds a 27-slot chest of player heads in which slot i shows history entry i, so the click
     * handler can map a slot straight back to an entry.
     */
    private static void openSkinHistoryGUI(ServerPlayer player) {
        // getOrDefault does not insert the empty list into the map, so a player with no history
        // leaves SKIN_HISTORY unchanged.
        List<SkinHistoryEntry> history = SKIN_HISTORY.getOrDefault(player.getUUID(), new ArrayList<>());
        if (history.isEmpty()) {
            player.sendSystemMessage(Component.literal(tr("history.empty")));
            return;
        }

        SimpleContainer inv = new SimpleContainer(27);
        for (int i = 0; i < history.size(); i++) {
            SkinHistoryEntry entry = history.get(i);
            SkinManager.SkinData data = entry.data;

            ItemStack head = new ItemStack(Items.PLAYER_HEAD);

            LinkedHashMultimap<String, Property> multimap = LinkedHashMultimap.create();
            // A missing signature becomes an empty string in the textures property.
            String signature = data.getSignature() != null ? data.getSignature() : "";
            multimap.put("textures", new Property("textures", data.getValue(), signature));
            PropertyMap newPropertyMap = new PropertyMap(multimap);

            // nameUUIDFromBytes gives a name-based UUID derived from the texture value, so the
            // same skin always produces the same head UUID.
            UUID headUuid = UUID.nameUUIDFromBytes(data.getValue().getBytes(StandardCharsets.UTF_8));
            GameProfile gameProfile = new GameProfile(headUuid, "SkinHistory", newPropertyMap);

            // createResolved marks the profile as already complete, so the head carries the
            // textures property built above.
            ResolvableProfile profile = ResolvableProfile.createResolved(gameProfile);

            head.set(DataComponents.PROFILE, profile);
            // Slot index 0 is shown to the player as Skin #1.
            head.set(DataComponents.CUSTOM_NAME, Component.literal(tr("history.item.name", i + 1)));

            List<Component> loreLines = List.of(
                    Component.literal(tr("history.lore.input", entry.input)),
                    Component.literal(tr("history.lore.source", data.getType().toUpperCase()))
            );
            head.set(DataComponents.LORE, new ItemLore(loreLines));

            inv.setItem(i, head);
        }

        // The live history list, not a copy, is handed to the menu. A click therefore resolves
        // against the list as it is at click time.
        MenuProvider menuProvider = new SimpleMenuProvider(
                (id, playerInv, p) -> new SkinHistoryMenu(id, playerInv, inv, history),
                Component.literal(tr("history.gui_title"))
        );
        player.openMenu(menuProvider);
    }

    /**
     * A 9x3 chest menu over the head container whose click handling reapplies skins instead of
     * moving items.
     */
    private static class SkinHistoryMenu extends ChestMenu {
        private final List<SkinHistoryEntry> historyRef;

        public SkinHistoryMenu(int id, Inventory playerInv, SimpleContainer inv, List<SkinHistoryEntry> history) {
            // GENERIC_9x3 together with 3 rows matches the 27 slots of the container built in
            // openSkinHistoryGUI.
            super(MenuType.GENERIC_9x3, id, playerInv, inv, 3);
            this.historyRef = history;
        }

        /**
         * Chest slots with no history entry, and clicks from a non-server player, are ignored. The
         * container is closed before applyAndSaveSkin runs, and a command source built from the
         * player receives the messages.
         */
        @Override
        public void clicked(int slotId, int button, ClickType clickType, Player player) {
            // Clicks on the chest slots apply the chosen skin instead of moving items
            if (slotId >= 0 && slotId < 27) {
                if (slotId < historyRef.size() && player instanceof ServerPlayer serverPlayer) {
                    SkinHistoryEntry selected = historyRef.get(slotId);
                    player.closeContainer();
                    applyAndSaveSkin(serverPlayer, selected.data, serverPlayer.createCommandSourceStack(), selected.input);
                }
                return;
            }
            // Shift-clicks from the player's own inventory are dropped, so nothing can be pushed
            // into the chest. Other inventory clicks and negative ids fall through to the normal
            // handling.
            if (clickType == ClickType.QUICK_MOVE) {
                return;
            }
            super.clicked(slotId, button, clickType, player);
        }
    }

    /**
     * A client-to-server packet that carries a skin's uuid, texture value and signature.
     */
    public record UploadSkinPayload(String uuid, String value, String signature) implements CustomPacketPayload {
        public static final Type<UploadSkinPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("zenmerex", "upload_skin"));

        /**
         * Each of the three fields is written as a UTF-8 string in this order, and the same order
         * is used to rebuild the record.
         */
        public static final StreamCodec<ByteBuf, UploadSkinPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, UploadSkinPayload::uuid,
                ByteBufCodecs.STRING_UTF8, UploadSkinPayload::value,
                ByteBufCodecs.STRING_UTF8, UploadSkinPayload::signature,
                UploadSkinPayload::new
        );

        /**
         * Copies the three fields out of a SkinData, as the client does after a successful upload.
         */
        public UploadSkinPayload(SkinManager.SkinData data) {
            this(data.getUuid(), data.getValue(), data.getSignature());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * Runs four checks in order: the sender is present, the sender is a gamemaster or
         * unopUploadSkin is on, enableFile is on, and the value is non-empty. Only then does it
         * store the skin under a new code, apply it and tell the player the code.
         */
        public static void handleServerSide(UploadSkinPayload msg, ServerPlayer sender) {
            if (sender == null) return;

            if (!sender.createCommandSourceStack().permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER) && !ZenmeRex.dataManager.unopUploadSkin) {
                // This denial text is hard-coded English rather than going through tr.
                sender.displayClientMessage(Component.literal("§cYou do not have permission to upload skins."), false);
                return;
            }
            if (!ZenmeRex.dataManager.enableFile) {
                sender.displayClientMessage(Component.literal(tr("upload.disabled")), false);
                return;
            }

            SkinManager.SkinData uploadedSkin = new SkinManager.SkinData(msg.uuid, msg.value, msg.signature, SkinManager.SkinSource.FILE);

            // An empty or null value returns silently, after the SkinData was built but before
            // anything is stored.
            if (msg.value == null || msg.value.isEmpty()) {
                return;
            }

            // The first six characters of a random UUID are hex digits, which gives codes like
            // "$3f9a1c" out of 16^6 = 16,777,216 possibilities. The leading $ is the prefix
            // executeSkinChange routes to getSkin.
            String shortcode = "$" + UUID.randomUUID().toString().substring(0, 6).toLowerCase();
            ZenmeRex.dataManager.setSkin(shortcode, uploadedSkin);

            applyAndSaveSkin(sender, uploadedSkin, sender.createCommandSourceStack(), shortcode);
            sender.displayClientMessage(Component.literal(tr("upload.code", shortcode)), false);
        }
    }

    /**
     * The client /uploadskin command only sets a flag. The post-tick handler opens the screen once
     * minecraft.screen is null, meaning no other screen, such as the chat box, is showing.
     */
    public static class ClientSide {
        /**
         * Written by the client command and read and cleared in the client tick handler. It stays
         * true until a tick finds no screen open.
         */
        private static boolean openUploadScreenNextTick = false;

        public static void init() {
            ClientCommandRegistrationEvent.EVENT.register((dispatcher, registryAccess) -> registerUploadCommand(dispatcher));

            ClientTickEvent.CLIENT_POST.register(minecraft -> {
                if (openUploadScreenNextTick && minecraft.screen == null) {
                    openUploadScreenNextTick = false;
                    // The flag is cleared before the screen is set, so the screen opens only once
                    // for each command run.
                    minecraft.setScreen(new SkinUploadScreen());
                }
            });
        }

        /**
         * The command source type comes from the client registration event, so the builder is
         * typed generically instead of using CommandSourceStack.
         */
        private static <S> void registerUploadCommand(CommandDispatcher<S> dispatcher) {
            dispatcher.register(LiteralArgumentBuilder.<S>literal("uploadskin")
                    .executes(context -> {
                        openUploadScreenNextTick = true;
                        return 1;
                    })
            );
        }
    }

    public static class SkinUploadScreen extends Screen {
        /**
         * Starts out idle and is replaced as selection, checks and upload move forward. render
         * redraws it every frame.
         */
        private Component statusMessage = Component.translatable("zenmerex.gui.upload.status.idle");

        public SkinUploadScreen() {
            super(Component.translatable("zenmerex.gui.upload.title"));
        }

        @Override
        protected void init() {
            super.init();
            // A 200-wide button at width/2 − 100 sits centred. The select button is 10 px above
            // the vertical centre and the cancel button 30 px below that.
            this.addRenderableWidget(Button.builder(
                            Component.translatable("zenmerex.gui.upload.button.select"),
                            btn -> openNativeFileChooser()
                    )
                    .pos(this.width / 2 - 100, this.height / 2 - 10)
                    .size(200, 20).build());

            this.addRenderableWidget(Button.builder(
                            Component.translatable("zenmerex.gui.upload.button.cancel"),
                            btn -> this.minecraft.setScreen(null)
                    )
                    .pos(this.width / 2 - 100, this.height / 2 + 20)
                    .size(200, 20).build());
        }

        /**
         * Runs on the render thread when the button is pressed, and the native dialog blocks that
         * thread until it closes. Only the file read and the upload move to a background thread.
         */
        private void openNativeFileChooser() {
            String filePath = null;
            try (MemoryStack stack = MemoryStack.stackPush()) {
                // A one-pointer buffer holds the single *.png pattern. flip sets its limit so the
                // dialog reads exactly one entry, and the stack frame is freed when the try block
                // ends.
                PointerBuffer filterPatterns = stack.mallocPointer(1);
                filterPatterns.put(stack.UTF8("*.png")).flip();

                String dialogTitle = Component.translatable("zenmerex.gui.upload.dialog.title").getString();
                String filterDesc = Component.translatable("zenmerex.gui.upload.dialog.filter").getString();

                // An empty default path is passed, and false allows a single selection only. A
                // null return means the dialog was cancelled.
                filePath = TinyFileDialogs.tinyfd_openFileDialog(
                        dialogTitle,
                        "",
                        filterPatterns,
                        filterDesc,
                        false
                );
            }

            if (filePath == null) return;

            File file = new File(filePath);
            // The file must exist, be a regular file and end in .png in any case. Otherwise the
            // status shows invalid_file and nothing is sent.
            if (!file.exists() || !file.isFile() || !file.getName().toLowerCase().endsWith(".png")) {
                this.statusMessage = Component.translatable("zenmerex.gui.upload.status.invalid_file");
                return;
            }

            // The limit is 100 × 1024 = 102,400 bytes, so a file of 102,401 bytes is rejected.
            if (file.length() > 100 * 1024) {
                this.statusMessage = Component.translatable("zenmerex.gui.upload.status.too_large");
                return;
            }

            this.statusMessage = Component.translatable("zenmerex.gui.upload.status.uploading");
            // Reading and the upload run on a new thread. Every result is passed back through
            // Minecraft.execute before screen state is changed or the packet is sent.
            new Thread(() -> {
                try {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    zenmerexAPI.uploadSkinAsync(bytes).whenComplete((skinData, ex) -> {
                        Minecraft.getInstance().execute(() -> {
                            if (ex == null && skinData != null) {
                                // The server, not the client, makes the $ code once this payload
                                // arrives. On success the screen closes, and an error or a null
                                // result shows api_error instead.
                                NetworkManager.sendToServer(new UploadSkinPayload(skinData));
                                Minecraft.getInstance().setScreen(null);
                            } else {
                                this.statusMessage = Component.translatable("zenmerex.gui.upload.status.api_error");
                            }
                        });
                    });
                } catch (Exception e) {
                    // A failure to read the file is reported on the client thread and printed to
                    // standard error.
                    Minecraft.getInstance().execute(() -> this.statusMessage = Component.translatable("zenmerex.gui.upload.status.read_error"));
                    e.printStackTrace();
                }
            }).start();
        }

        @Override
        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            super.render(guiGraphics, mouseX, mouseY, partialTicks);
            // The title is drawn 60 px above the centre and the status 35 px above it, in opaque
            // white and grey ARGB.
            guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 60, 0xFFFFFFFF);
            guiGraphics.drawCenteredString(this.font, this.statusMessage, this.width / 2, this.height / 2 - 35, 0xFFA0A0A0);
        }
    }

    /**
     * Looks the key up in the configured language, then in English, and returns the key itself if
     * neither has it. For example, tr("skin.cooldown", 17L) in "en" gives "§cYou must wait 17s
     * before changing your skin again.", and tr("foo") gives "foo".
     */
    private static String tr(String key, Object... args) {
        // A null language counts as "en", and the configured value is lowercased before lookup.
        String lang = ZenmeRex.dataManager.language != null ? ZenmeRex.dataManager.language.toLowerCase() : "en";
        String text = getRawTranslation(lang, key);
        if (text == null) text = getRawTranslation("en", key);
        if (text == null) return key;

        if (args.length > 0) {
            try {
                // If the placeholders don't fit the arguments, String.format throws and the
                // unformatted text is returned instead.
                return String.format(text, args);
            } catch (Exception e) {
                return text;
            }
        }
        return text;
    }

    /**
     * es, ru and pt have their own tables. Every other language code, "en" included, uses the
     * English table in the default branch. Each table returns null for a key it lacks, which makes
     * tr fall back.
     */
    private static String getRawTranslation(String lang, String key) {
        switch (lang) {
            case "es": return switch (key) {
                case "about.title" -> "§6=== Mod ZenmeRex ===";
                case "about.1" -> "§7Un mod de skins versátil para Forge.";
                case "about.2" -> "§7Permite cambiar skins dinámicamente desde Mojang, TLauncher,";
                case "about.3" -> "§7Imgur, URLs y Archivos PNG Locales vía MineSkin.";
                case "help.title" -> "§6=== Ayuda de ZenmeRex ===";
                case "help.skin" -> "§e/skin <url/nombre/$codigo> §7- Cambia tu skin.";
                case "help.setskin" -> "§e/setskin <jugador> <entrada> §7- Cambia la skin de otro.";
                case "help.clearskin" -> "§e/clearskin [jugador] §7- Restablece al defecto de Mojang.";
                case "help.uploadskin" -> "§e/uploadskin §7- Abre UI para subir un .png local.";
                case "help.skinhistory" -> "§e/skinhistory §7- Abre un menú con tus skins anteriores.";
                case "help.code" -> "§b¿Qué es un $código? §7Al subir un archivo, obtienes un código de 6 letras (ej: $a1b2c). ¡Puedes compartirlo con otros para que usen tu skin!";
                case "reset.warn1" -> "§c§lADVERTENCIA:§c ¡Ejecutar este comando BORRARÁ toda la configuración, skins guardadas e historiales! ¡Todos perderán sus skins al instante!";
                case "reset.warn2" -> "§cEscribe §e/zenmerex reset confirm §cpara ejecutar esta acción.";
                case "reset.start" -> "§eIniciando Restablecimiento Total...";
                case "reset.done" -> "§a¡Restablecimiento Completo! Todas las configuraciones y skins volvieron a la normalidad.";
                case "config.unknown" -> "§cClave de configuración desconocida: %s";
                case "config.invalid" -> "§cFormato numérico inválido para el valor: %s";
                case "config.fail" -> "§c¡Error al guardar config! Error: %s";
                case "config.success" -> "§aSe actualizó correctamente §e%s§a a §b%s";
                case "clear.self" -> "§aTu skin ha sido restablecida.";
                case "clear.other" -> "§aSe borró la skin de %s";
                case "upload.client" -> "§c¡Debes instalar ZenmeRex en tu CLIENTE para subir PNGs locales!";
                case "skin.cooldown" -> "§cDebes esperar %ds antes de volver a cambiar tu skin.";
                case "skin.disabled.file" -> "§cLas skins por archivo están desactivadas en este servidor.";
                case "skin.code.invalid" -> "§c¡Código de skin inválido o expirado!";
                case "skin.disabled.url" -> "§cLas skins por URL están desactivadas en este servidor.";
                case "skin.disabled.imgur" -> "§cLas skins de Imgur están desactivadas en este servidor.";
                case "skin.disabled.tl" -> "§cLas skins de TLauncher están desactivadas en este servidor.";
                case "skin.disabled.mojang" -> "§cLas skins de Mojang están desactivadas en este servidor.";
                case "skin.fetching" -> "§eObteniendo skin... Por favor espera.";
                case "skin.fetch_fail" -> "§cError al encontrar skin para: %s";
                case "skin.success" -> "§a¡Skin actualizada con éxito para %s!";
                case "history.empty" -> "§cNo tienes skins registradas previamente en esta sesión.";
                case "history.item.name" -> "§eSkin #%d";
                case "history.lore.input" -> "§7Entrada: §f%s";
                case "history.lore.source" -> "§7Fuente: §b%s";
                case "history.gui_title" -> "Historial de Skins";
                case "upload.disabled" -> "§c¡La subida de archivos está desactivada en el servidor!";
                case "upload.code" -> "§bTu código de skin es: %s";
                case "skin.tl_warning" -> "§c[!] §eSi no ves tu skin, ¡ve a configurar cuentas en TLauncher y activa las skins de Minecraft.net, o desactiva el mod 'TL Skin and Cape'!";
                default -> null;
            };
            case "ru": return switch (key) {
                case "about.title" -> "§6=== Мод ZenmeRex ===";
                case "about.1" -> "§7Универсальный мод для управления скинами для Forge.";
                case "about.2" -> "§7Позволяет динамически менять скины из Mojang, TLauncher,";
                case "about.3" -> "§7Imgur, URL и локальных PNG файлов через MineSkin.";
                case "help.title" -> "§6=== Помощь ZenmeRex ===";
                case "help.skin" -> "§e/skin <url/ник/$код> §7- Меняет ваш скин.";
                case "help.setskin" -> "§e/setskin <игрок> <ввод> §7- Меняет чужой скин.";
                case "help.clearskin" -> "§e/clearskin [игрок] §7- Сбрасывает на скин Mojang.";
                case "help.uploadskin" -> "§e/uploadskin §7- Открывает меню для загрузки .png.";
                case "help.skinhistory" -> "§e/skinhistory §7- Открывает меню с вашими прошлыми скинами.";
                case "help.code" -> "§bЧто такое $код? §7При загрузке файла вы получаете 6-буквенный код (напр., $a1b2c). Вы можете поделиться им, чтобы другие могли использовать ваш скин!";
                case "reset.warn1" -> "§c§lВНИМАНИЕ:§c Эта команда УДАЛИТ все файлы конфигурации, сохраненные скины и истории! Скины всех игроков будут мгновенно сброшены!";
                case "reset.warn2" -> "§cВведите §e/zenmerex reset confirm §cдля подтверждения.";
                case "reset.start" -> "§eНачинаем полный сброс...";
                case "reset.done" -> "§aПолный сброс завершен! Все настройки и скины сброшены.";
                case "config.unknown" -> "§cНеизвестный ключ настройки: %s";
                case "config.invalid" -> "§cНеверный формат числа для значения: %s";
                case "config.fail" -> "§cОшибка сохранения конфигурации! Ошибка: %s";
                case "config.success" -> "§aУспешно обновлено §e%s§a на §b%s";
                case "clear.self" -> "§aВаш скин был сброшен.";
                case "clear.other" -> "§aСброшен скин для %s";
                case "upload.client" -> "§cВам нужно установить ZenmeRex на свой КЛИЕНТ для загрузки PNG!";
                case "skin.cooldown" -> "§cВы должны подождать %d сек. перед сменой скина.";
                case "skin.disabled.file" -> "§cСкины из файлов отключены на сервере.";
                case "skin.code.invalid" -> "§cНеверный или просроченный код скина!";
                case "skin.disabled.url" -> "§cСкины по URL отключены на сервере.";
                case "skin.disabled.imgur" -> "§cСкины с Imgur отключены на сервере.";
                case "skin.disabled.tl" -> "§cСкины TLauncher отключены на сервере.";
                case "skin.disabled.mojang" -> "§cСкины Mojang отключены на сервере.";
                case "skin.fetching" -> "§eЗагрузка скина... Пожалуйста, подождите.";
                case "skin.fetch_fail" -> "§cНе удалось найти скин для: %s";
                case "skin.success" -> "§aСкин успешно обновлен для %s!";
                case "history.empty" -> "§cУ вас нет истории скинов в этой сессии.";
                case "history.item.name" -> "§eСкин #%d";
                case "history.lore.input" -> "§7Ввод: §f%s";
                case "history.lore.source" -> "§7Источник: §b%s";
                case "history.gui_title" -> "История скинов";
                case "upload.disabled" -> "§cЗагрузка файлов отключена на сервере!";
                case "upload.code" -> "§bВаш код скина: %s";
                case "skin.tl_warning" -> "§c[!] §eЕсли вы не видите свой скин, перейдите в настройки аккаунтов в TLauncher и включите скины Minecraft.net, либо отключите мод 'TL Skin and Cape'!";
                default -> null;
            };
            case "pt": return switch (key) {
                case "about.title" -> "§6=== Mod ZenmeRex ===";
                case "about.1" -> "§7Um mod de skins versátil para Forge.";
                case "about.2" -> "§7Permite mudar skins dinamicamente da Mojang, TLauncher,";
                case "about.3" -> "§7Imgur, URLs e Arquivos PNG Locais via MineSkin.";
                case "help.title" -> "§6=== Ajuda do ZenmeRex ===";
                case "help.skin" -> "§e/skin <url/nome/$codigo> §7- Muda sua skin.";
                case "help.setskin" -> "§e/setskin <jogador> <entrada> §7- Muda a skin de outro.";
                case "help.clearskin" -> "§e/clearskin [jogador] §7- Reseta para o padrão Mojang.";
                case "help.uploadskin" -> "§e/uploadskin §7- Abre interface para upar um .png.";
                case "help.skinhistory" -> "§e/skinhistory §7- Abre um menu com suas skins antigas.";
                case "help.code" -> "§bO que é um $código? §7Ao fazer upload, você recebe um código de 6 letras (ex: $a1b2c). Pode compartilhar para outros usarem sua skin!";
                case "reset.warn1" -> "§c§lAVISO:§c Executar este comando DELETARÁ todas as configurações, skins salvas e históricos! Todos perderão as skins na hora!";
                case "reset.warn2" -> "§cDigite §e/zenmerex reset confirm §cpara executar esta ação.";
                case "reset.start" -> "§eIniciando Reset Completo...";
                case "reset.done" -> "§aReset Completo! Todas as configurações e skins foram zeradas.";
                case "config.unknown" -> "§cChave de configuração desconhecida: %s";
                case "config.invalid" -> "§cFormato numérico inválido para o valor: %s";
                case "config.fail" -> "§cFalha ao salvar config! Erro: %s";
                case "config.success" -> "§aAtualizado com sucesso §e%s§a para §b%s";
                case "clear.self" -> "§aSua skin foi redefinida.";
                case "clear.other" -> "§aSkin de %s apagada.";
                case "upload.client" -> "§cVocê deve instalar o ZenmeRex no CLIENTE para fazer upload de PNGs!";
                case "skin.cooldown" -> "§cVocê deve esperar %ds antes de mudar sua skin novamente.";
                case "skin.disabled.file" -> "§cSkins por arquivo estão desativadas no servidor.";
                case "skin.code.invalid" -> "§cCódigo de skin inválido ou expirado!";
                case "skin.disabled.url" -> "§cSkins por URL estão desativadas no servidor.";
                case "skin.disabled.imgur" -> "§cSkins do Imgur estão desativadas no servidor.";
                case "skin.disabled.tl" -> "§cSkins do TLauncher estão desativadas no servidor.";
                case "skin.disabled.mojang" -> "§cSkins da Mojang estão desativadas no servidor.";
                case "skin.fetching" -> "§eBuscando skin... Por favor, aguarde.";
                case "skin.fetch_fail" -> "§cFalha ao encontrar skin para: %s";
                case "skin.success" -> "§aSkin atualizada com sucesso para %s!";
                case "history.empty" -> "§cVocê não tem histórico de skins nesta sessão.";
                case "history.item.name" -> "§eSkin #%d";
                case "history.lore.input" -> "§7Entrada: §f%s";
                case "history.lore.source" -> "§7Fonte: §b%s";
                case "history.gui_title" -> "Histórico de Skins";
                case "upload.disabled" -> "§cO upload de arquivos está desativado no servidor!";
                case "upload.code" -> "§bSeu código de skin é: %s";
                case "skin.tl_warning" -> "§c[!] §eSe você não ver sua skin, vá em configurar contas no TLauncher e ative as skins do Minecraft.net, ou desative o mod 'TL Skin and Cape'!";
                default -> null;
            };
            // Placeholders must match what callers pass. In skin.cooldown and history.item.name
            // the %d receives a number, and a mismatch throws in String.format, which tr catches.
            default: return switch (key) {
                case "about.title" -> "§6=== ZenmeRex Mod ===";
                case "about.1" -> "§7A versatile skin management mod for Forge.";
                case "about.2" -> "§7Allows dynamic skin changing from Mojang, TLauncher,";
                case "about.3" -> "§7Imgur, URLs, and Local PNG Files via MineSkin.";
                case "help.title" -> "§6=== ZenmeRex Help ===";
                case "help.skin" -> "§e/skin <url/name/$code> §7- Changes your skin.";
                case "help.setskin" -> "§e/setskin <player> <input> §7- Changes another's skin.";
                case "help.clearskin" -> "§e/clearskin [player] §7- Resets to Mojang default.";
                case "help.uploadskin" -> "§e/uploadskin §7- Opens UI to upload a local .png.";
                case "help.skinhistory" -> "§e/skinhistory §7- Opens GUI of your past skins.";
                case "help.code" -> "§bWhat is a $code? §7When you upload a file, you get a 6-letter code (e.g., $a1b2c). You can share this code with others so they can easily use your uploaded skin!";
                case "reset.warn1" -> "§c§lWARNING:§c Running this command will DELETE all configuration files, all saved player skins, and all skin histories. Everyone's skin will instantly reset!";
                case "reset.warn2" -> "§cType §e/zenmerex reset confirm §cto execute this action.";
                case "reset.start" -> "§eInitiating Hard Reset...";
                case "reset.done" -> "§aHard Reset Complete! All configurations and skins have been defaulted.";
                case "config.unknown" -> "§cUnknown config key: %s";
                case "config.invalid" -> "§cInvalid number format for value: %s";
                case "config.fail" -> "§cFailed to save config! Error: %s";
                case "config.success" -> "§aSuccessfully updated §e%s§a to §b%s";
                case "clear.self" -> "§aYour skin has been reset.";
                case "clear.other" -> "§aCleared skin for %s";
                case "upload.client" -> "§cYou must install the ZenmeRex mod on your CLIENT to upload local PNGs!";
                case "skin.cooldown" -> "§cYou must wait %ds before changing your skin again.";
                case "skin.disabled.file" -> "§cFile uploaded skins are disabled on this server.";
                case "skin.code.invalid" -> "§cInvalid or expired skin code!";
                case "skin.disabled.url" -> "§cURL skins are disabled on this server.";
                case "skin.disabled.imgur" -> "§cImgur skins are disabled on this server.";
                case "skin.disabled.tl" -> "§cTLauncher skins are disabled on this server.";
                case "skin.disabled.mojang" -> "§cMojang skins are disabled on this server.";
                case "skin.fetching" -> "§eFetching skin... Please wait.";
                case "skin.fetch_fail" -> "§cFailed to find skin for: %s";
                case "skin.success" -> "§aSkin successfully updated for %s!";
                case "history.empty" -> "§cYou have no previous skins recorded in this session.";
                case "history.item.name" -> "§eSkin #%d";
                case "history.lore.input" -> "§7Input: §f%s";
                case "history.lore.source" -> "§7Source: §b%s";
                case "history.gui_title" -> "Skin History";
                case "upload.disabled" -> "§cFile uploading is disabled on the server!";
                case "upload.code" -> "§bYour skin code is: %s";
                case "skin.tl_warning" -> "§c[!] §eIf you don't see your skin, go to configure accounts in TLauncher and enable Minecraft.net skins, or disable the 'TL Skin and Cape' mod!";
                default -> null;
            };
        }
    }
}
