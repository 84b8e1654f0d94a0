/*
 * Keeps Kit.yml in the plugin data folder as a YAML configuration held in memory: createFile
 * creates the file when absent and loads it, get hands out that tree for edits, save writes it
 * back and reload rereads the copy on disk.
 */
package eu.obvovik.Why.files;

import eu.obvovik.Why.KitFFA;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class KitFile {
	
	private YamlConfiguration kitConfig;
	
	/**
	 * Static, so every KitFile shares the one path that createFile sets.
	 */
	private static File kitFile;


	
		public void createFile() 
		{
		kitFile = new File(KitFFA.plugin.getDataFolder(),"Kit.yml");
		
		if (!kitFile.exists()) 
			{
			try 
				{
				kitFile.createNewFile();
				} 
			catch (IOException e) 
				{
				KitFFA.plugin.getServer().getConsoleSender().sendMessage("§cAn error has occurred when creating file...");
				}
				
			}
			kitConfig = YamlConfiguration.loadConfiguration(kitFile);
		}
		

		public void save() 
		{
			try 
			{
				kitConfig.save(kitFile);
			} 
		catch (IOException e) {
			KitFFA.plugin.getServer().getConsoleSender().sendMessage("§cAn error has occurred when saving file...");
			};
		}


		public YamlConfiguration get() 
		{
			return kitConfig;
		}
		
		
		public void reload() 
		{
			kitConfig = YamlConfiguration.loadConfiguration(kitFile);
		}
	}
