/*
 * Stand-in for a Paper server's console (not the real one). Starts the stand-in server in a run
 * folder (default run/), loads the plug-in jar given as the first argument, then reads lines:
 *   join NAME [op] | perm NAME [-]PERMISSION | NAME /LINE | console /LINE | hand NAME MATERIAL [AMOUNT]
 *   put NAME SLOT MATERIAL [AMOUNT] | click NAME SLOT [right] | close NAME | show NAME | tasks | stop
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Console {
    private Console() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        StandinServer.echo = true;
        StandinServer server = new StandinServer(new File(args.length > 1 ? args[1] : "run"));
        server.load(new File(args[0]).getAbsoluteFile());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    private static void run(StandinServer server, String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "":
                return;
            case "join":
                server.join(w[1], w.length > 2 && w[2].equals("op"));
                return;
            case "tasks":
                server.runRepeatingTasks();
                return;
            case "console":
                server.dispatch(server.console, line.substring(w[0].length()));
                return;
            default:
        }
        StandinPlayer player = server.getPlayer(w[w[0].matches("perm|hand|put|click|close|show") ? 1 : 0]);
        if (player == null) {
            System.out.println("no such player or line: " + line);
            return;
        }
        switch (w[0]) {
            case "perm" -> player.grant(w[2]);
            case "hand" -> player.getInventory().setItemInMainHand(stack(w, 2));
            case "put" -> player.getOpenInventory().getTopInventory().setItem(Integer.parseInt(w[2]), stack(w, 3));
            case "click" -> player.click(Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"));
            case "close" -> player.closeInventory();
            case "show" -> {
                if (player.getOpenInventory() != null) show(player.getOpenInventory().getTitle(), player.getOpenInventory().getTopInventory());
                show("inventory of " + player.getName(), player.getInventory());
            }
            default -> server.dispatch(player, line.substring(w[0].length()));
        }
    }

    private static ItemStack stack(String[] w, int at) {
        return new ItemStack(Material.valueOf(w[at].toUpperCase()), w.length > at + 1 ? Integer.parseInt(w[at + 1]) : 1);
    }

    private static void show(String title, Inventory inventory) {
        System.out.println(ChatColor.stripColor(title) + ":");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            String name = meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "";
            String lore = meta.hasLore() ? " " + meta.getLore() : "";
            System.out.println("  " + slot + ": " + item.getAmount() + " " + item.getType() + ChatColor.stripColor(name + lore));
        }
    }
}
