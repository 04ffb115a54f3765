// Stand-in for Minecraft's Permissions, as permission levels.
package net.minecraft.server.permissions;

public class Permissions {
    public static final int COMMANDS_GAMEMASTER = 2;
}
