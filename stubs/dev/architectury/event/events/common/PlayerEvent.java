// Stand-in for Architectury's PlayerEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.level.ServerPlayer;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event<>(PlayerJoin.class);

    interface PlayerJoin {
        void join(ServerPlayer player);
    }
}
