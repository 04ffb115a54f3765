// Stands in for the game launching the mod as a singleplayer host with a local client; reads lines from standard input.
package zenmerex.example;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.client.ClientCommandRegistrationEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

import zenmerex.ZenmeRex;

/**
 * Drives the mod the way a game session would. The constructor gathers the registered server and
 * client commands, and each input line is routed to a join, the console, a screen button, a menu
 * click or a command. settle() then waits until everything the line started has finished and
 * printed.
 */
public class Host {
    /**
     * Snapshot of the threads alive when the host is built; settle() joins only non-daemon threads
     * missing from it.
     */
    private final Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final CommandDispatcher<ClientCommandRegistrationEvent.ClientCommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final PrintStream out;
    /**
     * Last screen text printed; settle() prints a screen line only when it differs, so an
     * unchanged screen is not repeated.
     */
    private String lastScreen = "[screen] closed";

    public Host(PrintStream out) {
        this.out = out;
        // Minecraft.getInstance() is a static singleton, so any player or screen left from an
        // earlier host is cleared first.
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        // Firing both registration events fills these dispatchers with whatever listeners are
        // already registered, so start() must run before the constructor. The other arguments are
        // passed as null.
        CommandRegistrationEvent.EVENT.invoker().register(commands, null, null);
        ClientCommandRegistrationEvent.EVENT.invoker().register(clientCommands, null);
    }

    /** The mod's start, as the loader calls it on a client. */
    public static void start() {
        // Set before init() so that code run from init sees a client environment.
        Platform.environment = Env.CLIENT;
        ZenmeRex.init();
    }

    public static void main(String[] args) throws Exception {
        start();
        Host host = new Host(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input, and each trimmed line is handled and settled before the next
        // is read.
        for (String line; (line = in.readLine()) != null; ) {
            host.line(line.trim());
        }
    }

    public void line(String line) {
        // The limit of 3 keeps the tail in one piece: for 'alice click 5' the words are alice,
        // click and 5, and rest becomes 'click 5'.
        String[] words = line.split(" ", 3);
        String rest = line.substring(words[0].length()).trim();
        // The first word names the acting player. 'client' means the local player; any other word
        // is looked up by name and is null for unknown names and for keywords such as join and
        // console.
        ServerPlayer player = words[0].equals("client") ? Minecraft.getInstance().player : server.getPlayerList().getPlayerByName(words[0]);
        try {
            if (words[0].equals("join")) {
                // 'join bob op' joins bob as an operator, and 'join bob' joins him without op.
                join(words[1], line.endsWith(" op"));
            } else if (words[0].equals("console")) {
                // The console gets permission level 4 but no player, and its messages print tagged
                // as console.
                command(new CommandSourceStack(server, null, new PermissionSet(4), message -> print("console", message)), "console", rest);
            } else if (rest.startsWith("press ")) {
                // Buttons are numbered from 1 in the input, hence the -1: 'client press 2' presses
                // the second child of the open screen. No screen or a bad number throws and is
                // reported below.
                Minecraft.getInstance().screen.children().get(Integer.parseInt(words[2]) - 1).onPress();
            } else if (rest.startsWith("click ")) {
                // Menu clicks must run on the server thread, so they are submitted and joined. A
                // failure inside the task is rethrown by join() as a CompletionException, which
                // the catch below reports.
                server.submit(() -> player.containerMenu.clicked(Integer.parseInt(words[2]), 0, ClickType.PICKUP, player)).join();
            } else if (!line.isEmpty()) {
                if (words[0].equals("client")) {
                    try {
                        // substring(1) drops the leading slash. A line the client tree cannot
                        // parse throws CommandSyntaxException, and the line then falls through to
                        // the server.
                        clientCommands.execute(rest.substring(1), new ClientCommandRegistrationEvent.ClientCommandSourceStack() {});
                        // A null rest marks the line as handled, so it is not also sent to the
                        // server.
                        rest = null;
                    } catch (CommandSyntaxException notForTheClient) {
                        // the server's commands go to the server as the local player
                    }
                }
                // Runs as the named player. When the first word matches no player, player is null,
                // and the resulting NullPointerException is reported below.
                if (rest != null) command(player.createCommandSourceStack(), player.getGameProfile().name(), rest);
            }
        } catch (RuntimeException e) {
            // A failing line is reported and input continues; settle() still runs afterwards.
            out.println("[host] cannot do '" + line + "': " + e);
        }
        settle();
    }

    private void join(String name, boolean op) {
        // The UUID is derived from the name alone, so the same name gets the same UUID on every
        // run.
        ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name), op);
        // Everything the server sends this player is printed, tagged with the player's name.
        player.client = received -> print(name, received);
        // The first player to join becomes the local client's player.
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().player = player;
        // The player is added and PLAYER_JOIN is fired on the server thread. join() waits, so join
        // listeners finish before the next line.
        server.submit(() -> {
            server.getPlayerList().getPlayers().add(player);
            PlayerEvent.PLAYER_JOIN.invoker().join(player);
        }).join();
    }

    /**
     * The command text still carries its slash, which substring(1) drops. Parse errors go back to
     * the caller as a message instead of escaping as an exception.
     */
    private void command(CommandSourceStack source, String name, String command) {
        server.submit(() -> {
            try {
                commands.execute(command.substring(1), source);
            } catch (CommandSyntaxException e) {
                print(name, Component.literal(e.getMessage()));
            }
        }).join();
    }

    private void print(String name, Object received) {
        // Chat components print as text, an open-menu packet prints its title and each non-empty
        // slot, and any other object prints via toString.
        if (received instanceof Component message) {
            out.println("[to " + name + "] " + message.getString());
        } else if (received instanceof ClientboundOpenScreenPacket menu) {
            out.println("[to " + name + "] menu '" + menu.title().getString() + "'");
            for (int slot = 0; slot < menu.items().size(); slot++) {
                ItemStack item = menu.items().get(slot);
                if (item.isEmpty()) continue;
                // The slot text is the item's custom name, followed by each lore line after ' | '.
                StringBuilder text = new StringBuilder(item.get(DataComponents.CUSTOM_NAME).getString());
                item.get(DataComponents.LORE).lines().forEach(lore -> text.append(" | ").append(lore.getString()));
                out.println("[to " + name + "]   slot " + slot + ": " + text);
            }
        } else {
            out.println("[to " + name + "] packet " + received);
        }
    }

    /**
     * Waits for the fetches and uploads under way, and for what they hand to the client and the server, so that each line is done
     * before the next. Async tasks run in the common pool only when its parallelism is above one: .mvn/jvm.config and the pom set it.
     */
    public void settle() {
        try {
            // Joins every non-daemon thread started since the host was built, except this one, so
            // work on plain threads ends first.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!thread.isDaemon() && !threadsBefore.contains(thread) && thread != Thread.currentThread()) thread.join();
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // A second round picks up async work or tasks queued by the first round's client tasks,
        // tick or server tasks.
        for (int round = 0; round < 2; round++) {
            // Waits up to a minute for the common pool, where the skin futures run, to go idle.
            ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
            Minecraft minecraft = Minecraft.getInstance();
            // Client tasks queued by async callbacks run here on the host's thread, followed by
            // one client tick.
            minecraft.runAllTasks();
            ClientTickEvent.CLIENT_POST.invoker().tick(minecraft);
            String screen = "[screen] closed";
            if (minecraft.screen != null) {
                GuiGraphics graphics = new GuiGraphics();
                // The screen is rendered into a text-collecting GuiGraphics, and its lines are
                // joined with ' | '.
                minecraft.screen.render(graphics, 0, 0, 0);
                screen = "[screen] " + String.join(" | ", graphics.lines);
            }
            if (!screen.equals(lastScreen)) out.println(screen);
            lastScreen = screen;
            // Submitting and joining an empty task waits for every task queued on the server
            // thread before it, since that thread runs tasks in order.
            server.submit(() -> {}).join();
        }
    }
}
