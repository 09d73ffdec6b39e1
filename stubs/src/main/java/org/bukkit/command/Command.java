/* Stand-in for the Paper API (not the real one): a registered command. */
package org.bukkit.command;

public abstract class Command {
}
