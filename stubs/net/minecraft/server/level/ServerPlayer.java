// Stand-in for Minecraft's ServerPlayer: what it receives (messages, packets) goes to its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;
import java.util.stream.IntStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    private final boolean op;
    private int containerCounter;
    public Consumer<Object> client = received -> {};

    public ServerPlayer(MinecraftServer server, GameProfile profile, boolean op) {
        super(profile);
        this.level = new ServerLevel(server);
        this.op = op;
    }

    public ServerLevel level() {
        return level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level.getServer(), this, new PermissionSet(op ? Permissions.COMMANDS_GAMEMASTER : 0), client::accept);
    }

    public void sendSystemMessage(Component message) {
        client.accept(message);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        client.accept(message);
    }

    public void openMenu(MenuProvider provider) {
        // Unlike Minecraft, the id never cycles back after 100, and the items travel in the open
        // packet instead of a separate contents packet.
        containerMenu = provider.createMenu(++containerCounter, inventory, this);
        SimpleContainer chest = containerMenu.getContainer();
        client.accept(new ClientboundOpenScreenPacket(containerCounter, provider.getDisplayName(), IntStream.range(0, chest.getContainerSize()).mapToObj(chest::getItem).toList()));
    }
}
