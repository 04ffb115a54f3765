// Stand-in for Minecraft's ChestMenu: the chest's slots, then the player's; a click swaps a slot with the carried item.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu {
    private final SimpleContainer container;
    private final Inventory playerInventory;
    private ItemStack carried = ItemStack.EMPTY;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, SimpleContainer container, int rows) {
        this.playerInventory = playerInventory;
        this.container = container;
    }

    public SimpleContainer getContainer() {
        return container;
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        boolean chest = slotId < container.getContainerSize();
        SimpleContainer slots = chest ? container : playerInventory;
        int index = chest ? slotId : slotId - container.getContainerSize();
        if (index < 0 || index >= slots.getContainerSize()) return;
        ItemStack taken = slots.getItem(index);
        slots.setItem(index, carried);
        carried = taken;
    }
}
