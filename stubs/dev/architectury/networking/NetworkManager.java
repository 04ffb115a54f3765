// Stand-in for Architectury's NetworkManager: the local client's payloads go through their codec to the C2S receiver.
package dev.architectury.networking;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> RECEIVERS = new HashMap<>();

    public enum Side { S2C, C2S }

    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type, StreamCodec<ByteBuf, T> codec, NetworkReceiver<T> receiver) {
        // Side is ignored: sendToServer encodes and decodes in-process and calls the receiver at
        // once, with the local client's player, where Architectury sends over the connection.
        RECEIVERS.put(type, payload -> {
            ByteBuf buffer = Unpooled.buffer();
            codec.encode(buffer, (T) payload);
            ServerPlayer player = Minecraft.getInstance().player;
            receiver.receive(codec.decode(buffer), new PacketContext() {
                public Player getPlayer() {
                    return player;
                }

                public void queue(Runnable task) {
                    player.level().getServer().execute(task);
                }
            });
        });
    }

    public static void sendToServer(CustomPacketPayload payload) {
        RECEIVERS.get(payload.type()).accept(payload);
    }
}
