package zenmerex;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

/**
 * Public API for the ZenmeRex mod. Provides methods for getting, setting, and
 * clearing player skins, as well as fetching and uploading skins.
 */
public class zenmerexAPI {

    /**
     * Returns the skin data for the given player. The player is identified by
     * UUID or by username, depending on the data manager's UUID setting.
     */
    public static SkinManager.SkinData getPlayerSkin(ServerPlayer player) {
        return ZenmeRex.dataManager.getSkin(PlayerSkinManager.identifier(player));
    }

    /** Sets a custom skin for the given player. */
    public static void setPlayerSkin(ServerPlayer player, SkinManager.SkinData skinData) {
        PlayerSkinManager.setPlayerSkin(player, skinData);
    }

    /** Clears the custom skin for the given player. */
    public static void clearPlayerSkin(ServerPlayer player) {
        PlayerSkinManager.clearPlayerSkin(player);
    }

    /** Fetches skin data synchronously from the given input string. */
    public static SkinManager.SkinData fetchSkinSync(String input) {
        return ZenmeRex.skinManager.getSkinDataSync(input);
    }

    /** Asynchronously fetches skin data from the given input string. */
    public static CompletableFuture<SkinManager.SkinData> fetchSkinAsync(String input) {
        return ZenmeRex.skinManager.getSkinFromString(input);
    }

    /** Asynchronously uploads skin image bytes and returns the resulting skin data. */
    public static CompletableFuture<SkinManager.SkinData> uploadSkinAsync(byte[] imageBytes) {
        return ZenmeRex.skinManager.upload(imageBytes);
    }
}
