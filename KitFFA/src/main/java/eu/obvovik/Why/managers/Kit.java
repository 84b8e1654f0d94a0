/*
 * Holds kits as captured inventory and armor arrays, one per type name, in a static map. Capturing
 * a kit from a player also writes both arrays into Kit.yml under Kits.<type>. At startup, loadKits
 * rebuilds the normal and vip entries from that file. giveKit looks a kit up and copies it onto a
 * player after a short delay.
 */
package eu.obvovik.Why.managers;

import eu.obvovik.Why.KitFFA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Kit {
	
	ItemStack[] invContent;
	ItemStack[] armorContent;
	String type;
	
	/**
	 * Shared registry keyed by type, so a later kit of the same type replaces the earlier one.
	 */
	static Map<String, Kit> kits = new HashMap<String, Kit>();

	
	public Kit(Player p, String type) {
		
		invContent = p.getInventory().getContents();
		armorContent = p.getInventory().getArmorContents();
		this.type = type;
		
		String contentPath = "Kits.normal.content";
		String armorPath = "Kits.normal.armor";
		
		// Any type other than exactly vip is stored under the normal paths.
		if (type.contentEquals("vip")) {
			
			contentPath = "Kits.vip.content";
			armorPath = "Kits.vip.armor";
		}
		
		KitFFA.getInstance().kitConfig.get().set(contentPath, invContent);
		KitFFA.getInstance().kitConfig.get().set(armorPath, armorContent);
		KitFFA.getInstance().kitConfig.save();
		
		kits.put(type, this);
	}
	/**
	 * Builds a kit from arrays without touching the file or the map; loadKits registers it itself.
	 */
	public Kit(ItemStack[] inv, ItemStack[] armor, String type) {
		
		this.invContent = inv;
		this.armorContent = armor;
		this.type = type;
	}
	
	/**
	 * Scans the entries for an equal key, and returns null when that type was never created or
	 * loaded.
	 */
	public static Kit getKit(String type) {
		
		Iterator<Map.Entry<String, Kit>> it = kits.entrySet().iterator();
		
		while(it.hasNext()) {
			Map.Entry<String, Kit> kit = it.next();
			
			if(kit.getKey().equals(type)) {
				return kit.getValue();
			}
		}
		return null;
	}
	
	public static void loadKits() {
		
		if(KitFFA.getInstance().kitConfig.get().contains("Kits.normal")) {
			
			ItemStack[] invContentArray;
			ItemStack[] armorContentArray;
			
			List<?> invContent = KitFFA.getInstance().kitConfig.get().getList("Kits.normal.content");
			List<?> armorContent = KitFFA.getInstance().kitConfig.get().getList("Kits.normal.armor");
			
			// The typed toArray needs every list element to be an ItemStack.
			invContentArray = invContent.toArray(new ItemStack[invContent.size()]);
			armorContentArray = armorContent.toArray(new ItemStack[armorContent.size()]);
			
			Kit kit = new Kit(invContentArray, armorContentArray, "normal");
			kits.put(kit.type, kit);
		}
		
		if(KitFFA.getInstance().kitConfig.get().contains("Kits.vip")) {
			
			ItemStack[] invContentArray;
			ItemStack[] armorContentArray;
			
			List<?> invContent = KitFFA.getInstance().kitConfig.get().getList("Kits.vip.content");
			List<?> armorContent = KitFFA.getInstance().kitConfig.get().getList("Kits.vip.armor");
			
			invContentArray = invContent.toArray(new ItemStack[invContent.size()]);
			armorContentArray = armorContent.toArray(new ItemStack[armorContent.size()]);
			
			Kit kit = new Kit(invContentArray, armorContentArray, "vip");
			kits.put(kit.type, kit);
		}
	}
	
	public static void giveKit(Player p, String type) {
		
		Kit kit = getKit(type);
		
		if(kit != null) {
			
			// Runs 25 ticks later, about 1.25 seconds at the normal 20 ticks per second; an
			// unknown type gives nothing.
			new BukkitRunnable() {
				
				@Override
				public void run() {
					
					p.getInventory().setContents(kit.invContent);
					p.getInventory().setArmorContents(kit.armorContent);
				}
			}.runTaskLater(KitFFA.plugin, 25);
		}
	}
}
