/* Stand-in for the Paper API (not the real one): a place in a world; the stand-in server has no world. */
package org.bukkit;

public class Location {
}
