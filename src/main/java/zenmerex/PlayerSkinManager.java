/*
 * Swaps the skin textures in a player's game profile and makes clients show the change. Setting a
 * skin records the player's original textures once per run, puts in the new signed textures, and
 * saves the skin under the player's key unless saving is disabled. Clearing restores the recorded
 * textures and deletes the saved entry. replaceTextures builds a new profile with the textures
 * replaced, sets it into the player by reflection, and then re-sends the player's tab-list entry
 * to everyone.
 */
package zenmerex;

import com.google.common.collect.LinkedHashMultimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;

public class PlayerSkinManager {
    // The textures each player had before its first change in this run
    private static final Map<UUID, Collection<Property>> ORIGINAL_TEXTURES = new HashMap<>();

    public static void setPlayerSkin(ServerPlayer player, SkinManager.SkinData skinData) {
        // computeIfAbsent keeps only the first record, so after several changes clearing still
        // returns to the textures from before the first one; List.copyOf snapshots the values.
        ORIGINAL_TEXTURES.computeIfAbsent(player.getUUID(), k -> List.copyOf(player.getGameProfile().properties().get("textures")));
        replaceTextures(player, List.of(new Property("textures", skinData.getValue(), skinData.getSignature())));
        // Saving honours disable_saving, but clearing always deletes the saved entry.
        if (!ZenmeRex.dataManager.disableSaving) {
            ZenmeRex.dataManager.setSkin(identifier(player), skinData);
        }
    }

    public static void clearPlayerSkin(ServerPlayer player) {
        Collection<Property> original = ORIGINAL_TEXTURES.get(player.getUUID());
        // With nothing recorded this run, the current textures are put back, so only the broadcast
        // and the deletion take effect.
        replaceTextures(player, original != null ? original : player.getGameProfile().properties().get("textures"));
        ZenmeRex.dataManager.setSkin(identifier(player), null);
    }

    /** The key of a player's saved skin: its UUID or its name, by the use_uuids setting. */
    static String identifier(ServerPlayer player) {
        // After use_uuids is switched, skins saved under the other kind of key are no longer
        // found.
        return ZenmeRex.dataManager.useUuids ? player.getUUID().toString() : player.getGameProfile().name();
    }

    private static void replaceTextures(ServerPlayer player, Collection<Property> textures) {
        GameProfile old = player.getGameProfile();
        // Copies every property, so entries other than textures carry over unchanged.
        LinkedHashMultimap<String, Property> properties = LinkedHashMultimap.create(old.properties());
        // An empty collection removes the textures property entirely.
        properties.replaceValues("textures", textures);
        try {
            // GameProfile is immutable, so the player's profile is replaced as a whole
            Field field = Player.class.getDeclaredField("gameProfile");
            field.setAccessible(true);
            field.set(player, new GameProfile(old.id(), old.name(), new PropertyMap(properties)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        PlayerList players = player.level().getServer().getPlayerList();
        // Every player is sent a removal and then an initializing add for this player, so clients
        // take up the new profile.
        players.broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(player.getUUID())));
        players.broadcastAll(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(player)));
    }
}
