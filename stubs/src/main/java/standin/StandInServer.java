// Stand-in (stubs/) for a Minecraft server: loads plug-ins from their plugin.yml, runs their tasks as ticks
// pass, and reads console lines from standard input that act as players too.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	private final String version;
	private final PrintStream out;
	private final List<World> worlds = new ArrayList<>();
	private final StandInScoreboard scoreboard = new StandInScoreboard();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<File> pluginFiles = new ArrayList<>();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public String getName() {
			return "CONSOLE";
		}
		
		public boolean hasPermission(final String name) {
			return true;
		}
		
		public void sendMessage(final String message) {
			print(message);
		}
	};
	
	public StandInServer(final String version, final PrintStream out) {
		this.version = version;
		this.out = out;
		worlds.add(new StandInWorld("world"));
		worlds.add(new StandInWorld("world_nether"));
		Bukkit.setServer(this);
	}
	
	/** java -Dminecraft.version=1.14.4 -jar stubs.jar [plug-in jar or folder holding plugin.yml]... */
	public static void main(final String[] args) throws Exception {
		final StandInServer server = new StandInServer(System.getProperty("minecraft.version", "1.14.4"), System.out);
		
		for(final String file : args) {
			server.load(new File(file));
		}
		
		server.runTicks();
		
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.console(line);
		}
	}
	
	/** Prints a message, without its colour codes. */
	void print(final String message) {
		out.println(message.replaceAll("\u00A7.", ""));
	}
	
	/** Loads a plug-in from a jar or a folder holding its plugin.yml: creates its main class, registers its commands and calls onEnable. */
	public void load(final File file) {
		try {
			final URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
			final Map<String, Object> yml;
			
			try(InputStream in = loader.findResource("plugin.yml").openStream()) {
				yml = new Yaml().load(in);
			}
			
			final Plugin plugin = (Plugin)loader.loadClass((String)yml.get("main")).getDeclaredConstructor().newInstance();
			@SuppressWarnings("unchecked")
			final Map<String, Map<String, List<String>>> cmds = (Map<String, Map<String, List<String>>>)yml.get("commands");
			
			if(cmds != null) {
				for(final Map.Entry<String, Map<String, List<String>>> cmd : cmds.entrySet()) {
					final PluginCommand command = new PluginCommand();
					// Unlike Bukkit, no fallback label with the plug-in's name as prefix is
					// registered, and a later command or alias of the same name replaces the
					// earlier one instead of yielding to it.
					commands.put(cmd.getKey().toLowerCase(), command);
					
					if(cmd.getValue() == null || cmd.getValue().get("aliases") == null) continue;
					
					for(final String alias : cmd.getValue().get("aliases")) {
						commands.put(alias.toLowerCase(), command);
					}
				}
			}
			
			if(!pluginFiles.contains(file)) pluginFiles.add(file);
			// Unlike Bukkit, onLoad is never called and depend or softdepend are not read, so
			// plug-ins are enabled in the order they are loaded.
			plugins.put((String)yml.get("name"), plugin);
			((JavaPlugin)plugin).onEnable();
		}catch(Exception e) {
			e.printStackTrace(out);
		}
	}
	
	/** Unloads every plug-in, with its listeners, commands and tasks, and loads it again; worlds, entities and the scoreboard stay. */
	public void reload() {
		// Unlike Bukkit's reload, no plug-in's onDisable is called before its commands, listeners
		// and tasks are dropped.
		plugins.clear();
		commands.clear();
		handlers.clear();
		tasks.clear();
		
		for(final File file : pluginFiles) {
			load(file);
		}
	}
	
	/** Lets ticks pass, running each task when it is due, until no task is left. */
	public void runTicks() {
		while(!tasks.isEmpty()) {
			tick++;
			
			for(final Task task : new ArrayList<>(tasks)) {
				if(task.due > tick) continue;
				
				tasks.remove(task);
				
				try {
					task.runnable.run();
				}catch(RuntimeException e) {
					e.printStackTrace(out);
				}
			}
		}
	}
	
	/** Carries out one console line, then lets time pass. */
	public void console(final String line) {
		final String[] words = line.trim().split(" +");
		final StandInPlayer player = words.length > 1 ? players.get(words[1]) : null;
		
		try {
			switch(words[0]) {
				case "join":
					players.put(words[1], new StandInPlayer(words[1], new Location(worlds.get(0), 0, 64, 0)));
					players.get(words[1]).op = words.length > 2 && words[2].equals("op");
					print(words[1] + " joined the game");
					break;
				case "perm":
					player.permissions.add(words[2]);
					break;
				case "sneak":
					player.sneaking = words[2].equals("on");
					break;
				case "goto":
					final World world = words.length > 5 ? world(words[5]) : player.getWorld();
					player.moveTo(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
					break;
				case "chat":
					final String typed = line.trim().split(" +", 3)[2];
					player.performCommand(typed.startsWith("/") ? typed.substring(1) : typed);
					break;
				case "click":
					click(player, words[2].equals("left"));
					break;
				case "reload":
					reload();
					break;
				case "entities":
					entities();
					break;
				default:
					if(!words[0].isEmpty()) dispatchCommand(console, line.trim());
			}
		}catch(RuntimeException e) {
			e.printStackTrace(out);
		}
		
		runTicks();
	}
	
	private World world(final String name) {
		for(final World world : worlds) {
			if(((StandInWorld)world).name.equals(name)) return world;
		}
		
		throw new IllegalArgumentException("No world " + name);
	}
	
	/**
	 * The player clicks the nearest armor stand in its world: a right click is sent once for each hand (only the main one
	 * before 1.9); a left click that nothing cancels breaks one that is not invulnerable.
	 */
	private void click(final StandInPlayer player, final boolean left) {
		ArmorStand nearest = null;
		double nearestDistance = Double.MAX_VALUE;
		
		for(final Entity entity : player.getWorld().getEntities()) {
			if(!(entity instanceof ArmorStand)) continue;
			
			final Location a = entity.getLocation(), b = player.getLocation();
			final double distance = Math.pow(a.getX() - b.getX(), 2) + Math.pow(a.getY() - b.getY(), 2) + Math.pow(a.getZ() - b.getZ(), 2);
			
			if(distance < nearestDistance) {
				nearest = (ArmorStand)entity;
				nearestDistance = distance;
			}
		}
		
		if(nearest == null) {
			print("No armor stand in " + player.getName() + "'s world");
			return;
		}
		
		if(!left) {
			callEvent(new PlayerInteractAtEntityEvent(player, nearest, EquipmentSlot.HAND));
			if(!version.startsWith("1.8")) callEvent(new PlayerInteractAtEntityEvent(player, nearest, EquipmentSlot.OFF_HAND));
			return;
		}
		
		final EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, nearest);
		callEvent(event);
		
		if(!event.isCancelled() && !nearest.isInvulnerable()) {
			nearest.remove();
			print(player.getName() + " broke the armor stand " + nearest.getUniqueId());
		}
	}
	
	private void entities() {
		for(final World world : worlds) {
			for(final Entity e : world.getEntities()) {
				final Location l = e.getLocation();
				final String entry = e instanceof Player ? e.getName() : e.getUniqueId().toString();
				
				print(((StandInWorld)world).name + " (" + l.getX() + ", " + l.getY() + ", " + l.getZ() + ") " + e.getType() + " " + e.getUniqueId()
					+ " name=" + e.getCustomName() + " visible=" + ((StandInEntity)e).isVisible() + " invulnerable=" + e.isInvulnerable()
					+ " gravity=" + e.hasGravity() + " team=" + scoreboard.getEntryTeam(entry));
			}
		}
	}
	
	@Override
	public String getVersion() {
		return "git-StandIn (MC: " + version + ")";
	}
	
	@Override
	public List<World> getWorlds() {
		return worlds;
	}
	
	@Override
	public PluginManager getPluginManager() {
		return this;
	}
	
	@Override
	public ScoreboardManager getScoreboardManager() {
		return scoreboard;
	}
	
	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}
	
	@Override
	public PluginCommand getPluginCommand(final String name) {
		return commands.get(name.toLowerCase());
	}
	
	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}
	
	/** Runs a plug-in's command found by name or alias, or the server's say; the rest of the line is split on spaces. */
	@Override
	public boolean dispatchCommand(final CommandSender sender, final String commandLine) {
		final String[] words = commandLine.split(" ");
		final String label = words[0].toLowerCase();
		final String[] args = Arrays.copyOfRange(words, 1, words.length);
		final PluginCommand command = commands.get(label);
		
		if(command != null) {
			try {
				// Unlike Bukkit, the command's permission is not tested first, and a false result
				// is returned without sending the command's usage message.
				return command.getExecutor().onCommand(sender, command, label, args);
			}catch(RuntimeException e) {
				e.printStackTrace(out);
				return false;
			}
		}
		
		if(!label.equals("say")) {
			sender.sendMessage("Unknown command");
			return false;
		}
		
		final String text = "[" + sender.getName() + "] " + String.join(" ", args);
		
		for(final Player player : players.values()) {
			player.sendMessage(text);
		}
		
		console.sendMessage(text);
		return true;
	}
	
	@Override
	public void registerEvents(final Listener listener, final Plugin plugin) {
		for(final Method method : listener.getClass().getMethods()) {
			if(!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) continue;
			
			method.setAccessible(true);
			// Unlike Bukkit, the priority and ignoreCancelled of the annotation are not read:
			// handlers run in the order they were registered, cancelled events included.
			handlers.add(new SimpleEntry<>(listener, method));
		}
	}
	
	@Override
	public boolean isPluginEnabled(final String name) {
		return plugins.containsKey(name);
	}
	
	/** Hands the event to every registered handler whose parameter type the event is an instance of. */
	@Override
	public void callEvent(final Event event) {
		for(final Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
			if(!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
			
			try {
				handler.getValue().invoke(handler.getKey(), event);
			}catch(ReflectiveOperationException e) {
				e.printStackTrace(out);
			}
		}
	}
	
	@Override
	public BukkitTask runTaskLater(final Plugin plugin, final Runnable runnable, final long delay) {
		// The plugin argument is ignored, where Bukkit rejects a null or disabled plug-in.
		final Task task = new Task(runnable, tick + Math.max(1, delay));
		tasks.add(task);
		return task;
	}
	
	private static class Task implements BukkitTask {
	
		final Runnable runnable;
		final long due;
		
		Task(final Runnable runnable, final long due) {
			this.runnable = runnable;
			this.due = due;
		}
	}
}
