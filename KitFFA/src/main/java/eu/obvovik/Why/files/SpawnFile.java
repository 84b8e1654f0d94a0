/*
 * Manages Spawns.yml in the plugin data folder the same way: createFile makes the file if missing
 * and loads it, get exposes the loaded configuration, save writes edits back and reload replaces
 * it from disk.
 */
package eu.obvovik.Why.files;

import eu.obvovik.Why.KitFFA;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class SpawnFile {
	
	private YamlConfiguration spawnConfig;
	
	private static File spawnFile;


	
		public void createFile() 
		{
			spawnFile = new File(KitFFA.plugin.getDataFolder(),"Spawns.yml");
			
			if (!spawnFile.exists()) 
				{
				try 
					{
					spawnFile.createNewFile();
					} 
				catch (IOException e) 
					{
					// A failed creation is only reported to the console, and the loading step
					// after it still runs.
					KitFFA.plugin.getServer().getConsoleSender().sendMessage("§cAn error has occurred when creating file...");
					}
					
				}
			spawnConfig = YamlConfiguration.loadConfiguration(spawnFile);
			
		}
		

		public void save() 
		{
			try 
			{
				spawnConfig.save(spawnFile);
			} 
		catch (IOException e) {
			KitFFA.plugin.getServer().getConsoleSender().sendMessage("§cAn error has occurred when saving file...");
			};
		}


		public YamlConfiguration get() 
		{
			return spawnConfig;
		}
		
		
		public void reload() 
		{
			spawnConfig = YamlConfiguration.loadConfiguration(spawnFile);
		}
	}
