/*
 * Applies the arena rules through Bukkit event handlers, limited to the worlds listed under worlds
 * in config.yml. For most player events, holders of kitffa.bypass are skipped. Each handler reads
 * its switch or block list from the main configuration at event time, so a reload takes effect
 * without a restart. Respawning in a listed world, and joining when teleport-onJoin is set, send
 * players to a random stored spawn. They then get the vip kit if they hold kitffa.kit.vip, and
 * otherwise the normal kit.
 */
package eu.obvovik.Why.managers;

import eu.obvovik.Why.KitFFA;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Events implements Listener{
	
	
	/**
	 * Returns true when the given world's name is in the list, or when the player's world equals
	 * the loaded world of a listed name; with both arguments null it returns false.
	 */
	public boolean checkWorld(Player p, World world) {
		
		List<String> worlds =  KitFFA.getInstance().getConfig().getStringList("worlds");
		
		if(p == null && world == null)
			return false;
		for(int i = 0; i < worlds.size(); i++) {
			if(world != null && world.getName().equals(worlds.get(i)))
				return true;
			
			if(p != null && p.getLocation().getWorld().equals(Bukkit.getWorld(worlds.get(i))))
				return true;
		}
		return false;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		// Join handling ignores the world list; the teleport is skipped when there are no spawns,
		// but the kit is still given.
		if(KitFFA.getInstance().getConfig().getBoolean("teleport-onJoin")) {
			
			Location loc;
			if((loc = Spawn.teleportPlayer()) != null) {
				
				p.teleport(loc);
			}
			
			if(p.hasPermission("kitffa.kit.vip")) {
				Kit.giveKit(p, "vip");
			}else {
				Kit.giveKit(p, "normal");
			}
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if(!e.getPlayer().hasPermission("kitffa.bypass") && checkWorld(e.getPlayer(), null)) {
			
			// blockList is true when the allowed list is empty. With an empty list, the cancel
			// switch blocks every break. A non-empty list acts as a whitelist whatever the switch
			// says: with [STONE], breaking stone goes through and breaking dirt is cancelled.
			boolean blockList = KitFFA.getInstance().getConfig().getList("allowed-blocks-break").isEmpty();
			
			if(KitFFA.getInstance().getConfig().getBoolean("cancel-breakingBlocks") && blockList) {
				
				e.setCancelled(true);
			}else if(!blockList) {
				
				List<String> blocks = KitFFA.getInstance().getConfig().getStringList("allowed-blocks-break");
				boolean allowed = false;
				
				for(int i = 0; i < blocks.size(); i++) {
					
					// Material.valueOf throws IllegalArgumentException for a name that is not a
					// Material constant.
					if(e.getBlock().getType() == Material.valueOf(blocks.get(i))) {
						
						allowed = true;
					}
				}
				if(!allowed) {
					
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if(!e.getPlayer().hasPermission("kitffa.bypass") && checkWorld(e.getPlayer(), null)) {

			boolean blockListdespawn = KitFFA.getInstance().getConfig().getStringList("blocks-to-despawn").isEmpty();

			// Despawn blocks are checked first. A listed block turns into air after
			// time-onblockDespawning seconds, so 5 gives 100 ticks. The return then skips the
			// place rules, so such a block is never cancelled here.
			if(KitFFA.getInstance().getConfig().getBoolean("enable-blockDespawning") && !blockListdespawn){

				List<String> blocksToDespawn = KitFFA.getInstance().getConfig().getStringList("blocks-to-despawn");

				for(String blockName : blocksToDespawn) {

					if(e.getBlock().getType() == Material.valueOf(blockName)){

						new BukkitRunnable() {

							public void run() {

								e.getBlock().setType(Material.AIR);
							}
						}.runTaskLater(KitFFA.plugin, KitFFA.getInstance().getConfig().getInt("time-onblockDespawning") * 20);
						return;
					}
				}
			}

			boolean blockList = KitFFA.getInstance().getConfig().getStringList("allowed-blocks-place").isEmpty();
			
			// Same rules as breaking, using allowed-blocks-place and cancel-placingBlocks.
			if(KitFFA.getInstance().getConfig().getBoolean("cancel-placingBlocks") && blockList) {
				
				e.setCancelled(true);
			}else if(!blockList) {
				
				List<String> blocks = KitFFA.getInstance().getConfig().getStringList("allowed-blocks-place");
				boolean allowed = false;
				
				for(int i = 0; i < blocks.size(); i++) {
					
					if(e.getBlock().getType() == Material.valueOf(blocks.get(i))) {
						
						allowed = true;
					}
				}
				if(!allowed) {
					
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onCraft(CraftItemEvent e) {
		
		Player p;
		
		// A clicker that is not a Player ends the handler.
		try {
			p = (Player) e.getWhoClicked();
		}catch(ClassCastException c) {
			return;
		}
		if(!p.hasPermission("kitffa.bypass") && checkWorld(p, null)) {
			
			if(KitFFA.getInstance().getConfig().getBoolean("cancel-crafting")) {
				
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onMoveInvItems(InventoryClickEvent e) {
		Player p;
		
		try {
			p = (Player) e.getWhoClicked();
		}catch(ClassCastException c) {
			return;
		}
		
		if(!p.hasPermission("kitffa.bypass") && KitFFA.getInstance().getConfig().getBoolean("block-movingItems") && checkWorld(p, null)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void weatherChange(WeatherChangeEvent e) {
		
		// Weather checks the event's world, since no player is involved.
		if(KitFFA.getInstance().getConfig().getBoolean("cancel-weather") && checkWorld(null, e.getWorld())) {
			
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		
		if(!e.getPlayer().hasPermission("kitffa.bypass") && KitFFA.getInstance().getConfig().getBoolean("cancel-itemDrop") && checkWorld(e.getPlayer(), null)) {
			
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void hungerDown(FoodLevelChangeEvent e) {
		
		Player p = (Player) e.getEntity();
		
		if(!p.hasPermission("kitffa.bypass") && checkWorld(p, null) && KitFFA.getInstance().getConfig().getBoolean("cancel-hunger")) {
			
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		
		Player k = e.getEntity().getKiller();
		Player p = e.getEntity().getPlayer();
		
		// The custom message, the killer's heal to 20 and the kill sound apply only when there is
		// a killer.
		if(checkWorld(p, null)) {
			
			if(p.getKiller() instanceof Player && k != null) {
				
				if(KitFFA.getInstance().getConfig().getBoolean("customMsg-onDeath")) {
					
					// The kill text has %dead% and %killer% replaced, and its & codes turned into
					// colour codes.
					e.setDeathMessage(ChatColor.translateAlternateColorCodes('&', KitFFA.getInstance().getConfig().getString("kill").replace("%dead%", p.getName()).replace("%killer%", k.getName())));
				}
				
				if(KitFFA.getInstance().getConfig().getBoolean("regen-killer-health")) {
					k.setHealth(20);
				}
				
				String sound = KitFFA.getInstance().getConfig().getString("sound-onKill");
				// The sound name must match a Sound constant; volume and pitch are both 5.
				k.playSound(k.getLocation(), Sound.valueOf(sound), 5, 5);
			}
			
			if(KitFFA.getInstance().getConfig().getBoolean("clear-items-onDeath")) {
				
				e.getDrops().clear();
			}
			
			// Forces an immediate respawn, which leads on to onRespawn.
			p.spigot().respawn();
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		
		if(checkWorld(e.getPlayer(), null)) {
			
			// Without stored spawns, the normal respawn location is kept.
			if(Spawn.spawnList.size() != 0) {
				
				e.setRespawnLocation(Spawn.teleportPlayer());
			}
			Player p = e.getPlayer();
			
			// The kit arrives after the respawn, through giveKit's 25 tick delay.
			if (p.hasPermission("kitffa.kit.vip")) {
				
				Kit.giveKit(e.getPlayer(), "vip");
			}else {
				
				Kit.giveKit(e.getPlayer(), "normal");
			}
		}
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent e) {
		
		Player p;
		
		try {
			p = (Player) e.getEntity();
		}catch(ClassCastException c) {
			return;
		}
		if(!p.hasPermission("kitffa.bypass") && KitFFA.getInstance().getConfig().getBoolean("cancel-fallDamage") && checkWorld(p, null)) {
			
			// Only fall damage is cancelled; other damage goes through.
			if(e.getEntity() instanceof Player && e.getCause() == EntityDamageEvent.DamageCause.FALL) {
				
				e.setCancelled(true);
				return;
			}
		}
	}
	
	@EventHandler
	public void onPlayerRegen(EntityRegainHealthEvent e) {
		
		Player p;
		
		try {
			p = (Player) e.getEntity();
		}catch(ClassCastException c) {
			return;
		}
		
		if(checkWorld(p, null) && KitFFA.getInstance().getConfig().getBoolean("onlyAppleRegen")) {
			
			// Blocking SATIATED and REGEN stops healing from a full hunger bar, while other regain
			// reasons still heal.
			if(e.getEntity() instanceof Player && (e.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED || e.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN)) {
				e.setCancelled(true);
			}
		}
	}
}
