// Stand-in for Minecraft's ClientboundOpenScreenPacket, carrying the menu's items too.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundOpenScreenPacket(int containerId, Component title, List<ItemStack> items) implements Packet<Object> {
}
