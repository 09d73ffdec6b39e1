/* Stand-in for the Paper API (not the real one): the sounds Charity plays. */
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, BLOCK_CHEST_OPEN, BLOCK_NOTE_BLOCK_BASS, BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_LEVELUP
}
