/*
 * Runs the KitFFA plugin: the constructor stores the instance, and onEnable registers itself and
 * an Events listener, prepares the config and the kit and spawn files, then has Kit and Spawn load
 * their data. If "vault-support" is on, it also looks up an Economy provider through Vault.
 * onCommand sends /ffa subcommands, chosen by the first argument, to config reload, kit creation
 * and spawn add or remove. The static getters give Events the shared instance, config and economy.
 */
package eu.obvovik.Why;

import eu.obvovik.Why.files.KitFile;
import eu.obvovik.Why.files.SpawnFile;
import eu.obvovik.Why.managers.Events;
import eu.obvovik.Why.managers.Kit;
import eu.obvovik.Why.managers.Spawn;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class KitFFA extends JavaPlugin implements Listener {

	//Instances
    public final static String prefix = "KitFFA » ";
	/**
	 * Set in the constructor, so it is available before onEnable. The separate plugin field is
	 * only set in onEnable and is what Events passes to the scheduler.
	 */
	private static KitFFA instance;
	public static KitFFA plugin;
	
	//Files
	public final KitFile kitConfig = new KitFile();
    public final SpawnFile spawnConfig = new SpawnFile();
	
	//Economy
	private static Economy econ = null;
	
	//Api
	public static KitFFA getInstance()
	{
		return instance;
	}
	
	public static Economy getEconomy()
	{
		// Stays null unless loadVault succeeded, so callers must check for null before paying out.
		return econ;
	}

	public KitFFA()
	{
		KitFFA.instance = this;
	}

	@Override
	public void onEnable()
	{
		plugin = this;
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new Events(), this);
        Bukkit.getConsoleSender().sendMessage(prefix + "§aLoading plugin...");
        // loadFiles runs before the kit and spawn loading, so the default config and both data
        // files are set up before Kit and Spawn load.
        loadFiles();
		Bukkit.getConsoleSender().sendMessage(prefix + "§aLoading Kits...");
        Kit.loadKits();
		Bukkit.getConsoleSender().sendMessage(prefix + "§aLoading Spawns...");
        Spawn.loadSpawns();
        // Read after loadFiles, so a key missing from config.yml falls back to the default copied
        // in by copyDefaults.
        if (getConfig().getBoolean("vault-support"))
        {
    		Bukkit.getConsoleSender().sendMessage(prefix + "§aLoading Economy...");
            if (!loadVault())
            {
                Bukkit.getConsoleSender().sendMessage(prefix + "§cYou have enabled Vault support in config but you need to have Vault plugin installed for work!");
            }
        }
	}

	@Override
	public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage(prefix + "§cDisabling plugin...");
    }

    public boolean loadVault()
    {
        // Returns false, leaving econ null, when Vault is not installed or no Economy provider has
        // registered with the services manager.
        if (getServer().getPluginManager().getPlugin("Vault") == null)
        {
            return false;
        }
        RegisteredServiceProvider<Economy> ecopl = getServer().getServicesManager().getRegistration(Economy.class);
        if (ecopl == null)
        {
            return false;
        }
        econ = ecopl.getProvider();
        return true;
    }
	
	public void loadFiles()
	{
		// copyDefaults(true) makes keys from the jar's default config visible through getConfig,
		// and saveDefaultConfig writes config.yml only if it does not exist yet.
		getConfig().options().copyDefaults(true);
        saveDefaultConfig();
		kitConfig.createFile();
        spawnConfig.createFile();
	}
	
	public void reload()
	{
        // Only config.yml is reread from disk; kits and spawns are not reloaded here.
        // saveDefaultConfig recreates the file if it was deleted.
        reloadConfig();
        saveDefaultConfig();
	}
	
	//Handle the /ffa command
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args)
	{
		// A different label, no arguments or an unknown subcommand falls through to return true,
		// so Bukkit never prints a usage message.
		if((command.getLabel().equalsIgnoreCase("ffa")) && (args.length != 0))
		{
			if(args[0].equalsIgnoreCase("help"))
			{
				// Players without kitffa.help and all non-players get no reply at all.
				if((sender instanceof Player) && (sender.hasPermission("kitffa.help")))
				{
					sender.sendMessage("§7=====================");
					sender.sendMessage("§b/ffa createKit <normal|vip>");
					sender.sendMessage("§b/ffa addSpawn");
					sender.sendMessage("§b/ffa removeSpawn");
					sender.sendMessage("§b/ffa reload");
					sender.sendMessage("§7=====================");
				}
			}
			else if(args[0].equalsIgnoreCase("reload"))
			{
				// The console may reload without a permission check; other kinds of sender get no
				// reply.
				if(sender instanceof Player)
				{
					if(sender.hasPermission("kitffa.admin"))
					{
						reload();
						sender.sendMessage(prefix + "§cThe config file was reloaded!");
					}
					else
					{
						sender.sendMessage("§cInsufficient permissions!");
					}
				}
				else if (sender instanceof ConsoleCommandSender)
				{
					reload();
					sender.sendMessage("§cThe config file was reloaded!");
				}
			}
			else if(args[0].equalsIgnoreCase("createKit"))
			{
				if((sender instanceof Player) && (sender.hasPermission("kitffa.admin")))
				{
					// The type is matched case-insensitively, so "/ffa createKit VIP" creates the
					// "vip" kit. Any other type gets no reply.
					if(args.length == 1)
					{
						sender.sendMessage(prefix + "§cPlease specify the type of the Kit! (§enormal §7| §evip§c)");
					}
					else if((!args[1].isEmpty()) && (args[1].equalsIgnoreCase("normal")))
					{
						new Kit((Player) sender, "normal");
						sender.sendMessage(prefix + "§aThe kit §nnormal §ahas been created!");
					}
					else if((!args[1].isEmpty()) && (args[1].equalsIgnoreCase("vip")))
					{
						new Kit((Player) sender, "vip");
						sender.sendMessage(prefix + "§aThe kit §nvip §ahas been created!");
					}
				}
				else
				{
					// Non-player senders get this message too, even if they hold the permission.
					sender.sendMessage("§cInsufficient permissions!");
				}
			}
			else if(args[0].equalsIgnoreCase("addSpawn"))
			{
				if((sender instanceof Player) && (sender.hasPermission("kitffa.admin")))
				{
					new Spawn((Player)sender);
					sender.sendMessage(prefix + "§aYou setted the spawn correctly!");
				}
				else
				{
					sender.sendMessage("§cInsufficient permissions!");
				}
			}
			else if(args[0].equalsIgnoreCase("removeSpawn"))
			{
				if((sender instanceof Player) && (sender.hasPermission("kitffa.admin")))
				{
					// No message is sent here, so any feedback for removal comes from
					// Spawn.removeSpawn.
					Spawn.removeSpawn((Player)sender);
				}
				else
				{
					sender.sendMessage("§cInsufficient permissions!");
				}
			}
		}
		return true;
	}
	
}
