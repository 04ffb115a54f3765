// Stand-in for Minecraft's Player, which keeps its GameProfile in the private field gameProfile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

/**
 * Minecraft resets containerMenu to the player's inventoryMenu; this stub sets null.
 */
public abstract class Player {
    private GameProfile gameProfile;
    public final Inventory inventory = new Inventory();
    public ChestMenu containerMenu;

    protected Player(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public UUID getUUID() {
        return gameProfile.id();
    }

    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public void closeContainer() {
        containerMenu = null;
    }
}
