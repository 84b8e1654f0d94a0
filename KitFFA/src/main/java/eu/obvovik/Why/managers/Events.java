/*
 * Enforces arena rules in the worlds listed under "worlds". Each handler calls checkWorld, most
 * first skip players with kitffa.bypass, and settings are read from config on every event, so a
 * reload takes effect at once. Joins and respawns move players to a Spawn location and give the
 * vip or normal kit by permission. Deaths apply messages, a kill sound, economy rewards and
 * penalties, then force an immediate respawn.
 */
package eu.obvovik.Why.managers;

import eu.obvovik.Why.KitFFA;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class Events implements Listener {
	
	//Checks whether the given world or the player's world is one of the configured FFA worlds
	public boolean checkWorld(Player p, World world)
	{
		// World names are compared exactly, so their case must match the config.
		List<String> worlds = KitFFA.getInstance().getConfig().getStringList("worlds");
		if(p == null && world == null)
		{
			return false;
		}
		
		for(int i = 0; i < worlds.size(); i++)
		{
			if((world != null) && (world.getName().equals(worlds.get(i))))
			{
				return true;
			}
			// Bukkit.getWorld returns null for a name that is not loaded, so such an entry never
			// matches a player.
			if((p != null) && (p.getLocation().getWorld().equals(Bukkit.getWorld(worlds.get(i)))))
			{
				return true;
			}
		}
		
		return false;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		
		if(KitFFA.getInstance().getConfig().getBoolean("teleport-onJoin"))
		{
			Location loc;
			// teleportPlayer can return null, in which case the player is not moved but is still
			// healed and given a kit.
			if((loc = Spawn.teleportPlayer()) != null)
			{
				p.teleport(loc);
			}
			p.setHealth(20D);
			// The vip permission takes precedence; every other player gets the normal kit.
			if(p.hasPermission("kitffa.kit.vip"))
			{
				Kit.giveKit(p, "vip");
			}
			else
			{
				Kit.giveKit(p, "normal");
			}
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e)
	{
		if(e.getPlayer().hasPermission("kitffa.bypass"))
		{
			return;
		}
		if (checkWorld(e.getPlayer(), null))
		{
			// An empty whitelist plus cancel-breakingBlocks blocks every break, while a non-empty
			// whitelist cancels other types whatever the flag says. For example, with [GLASS],
			// breaking STONE is cancelled and GLASS is allowed.
			boolean blockList = KitFFA.getInstance().getConfig().getList("allowed-blocks-break").isEmpty();
			if(KitFFA.getInstance().getConfig().getBoolean("cancel-breakingBlocks") && blockList)
			{
				e.setCancelled(true);
			}
			else if(!blockList)
			{
				List<String> blocks = KitFFA.getInstance().getConfig().getStringList("allowed-blocks-break");
				// The Material enum name, such as "COBBLESTONE", is compared, so entries must be
				// written in that form.
				if(!blocks.contains(e.getBlock().getType().toString()))
				{
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e)
	{
		if(e.getPlayer().hasPermission("kitffa.bypass"))
		{
			return;
		}
		if (checkWorld(e.getPlayer(), null))
		{
			boolean blockListdespawn = KitFFA.getInstance().getConfig().getStringList("blocks-to-despawn").isEmpty();
			// Despawn is checked before the placement rules. A block listed for despawn returns
			// early, so the placement whitelist and cancel flag are never applied to it.
			if (KitFFA.getInstance().getConfig().getBoolean("enable-blockDespawning") && !blockListdespawn)
			{
				List<String> blocksToDespawn = KitFFA.getInstance().getConfig().getStringList("blocks-to-despawn");
				if (blocksToDespawn.contains(e.getBlock().getType().toString()))
				{
					// The delay is seconds times 20 ticks, so a setting of 5 removes the block
					// after 100 ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(KitFFA.plugin, new Runnable() {

						@Override
						public void run() {
							// The task keeps the event's block position, so it clears whatever
							// occupies that spot when it runs.
							e.getBlock().setType(Material.AIR);
						}
						
					}, KitFFA.getInstance().getConfig().getInt("time-onblockDespawning")*20);
					return;
				}
			}
			boolean blockList = KitFFA.getInstance().getConfig().getStringList("allowed-blocks-place").isEmpty();
			// The same whitelist logic as breaking, using the placement keys.
			if(KitFFA.getInstance().getConfig().getBoolean("cancel-placingBlocks") && blockList)
			{
				e.setCancelled(true);
			}
			else if(!blockList)
			{
				List<String> blocks = KitFFA.getInstance().getConfig().getStringList("allowed-blocks-place");
				if(!blocks.contains(e.getBlock().getType().toString()))
				{
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onCraft(CraftItemEvent e)
	{
		Player p;
		try
		{
			// Non-player clickers fail the cast and are ignored.
			p = (Player) e.getWhoClicked();
		}
		catch(ClassCastException c)
		{
			return;
		}
		if(p.hasPermission("kitffa.bypass"))
		{
			return;
		}
		if (checkWorld(p, null))
		{
			if(KitFFA.getInstance().getConfig().getBoolean("cancel-crafting"))
			{
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onMoveInvItems(InventoryClickEvent e)
	{
		Player p;
		try
		{
			p = (Player) e.getWhoClicked();
		}
		catch(ClassCastException c)
		{
			return;
		}
		if(p.hasPermission("kitffa.bypass"))
		{
			return;
		}
		// Cancels every inventory click in FFA worlds, including clicks in the player's own
		// inventory.
		if (KitFFA.getInstance().getConfig().getBoolean("block-movingItems") && checkWorld(p, null))
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void weatherChange(WeatherChangeEvent e)
	{
		// No player is involved, so the event's world is checked directly.
		if (KitFFA.getInstance().getConfig().getBoolean("cancel-weather") && checkWorld(null, e.getWorld()))
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e)
	{
		if(e.getPlayer().hasPermission("kitffa.bypass"))
		{
			return;
		}
		if (KitFFA.getInstance().getConfig().getBoolean("cancel-itemDrop") && checkWorld(e.getPlayer(), null))
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void hungerDown(FoodLevelChangeEvent e)
	{
		Player p = (Player) e.getEntity();
		if(p.hasPermission("kitffa.bypass"))
		{
			return;
		}
		if (checkWorld(p, null))
		{
			if(KitFFA.getInstance().getConfig().getBoolean("cancel-hunger"))
			{
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onDeath(PlayerDeathEvent e)
	{
		Economy eco = KitFFA.getEconomy();
		Player k = e.getEntity().getKiller();
		Player p = e.getEntity().getPlayer();
		// All death handling, including the forced respawn, happens only for deaths in FFA worlds.
		if (checkWorld(p, null))
		{
			if(k instanceof Player)
			{
				if(KitFFA.getInstance().getConfig().getBoolean("clear-items-onDeath"))
				{
					e.getDrops().clear();
				}
				// On a self-kill, drops may be cleared, but there is no message, sound or money,
				// only an immediate respawn.
				if(p == k)
				{
					p.spigot().respawn();
					return;
				}
				if(k != null)
				{
					if(KitFFA.getInstance().getConfig().getBoolean("customMsg-onDeath"))
					{
						// & colour codes in message-onDeath are translated after %dead% and
						// %killer% are replaced with the two names.
						e.setDeathMessage(ChatColor.translateAlternateColorCodes('&', KitFFA.getInstance().getConfig().getString("message-onDeath").replace("%dead%", p.getName()).replace("%killer%", k.getName())));
					}
					if(KitFFA.getInstance().getConfig().getBoolean("regen-killer-health"))
					{
						k.setHealth(20.0D);
					}
					String sound = KitFFA.getInstance().getConfig().getString("sound-onKill");
					// sound-onKill must be an exact Sound constant name; it is played to the
					// killer at volume 5 and pitch 5.
					k.playSound(k.getLocation(), Sound.valueOf(sound), 5, 5);
				}
			}
			// Economy runs only when a provider was hooked and the death had a player killer, so
			// deaths with no killer skip rewards.
			if(eco != null && k instanceof Player)
			{
				double money = KitFFA.getInstance().getConfig().getDouble("eco-player-kill");
				if(money != 0)
				{
					// A zero amount skips the deposit, but the message is still sent. For example,
					// with eco-player-kill 10, %money% becomes "10.0".
					eco.depositPlayer(Bukkit.getOfflinePlayer(k.getName()), money);
				}
				String msg = KitFFA.getInstance().getConfig().getString("msg-onAddMoney");
				if(!msg.isEmpty())
				{
					k.sendMessage(ChatColor.translateAlternateColorCodes('&',msg.replace("%dead%", p.getName()).replace("%killer%", k.getName()).replace("%money%", String.valueOf(money))));
				}
				
				// The same variable is reused for the death penalty, so the victim's message shows
				// the withdrawn amount.
				money = KitFFA.getInstance().getConfig().getDouble("eco-player-death");
				if(money != 0)
				{
					eco.withdrawPlayer(Bukkit.getOfflinePlayer(p.getName()), money);
				}
				msg = KitFFA.getInstance().getConfig().getString("msg-onSubstractMoney");
				if(!msg.isEmpty())
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',msg.replace("%dead%", p.getName()).replace("%killer%", k.getName()).replace("%money%", String.valueOf(money))));
				}
			}
			// Skips the death screen, which leads to onRespawn handling the spawn point and kit.
			p.spigot().respawn();
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onRespawn(PlayerRespawnEvent e)
	{
		if (checkWorld(e.getPlayer(), null))
		{
			// With no spawns, the server's default respawn location is kept, but a kit is still
			// given.
			if(Spawn.spawnList.size() != 0)
			{
				e.setRespawnLocation(Spawn.teleportPlayer());
			}
			Player p = e.getPlayer();
			if(p.hasPermission("kitffa.kit.vip")) {
				Kit.giveKit(e.getPlayer(), "vip");
			}
			else
			{
				Kit.giveKit(e.getPlayer(), "normal");
			}
		}
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent e)
	{
		Player p;
		try
		{
			p = (Player) e.getEntity();
		}
		catch(ClassCastException c)
		{
			return;
		}
		if(p.hasPermission("kitffa.bypass"))
		{
			return;
		}
		// Only fall damage is cancelled; every other damage cause passes through.
		if (KitFFA.getInstance().getConfig().getBoolean("cancel-fallDamage") && checkWorld(p, null))
		{
			if ((e.getEntity() instanceof Player) && (e.getCause() == DamageCause.FALL))
			{
				e.setCancelled(true);
				return;
			}
		}
	}
	
	@EventHandler
	public void onPlayerRegen(EntityRegainHealthEvent e)
	{
		Player p;
		try
		{
			 p = (Player) e.getEntity();
		}
		catch(ClassCastException c)
		{
			return;
		}
		if (checkWorld(p, null) && KitFFA.getInstance().getConfig().getBoolean("onlyAppleRegen"))
		{
			if (e.getEntity() instanceof Player)
			{
				// Natural regeneration (SATIATED and REGEN) is cancelled; other regain reasons,
				// such as potion effects, still heal.
				if((e.getRegainReason() == RegainReason.SATIATED) || (e.getRegainReason() == RegainReason.REGEN))
				{
					e.setCancelled(true);
				}
			}
		}
	}

}
