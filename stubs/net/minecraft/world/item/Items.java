// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public class Items {
    public static final Item PLAYER_HEAD = new Item("player_head");
}
