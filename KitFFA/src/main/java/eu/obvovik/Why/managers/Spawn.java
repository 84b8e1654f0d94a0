/*
 * Keeps an ordered list of spawn points in memory alongside Spawns.yml. In the file, each point
 * lives under spawn.<n> with n counting from 1, and totalSpawns holds the count. Adding appends at
 * spawnNum + 1 and removing drops only the newest point. loadSpawns fills the list that
 * teleportPlayer picks from.
 */
package eu.obvovik.Why.managers;

import eu.obvovik.Why.KitFFA;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Spawn {

	/**
	 * Count of stored spawns; spawn n in the file matches index n - 1 in spawnList.
	 */
	static int spawnNum;
	static List<Location> spawnList = new ArrayList<>();

	/**
	 * Saves the player's current position as the next numbered spawn; with two spawns stored, this
	 * one becomes spawn.3.
	 */
	public Spawn(Player p) 
	{
		spawnNum++;
		KitFFA.getInstance().spawnConfig.get().set("spawn." + spawnNum + ".X", p.getLocation().getX());
		KitFFA.getInstance().spawnConfig.get().set("spawn." + spawnNum + ".Y", p.getLocation().getY());
		KitFFA.getInstance().spawnConfig.get().set("spawn." + spawnNum + ".Z", p.getLocation().getZ());
		KitFFA.getInstance().spawnConfig.get().set("spawn." + spawnNum + ".Yaw", p.getLocation().getYaw());
		KitFFA.getInstance().spawnConfig.get().set("spawn." + spawnNum + ".Pitch", p.getLocation().getPitch());	
		KitFFA.getInstance().spawnConfig.get().set("spawn." + spawnNum + ".World", p.getLocation().getWorld().getName());
		KitFFA.getInstance().spawnConfig.save();

		spawnList.add(p.getLocation());
		updateSpawnsNumber();
	}

	public static void removeSpawn(Player p) 
	{
		if(!spawnList.isEmpty()) 
		{

			spawnList.remove(spawnNum - 1);

			// Setting the section to null deletes spawn.<spawnNum> from the file before the count
			// drops.
			KitFFA.getInstance().spawnConfig.get().set("spawn." + spawnNum, null);
			KitFFA.getInstance().spawnConfig.save();

			spawnNum--;
			updateSpawnsNumber();

			p.sendMessage(KitFFA.prefix + "§aThe last spawn has been removed!");
		}else 
		{
			p.sendMessage(KitFFA.prefix + "§cThere is not any spawn to remove!");
		}
	}

	public static void loadSpawns() 
	{
		// On first start the key is written with the current count, which is 0 because no spawn
		// has been added yet.
		if(!KitFFA.getInstance().spawnConfig.get().contains("totalSpawns")) 
		{
			KitFFA.getInstance().spawnConfig.get().set("totalSpawns", spawnNum);
			KitFFA.getInstance().spawnConfig.save();
		}
		int spawns = KitFFA.getInstance().spawnConfig.get().getInt("totalSpawns");

		if(spawns > 0) 
		{
			spawnNum = spawns;
			for(int i = 1; i <= spawns; i++) {
				double x = KitFFA.getInstance().spawnConfig.get().getDouble("spawn." + i + ".X");
				double y = KitFFA.getInstance().spawnConfig.get().getDouble("spawn." + i + ".Y");
				double z = KitFFA.getInstance().spawnConfig.get().getDouble("spawn." + i + ".Z");
				// Yaw and pitch are read back as strings and parsed into floats.
				float yaw = Float.parseFloat(KitFFA.getInstance().spawnConfig.get().getString("spawn." + i + ".Yaw"));
				float pitch = Float.parseFloat(KitFFA.getInstance().spawnConfig.get().getString("spawn." + i + ".Pitch"));
				
				String world = KitFFA.getInstance().spawnConfig.get().getString("spawn." + i + ".World");

				Location loc = new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
				spawnList.add(loc);
			}
		}
	}

	public static void updateSpawnsNumber() 
	{
		KitFFA.getInstance().spawnConfig.get().set("totalSpawns", spawnNum);
		KitFFA.getInstance().spawnConfig.save();
	}

	public static Location teleportPlayer() 
	{
		Location loc;

		if(spawnList.size() == 0) 
		{
			return null;
		}

		if(spawnNum > 1) 
			{
				// Math.random() lies in [0, 1), so with three spawns it scales to between 0 and
				// 2.99 and truncates to index 0, 1 or 2.
				int random = (int) (Math.random() * spawnList.size());
				loc = spawnList.get(random);

		}else {
			loc = spawnList.get(0);
		}
		return loc;
	}
}
