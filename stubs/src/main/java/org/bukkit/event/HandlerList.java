// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.event;

/** Kept by each event type; the stand-in's plugin manager finds handlers by their parameter type instead. */
public class HandlerList {
}
