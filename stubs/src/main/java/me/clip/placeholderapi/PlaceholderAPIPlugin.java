// Stand-in (stubs/) for PlaceholderAPI's plug-in class: installed by naming stubs/placeholderapi to the stand-in server.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
