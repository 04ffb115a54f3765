// Stand-in for Minecraft's server: its players and the one thread that runs its tasks.
package net.minecraft.server;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread serverThread = new Thread(task, "Server thread");
        serverThread.setDaemon(true);
        return serverThread;
    });

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void execute(Runnable task) {
        thread.execute(task);
    }

    /**
     * Always queues, even from the server thread itself, where Minecraft runs the task inline.
     */
    public CompletableFuture<Void> submit(Runnable task) {
        return CompletableFuture.runAsync(task, thread);
    }
}
