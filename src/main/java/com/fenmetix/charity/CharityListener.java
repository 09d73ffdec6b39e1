/*
 * Forwards every inventory click on the server, whatever inventory it happens in, to
 * CharityGUI.handleClick along with the plugin; no filtering happens in this class.
 */
package com.fenmetix.charity;

import com.fenmetix.charity.gui.CharityGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Listener for Charity GUI inventory clicks.
 */
public class CharityListener implements Listener {
    private final Charity plugin;

    public CharityListener(Charity plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        CharityGUI.handleClick(event, plugin);
    }
}
