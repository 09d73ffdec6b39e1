/* Stand-in for a Paper server's player (not the real one): keeps the messages and sounds it receives. */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandinPlayer implements Player {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<Sound> sounds = new CopyOnWriteArrayList<>();
    final Map<String, Boolean> granted = new HashMap<>();
    private final StandinServer server;
    private final String name;
    private final boolean op;
    private final boolean played;
    private final StandinInventory inventory = new StandinInventory(36, "Inventory");
    private InventoryView view;

    StandinPlayer(StandinServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.played = server.seen(getUniqueId()).exists();
    }

    /** The UUID an offline-mode server gives this name. */
    static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return offlineId(name); }
    @Override public boolean isOnline() { return true; }
    @Override public boolean isOp() { return op; }
    @Override public boolean hasPlayedBefore() { return played; }
    @Override public boolean hasPermission(String permission) { return server.allows(this, permission); }
    @Override public PlayerInventory getInventory() { return inventory; }
    /**
     * Always a fresh default location, unlike Paper, which gives where the player stands.
     */
    @Override public Location getLocation() { return new Location(); }
    @Override public World getWorld() { return server; }
    @Override public InventoryView getOpenInventory() { return view; }

    /** Grants a permission; "-name" takes it away even where plugin.yml gives it by default. */
    public void grant(String permission) { granted.put(permission.replaceFirst("^-", ""), !permission.startsWith("-")); }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        if (StandinServer.echo) System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    /**
     * Only the sound is kept; location, volume and pitch are ignored, where Paper plays the sound
     * at that location.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        if (StandinServer.echo) System.out.println("[" + name + "] sound " + sound);
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new StandinInventory.View(top, inventory, ((StandinInventory) top).title);
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView old = view;
        view = null;
        if (old != null) server.callEvent(new InventoryCloseEvent(old, this));
    }

    /** A left or right click on a raw slot of the open view; returns whether it was cancelled. */
    public boolean click(int rawSlot, boolean right) {
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, this, right);
        if (view != null) server.callEvent(event);
        return event.isCancelled();
    }
}
