/*
 * Stand-in for a Paper server (not the real one): loads a plug-in by its plugin.yml from a jar or
 * the classpath into plugins/<name>, registers its commands and listeners, runs typed command
 * lines, lets players join by name (offline-mode UUIDs) and answers permissions with the
 * plugin.yml defaults. Both schedulers run on one real executor; runRepeatingTasks runs every
 * repeating task at once. It is also the one world, which keeps the stacks dropped in it; a player
 * who has joined is remembered in world/playerdata, as a server does.
 */
package standin;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, World, PluginManager, BukkitScheduler, AsyncScheduler {
    /** Print what players and the console receive (the console program sets it). */
    public static volatile boolean echo;
    public final ConsoleSender console = new ConsoleSender();
    /** Stacks dropped on the ground, in order. */
    public final List<ItemStack> dropped = new CopyOnWriteArrayList<>();
    private final File folder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> repeating = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "Standin Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    /** A server in {@code folder}; no bStats server can be reached here, so bStats starts disabled. */
    public StandinServer(File folder) throws IOException {
        this.folder = folder;
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        Bukkit.setServer(this);
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource("plugin.yml") : loader.getResource("plugin.yml");
        Map<String, Object> yml;
        try (InputStream in = url.openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        String main = (String) yml.get("main");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(folder, "plugins/" + name));
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command.toLowerCase(), new PluginCommand(plugin)));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
                .forEach((permission, entry) -> permissionDefaults.put(permission, String.valueOf(entry.get("default"))));
        plugins.put(name, plugin);
        logger.info("Enabling " + name + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
        return plugin;
    }

    /** Loads a plug-in jar as a server loads plugins/. */
    public JavaPlugin load(File jar) throws Exception {
        return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /** Disables every plug-in and stops the scheduler. */
    public void stop() {
        // Plug-ins are disabled in load order and their listeners stay registered, unlike Paper,
        // which disables plug-ins in reverse order and unregisters each one's listeners.
        plugins.values().forEach(plugin -> plugin.setEnabled(false));
        executor.shutdownNow();
    }

    public StandinPlayer join(String name, boolean op) {
        StandinPlayer player = new StandinPlayer(this, name, op);
        players.put(name, player);
        seen(player.getUniqueId()).getParentFile().mkdirs();
        try { seen(player.getUniqueId()).createNewFile(); } catch (IOException e) { throw new UncheckedIOException(e); }
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Only an exact, case-sensitive name is found here, unlike Paper's Server.getPlayer, which
     * ignores case and falls back to the closest matching name prefix.
     */
    public StandinPlayer getPlayer(String name) { return players.get(name); }

    /** The file kept for a player who has joined this server. */
    File seen(UUID id) { return new File(folder, "world/playerdata/" + id + ".dat"); }

    /** Runs a typed line such as "/ch give" through the executor of the command it names. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        // Only the names listed under commands in plugin.yml are looked up; aliases and the
        // plugin:command form that Paper accepts give the unknown-command reply.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Calls every @EventHandler whose parameter fits the event. */
    public void callEvent(Object event) {
        // Handlers run in the order reflection lists them, with no regard to priority or
        // ignoreCancelled, and only methods declared on the listener's own class are found; Paper
        // sorts handlers by priority.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause() == null ? e : e.getCause());
                    }
                }
            }
        }
    }

    boolean allows(StandinPlayer player, String permission) {
        if (player.granted.containsKey(permission)) return player.granted.get(permission);
        // A default of notop is read as false for everyone here, and child permissions are not
        // expanded, unlike Paper, where notop gives the permission to every non-op.
        String def = permissionDefaults.getOrDefault(permission, "op");
        return def.equals("true") || def.equals("op") && player.isOp();
    }

    /** Runs every repeating task now, in this thread. */
    public void runRepeatingTasks() { repeating.forEach(Runnable::run); }

    @Override public String getName() { return "Standin"; }
    @Override public String getVersion() { return "standin"; }
    @Override public boolean getOnlineMode() { return false; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    @Override public Logger getLogger() { return logger; }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public AsyncScheduler getAsyncScheduler() { return this; }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    @Override public Plugin getPlugin(String name) { return plugins.get(name); }
    @Override public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name) ? players.get(name) : new Offline(StandinPlayer.offlineId(name), name, seen(StandinPlayer.offlineId(name)).exists());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
                .map(p -> (OfflinePlayer) p).orElse(new Offline(id, null, seen(id).exists()));
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandinInventory(size, title); }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Nothing spawns and the location is ignored; the stack is only recorded in the list, and
        // the returned Item has no entity behind it.
        dropped.add(item);
        if (echo) System.out.println("dropped " + item.getAmount() + " " + item.getType());
        return new Item() { };
    }

    @Override
    public int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The task runs at once on a pool thread, unlike Paper, which runs it on the main server
        // thread at the next tick.
        executor.execute(task);
        return new BukkitTask() { };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return runTask(plugin, task); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        repeating.add(task);
        executor.scheduleAtFixedRate(task, delay * 50, Math.max(1, period) * 50, TimeUnit.MILLISECONDS);
        return new BukkitTask() { };
    }

    @Override
    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delay, TimeUnit unit) {
        ScheduledTask handle = new ScheduledTask() { };
        executor.schedule(() -> task.accept(handle), delay, unit);
        return handle;
    }

    @Override
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelay, long period, TimeUnit unit) {
        ScheduledTask handle = new ScheduledTask() { };
        Runnable run = () -> task.accept(handle);
        repeating.add(run);
        executor.scheduleAtFixedRate(run, initialDelay, Math.max(1, period), unit);
        return handle;
    }

    /** A player who is not online. */
    record Offline(UUID getUniqueId, String getName, boolean hasPlayedBefore) implements OfflinePlayer {
        @Override public boolean isOnline() { return false; }
    }

    /** The server console: holds every permission; keeps what it receives. */
    public static class ConsoleSender implements CommandSender {
        public final List<String> messages = new CopyOnWriteArrayList<>();

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            if (echo) System.out.println(message);
        }

        @Override public boolean hasPermission(String permission) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    }
}
