// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket: the profiles of the players it adds.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public record ClientboundPlayerInfoUpdatePacket(List<GameProfile> entries) implements Packet<Object> {
    /**
     * Keeps only each player's profile, while the game's packet also carries actions, game mode
     * and latency.
     */
    public static ClientboundPlayerInfoUpdatePacket createPlayerInitializing(Collection<ServerPlayer> players) {
        return new ClientboundPlayerInfoUpdatePacket(players.stream().map(ServerPlayer::getGameProfile).toList());
    }
}
