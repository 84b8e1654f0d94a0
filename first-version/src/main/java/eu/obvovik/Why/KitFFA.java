/*
 * Serves as the plugin entry point. On enable it registers the listeners, prepares config.yml,
 * Kit.yml and Spawns.yml, and then loads kits and spawns from those files. It owns the two file
 * wrappers, which Kit and Spawn reach through getInstance. It also handles the ffa command, whose
 * subcommands create kits, add or remove spawns and reload the main configuration.
 */
package eu.obvovik.Why;

import eu.obvovik.Why.files.KitFile;
import eu.obvovik.Why.files.SpawnFile;
import eu.obvovik.Why.managers.Events;
import eu.obvovik.Why.managers.Kit;
import eu.obvovik.Why.managers.Spawn;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class KitFFA extends JavaPlugin implements Listener{

	public static final String prefix = "KitFFA » ";
	
	/**
	 * Set in the constructor, so it is available before onEnable; plugin is only set once onEnable
	 * runs.
	 */
	public static KitFFA instance;
	public static KitFFA plugin;
	
	public final KitFile kitConfig = new KitFile();
	public final SpawnFile spawnConfig =  new SpawnFile();
	
	public static KitFFA getInstance() {
		return instance;
	}
	
	public KitFFA() {
		instance = this;
	}
	
	@Override
	public void onEnable() {
		plugin = this;
		
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new Events(), this);
		Bukkit.getConsoleSender().sendMessage( prefix + "§aLoading plugin...");
		
		// Files must be loaded first, because loadKits and loadSpawns read the configurations that
		// createFile fills.
		loadFiles();
		
		Bukkit.getConsoleSender().sendMessage(prefix + "§aLoading Kits...");
		Kit.loadKits();
		Bukkit.getConsoleSender().sendMessage(prefix + "§aLoading Spawns...");
		Spawn.loadSpawns();
		
	}
	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage( prefix + "§cDisabling plugin...");
	}
	
	
	
	public void loadFiles() {

		// Copies defaults from the bundled config.yml, and writes it out only when no config file
		// exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	    kitConfig.createFile();
	    spawnConfig.createFile();
	    
	}
    
	
	/**
	 * Only rereads config.yml; Kit.yml, Spawns.yml and the kits and spawns already in memory stay
	 * as they are.
	 */
	public void reload() {
		
		reloadConfig();
		saveDefaultConfig();
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		
		Player p = null;
		
		// The cast doubles as a player check: the console or any other sender gets a console
		// message and the command ends.
		try {
			p = (Player) sender;
		}catch(ClassCastException e) {
			
			getServer().getConsoleSender().sendMessage("§cThis command can't be executed in console!");
			return true;
		}
		if (command.getLabel().equalsIgnoreCase("ffa")) {
			// With no arguments nothing happens.
			if(args.length == 0) {

			}else {
				if(args[0].equalsIgnoreCase("help")) {
					
					if(p.hasPermission("kitffa.help")) {
						p.sendMessage("§7=====================");
						p.sendMessage("§b/ffa createKit <normal|vip>");
						p.sendMessage("§b/ffa addSpawn");
						p.sendMessage("§b/ffa removeSpawn");
						p.sendMessage("§b/ffa reload");
						p.sendMessage("§7=====================");
					}
				}else if(args[0].equalsIgnoreCase("reload")) {
					
					if(p.hasPermission("kitffa.admin")) {

						reload();
						p.sendMessage(prefix + "§cThe config file was reloaded!");
					}else {
						
						p.sendMessage("§cInsufficient permissions!");
					}
				}else if(args[0].equalsIgnoreCase("createKit")) {
					if(p.hasPermission("kitffa.admin")) {
						if(args.length == 1) {
							
							p.sendMessage(prefix + "§cPlease specify the type of the Kit! (§enormal §7| §evip§c)");
						}else {
							// Any type other than normal or vip is ignored without a reply.
							if(!args[1].isEmpty() && args[1].equalsIgnoreCase("normal")) {
								
								new Kit(p, "normal");
								p.sendMessage(prefix + "§aThe kit §nnormal §ahas been created!");
							}else if(!args[1].isEmpty() && args[1].equalsIgnoreCase("vip")) {
								
								new Kit(p, "vip");
								p.sendMessage(prefix + "§aThe kit §nvip §ahas been created!");
							}
						}
					}else {
						p.sendMessage("§cInsufficient permissions!");
					}
				}else if(args[0].equalsIgnoreCase("addSpawn")) {
					if(p.hasPermission("kitffa.admin")) {
						
						new Spawn(p);
						p.sendMessage(prefix + "§aYou setted the spawn correctly!");
					}else {
						p.sendMessage("§cInsufficient permissions!");
					}
				}else if(args[0].equalsIgnoreCase("removeSpawn")) {
					if(p.hasPermission("kitffa.admin")) {
						
						Spawn.removeSpawn(p);
					}else {
						p.sendMessage("§cInsufficient permissions!");
					}
				}
			}
		}
		// Returning true on every path keeps Bukkit from printing the command usage.
		return true;
	}
}
