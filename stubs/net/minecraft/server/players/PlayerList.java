// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Matches the name with case, while the game ignores case.
        return players.stream().filter(p -> p.getGameProfile().name().equals(name)).findFirst().orElse(null);
    }

    public void broadcastAll(Packet<?> packet) {
        players.forEach(player -> player.client.accept(packet));
    }
}
