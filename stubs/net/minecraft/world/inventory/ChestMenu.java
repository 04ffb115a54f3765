// Stand-in for Minecraft's ChestMenu: the chest's container; the default click moves no items here.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu {
    private final SimpleContainer container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, SimpleContainer container, int rows) {
        this.container = container;
    }

    public SimpleContainer getContainer() {
        return container;
    }

    /**
     * Empty here, unlike Minecraft's menu, which moves items.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
    }
}
