/* Stand-in for the Paper API (not the real one): a stack lying on the ground. */
package org.bukkit.entity;

public interface Item {
}
