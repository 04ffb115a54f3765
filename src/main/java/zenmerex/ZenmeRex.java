/*
 * Sets up the mod. It creates the settings and skin store and the skin fetcher that other classes
 * reach through the static fields, then registers the commands, a receiver for skins uploaded by
 * clients and a join listener, and finally runs ModCommands.init. On join a saved skin is
 * reapplied if there is one, and otherwise the automatic skin logic runs. init must run before
 * those fields are used.
 */
package zenmerex;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.server.level.ServerPlayer;

public class ZenmeRex {
    public static DataManager dataManager;
    public static SkinManager skinManager;

    public static void init() {
        dataManager = new DataManager(Platform.getConfigFolder().toFile());
        skinManager = new SkinManager();

        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> ModCommands.register(dispatcher));
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ModCommands.UploadSkinPayload.TYPE, ModCommands.UploadSkinPayload.CODEC,
                (payload, context) -> context.queue(() -> ModCommands.UploadSkinPayload.handleServerSide(payload, (ServerPlayer) context.getPlayer())));
        PlayerEvent.PLAYER_JOIN.register(player -> {
            SkinManager.SkinData saved = zenmerexAPI.getPlayerSkin(player);
            if (saved != null) {
                zenmerexAPI.setPlayerSkin(player, saved);
            } else {
                ModCommands.applyAutoSkin(player);
            }
        });

        ModCommands.init();
    }
}
