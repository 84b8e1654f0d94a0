package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API: the one running server, and the host's part that drives it.
 * Its worlds are made before any plug-in is enabled; the first one is where players join.
 */
public class Server {

	private final File pluginsFolder;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File pluginsFolder, String... worldNames) {
		this.pluginsFolder = pluginsFolder;
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * The online player of that name, else an offline one with that name.
	 */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = players.get(name);
		return player != null ? player : () -> name;
	}

	/**
	 * Gives the plug-in plugins/NAME as its data folder and enables it.
	 */
	public void enable(String name, JavaPlugin plugin) {
		plugin.init(this, new File(pluginsFolder, name));
		pluginManager.enablePlugin(name, plugin);
	}

	/**
	 * Loads a plug-in jar by its plugin.yml, in a class loader of its own that looks in the jar
	 * first, so every load starts with fresh static state, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File jar) throws IOException, ReflectiveOperationException {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}

			@Override
			public URL getResource(String name) {
				URL own = findResource(name);
				return own != null ? own : super.getResource(name);
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		((Map<String, Object>) description.get("commands")).keySet().forEach(command -> commands.put(command, plugin));
		enable((String) description.get("name"), plugin);
		return plugin;
	}

	public void disable() {
		pluginManager.disablePlugins();
	}

	/**
	 * The player joins in the first world, or comes back where it left, and the join event fires.
	 */
	public Player join(String name, String... permissions) {
		Player player = players.computeIfAbsent(name, n -> new Player(n, worlds.values().iterator().next().getSpawnLocation(), permissions));
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * A "/label args..." line goes to onCommand of the plug-in whose plugin.yml lists the label.
	 */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).trim().split("\\s+");
		String label = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(label);
		if (plugin == null) {
			sender.sendMessage("Unknown command.");
		} else {
			plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			block.setType(Material.AIR);
		}
	}

	public void placeBlock(Player player, Block block, Material type) {
		Material before = block.getType();
		block.setType(type);
		BlockPlaceEvent event = new BlockPlaceEvent(block, player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			block.setType(before);
		}
	}
}
