/*
 * Runs the KitFFA jar end to end on an in-memory server and checks what players, the console and
 * the saved YAML files see. Each test gets a fresh server whose plug-ins folder is a new temporary
 * directory, with the worlds "world" and "lobby"; Vault is enabled before the jar loads. Tests act
 * by dispatching command lines, firing events through the plug-in manager and reading whether they
 * were cancelled, ticking the scheduler, and rereading files under KitFFA/. The helpers all work
 * on the fields server, world, lobby and vault, which start() reassigns, so a test restarts by
 * calling server.disable() and then start() on the same folder.
 */
package eu.obvovik.Why;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.obvovik.Why.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Function;

import net.milkbowl.vault.Vault;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of KitFFA as the stand-in host runs it: target/KitFFA.jar loaded by its plugin.yml,
 * with the world "world" listed in config.yml and "lobby" not.
 */
class KitFFATest {

	/**
	 * JUnit makes a new empty directory for each test, so the files KitFFA writes under
	 * folder/KitFFA never carry over from one test to another.
	 */
	@TempDir
	File folder;
	/**
	 * The Server constructor also makes Bukkit's static getServer() return the newest instance.
	 */
	Server server;
	/**
	 * start(false) leaves this pointing at the earlier Vault, which the new server never enables.
	 */
	Vault vault;
	World world;
	World lobby;

	/**
	 * Every test begins with Vault enabled first, so its Economy registration already sits in the
	 * ServicesManager when KitFFA enables.
	 */
	@BeforeEach
	void start() throws Exception {
		start(true);
	}

	void start(boolean withVault) throws Exception {
		// "world" is listed first because Server.join places new players at the spawn of the first
		// world.
		server = new Server(folder, "world", "lobby");
		world = server.getWorld("world");
		lobby = server.getWorld("lobby");
		if (withVault) {
			vault = new Vault();
			server.enable("Vault", vault);
		}
		// The jar is resolved against the working directory and loaded in a class loader of its
		// own, so a restart gets fresh static state from the plug-in.
		server.load(new File("target/KitFFA.jar"));
	}

	/**
	 * Reads from disk on every call, so it sees what the plug-in saved last; a file that does not
	 * exist gives an empty configuration.
	 */
	YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder, "KitFFA/" + name));
	}

	/**
	 * Only changes the file: the running plug-in keeps its old values until "/ffa reload", as the
	 * weather check at 174 shows.
	 */
	void write(String key, Object value) throws IOException {
		YamlConfiguration config = file("config.yml");
		config.set(key, value);
		config.save(new File(folder, "KitFFA/config.yml"));
	}

	/**
	 * The reload runs as the console, so afterwards the console's last message is the reload
	 * notice.
	 */
	void config(String key, Object value) throws IOException {
		write(key, value);
		server.dispatch(server.getConsoleSender(), "/ffa reload");
	}

	boolean cancelled(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	/**
	 * The server sets the block to AIR only when the break event is not cancelled, so AIR means
	 * allowed and the given type means refused.
	 */
	Material broken(Player player, Material type) {
		Block block = new Block(type);
		server.breakBlock(player, block);
		return block.getType();
	}

	/**
	 * The reverse of broken(): the block starts as AIR and is set back to it on cancel, so AIR
	 * means refused and the given type means kept.
	 */
	Material placed(Player player, Material type) {
		Block block = new Block(Material.AIR);
		server.placeBlock(player, block, type);
		return block.getType();
	}

	/**
	 * Throws IndexOutOfBoundsException when the sender has no messages yet.
	 */
	static String last(CommandSender sender) {
		return sender.messages.get(sender.messages.size() - 1);
	}

	static Material firstSlot(Player player) {
		ItemStack item = player.getInventory().getContents()[0];
		return item == null ? null : item.getType();
	}

	/**
	 * The join event still fires while the player stands in "world"; only later events see the
	 * lobby location.
	 */
	Player inLobby(String name) {
		Player player = server.join(name);
		player.teleport(lobby.getSpawnLocation());
		return player;
	}

	/**
	 * An admin who saved a sword as the normal kit and a spawn at x 10.
	 */
	Player admin() {
		// Order matters: the sword must be in the inventory and the admin at x 10 before the two
		// commands read them.
		Player admin = server.join("Admin", "kitffa.admin");
		admin.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD, 1));
		admin.teleport(new Location(world, 10, 70, -5, 90, 0));
		server.dispatch(admin, "/ffa createKit normal");
		server.dispatch(admin, "/ffa addSpawn");
		return admin;
	}

	@Test
	void enableMakesTheFilesAndARestartKeepsKitAndSpawns() throws Exception {
		assertTrue(new File(folder, "KitFFA/config.yml").exists());
		assertTrue(new File(folder, "KitFFA/Kit.yml").exists());
		// contains() is true only for a non-null value, so this proves the key is written, not
		// just read as 0.
		assertTrue(file("Spawns.yml").contains("totalSpawns"));
		assertEquals(0, file("Spawns.yml").getInt("totalSpawns"));
		Player admin = admin();
		admin.teleport(new Location(world, -20, 65, 30, 0, 0));
		server.dispatch(admin, "/ffa addSpawn");
		server.disable();
		assertEquals("KitFFA » §cDisabling plugin...", last(server.getConsoleSender()));

		// The new server reuses the same folder, so Kit.yml and Spawns.yml from before the restart
		// are read again.
		start(true);
		Player carol = server.join("Carol");
		server.getScheduler().tick(25);
		assertEquals(Material.DIAMOND_SWORD, firstSlot(carol));
		assertSame(world, carol.getLocation().getWorld());
		// Either saved spawn passes, so the test does not depend on which one the plug-in picks.
		assertTrue(List.of(10.0, -20.0).contains(carol.getLocation().getX()));
	}

	@Test
	void helpGoesOnlyToPlayersWithItsPermission() {
		Player helper = server.join("Helper", "kitffa.help");
		Player bob = server.join("Bob");
		// Counted before the commands so the check at 164 shows the console got nothing from "/ffa
		// help".
		int console = server.getConsoleSender().messages.size();
		server.dispatch(helper, "/ffa help");
		server.dispatch(bob, "/ffa help");
		server.dispatch(server.getConsoleSender(), "/ffa help");
		assertEquals(6, helper.messages.size());
		assertEquals("§b/ffa createKit <normal|vip>", helper.messages.get(1));
		assertTrue(bob.messages.isEmpty());
		assertEquals(console, server.getConsoleSender().messages.size());
	}

	@Test
	void reloadRereadsConfigForAdminsAndTheConsole() throws Exception {
		Player admin = server.join("Admin", "kitffa.admin");
		Player bob = server.join("Bob");
		write("cancel-weather", false);
		server.dispatch(bob, "/ffa reload");
		assertEquals("§cInsufficient permissions!", last(bob));
		assertTrue(cancelled(new WeatherChangeEvent(world)));
		server.dispatch(admin, "/ffa reload");
		// The admin's notice carries the "KitFFA » " prefix, while the console's at 179 does not.
		assertEquals("KitFFA » §cThe config file was reloaded!", last(admin));
		assertFalse(cancelled(new WeatherChangeEvent(world)));
		config("cancel-weather", true);
		assertEquals("§cThe config file was reloaded!", last(server.getConsoleSender()));
		assertTrue(cancelled(new WeatherChangeEvent(world)));
	}

	@Test
	void createKitStoresNormalAndVipAndJoinersGetTheirOwn() {
		Player admin = server.join("Admin", "kitffa.admin");
		admin.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD, 1));
		admin.getInventory().setArmorContents(new ItemStack[] {new ItemStack(Material.IRON_CHESTPLATE, 1)});
		server.dispatch(admin, "/ffa createKit normal");
		assertEquals("KitFFA » §aThe kit §nnormal §ahas been created!", last(admin));
		// Replaces the sword and leaves the chestplate, so the vip kit is saved as one stack of
		// stone.
		admin.getInventory().setContents(new ItemStack[] {new ItemStack(Material.STONE, 64)});
		server.dispatch(admin, "/ffa createKit vip");
		YamlConfiguration kits = file("Kit.yml");
		assertEquals(Material.DIAMOND_SWORD, ((ItemStack) kits.getList("Kits.normal.content").get(0)).getType());
		assertEquals(Material.IRON_CHESTPLATE, ((ItemStack) kits.getList("Kits.normal.armor").get(0)).getType());
		assertEquals(Material.STONE, ((ItemStack) kits.getList("Kits.vip.content").get(0)).getType());

		Player vip = server.join("Vip", "kitffa.kit.vip");
		Player bob = server.join("Bob");
		// Both joins are due at the same tick, so one 25-tick step gives each player a kit.
		server.getScheduler().tick(25);
		assertEquals(Material.STONE, firstSlot(vip));
		assertEquals(Material.DIAMOND_SWORD, firstSlot(bob));
		assertEquals(Material.IRON_CHESTPLATE, bob.getInventory().getArmorContents()[0].getType());

		server.dispatch(admin, "/ffa createKit");
		assertEquals("KitFFA » §cPlease specify the type of the Kit! (§enormal §7| §evip§c)", last(admin));
		server.dispatch(bob, "/ffa createKit normal");
		assertEquals("§cInsufficient permissions!", last(bob));
		// Even the console is refused, since it holds no permission at all.
		server.dispatch(server.getConsoleSender(), "/ffa createKit normal");
		assertEquals("§cInsufficient permissions!", last(server.getConsoleSender()));
	}

	@Test
	void addSpawnAndRemoveSpawnKeepSpawnsYml() {
		Player admin = admin();
		admin.teleport(new Location(world, -20, 65, 30, 0, 0));
		server.dispatch(admin, "/ffa addSpawn");
		YamlConfiguration spawns = file("Spawns.yml");
		assertEquals(2, spawns.getInt("totalSpawns"));
		// Spawns are numbered from 1 in the order added; spawn 1 is the one admin() saved at x 10.
		assertEquals(10, spawns.getDouble("spawn.1.X"));
		assertEquals(-20, spawns.getDouble("spawn.2.X"));
		assertEquals("world", spawns.getString("spawn.2.World"));

		server.dispatch(admin, "/ffa removeSpawn");
		assertEquals("KitFFA » §aThe last spawn has been removed!", last(admin));
		spawns = file("Spawns.yml");
		assertTrue(spawns.contains("spawn.1"));
		assertFalse(spawns.contains("spawn.2"));
		assertEquals(1, spawns.getInt("totalSpawns"));
		// The first call removes spawn 1 and the second finds none, leaving totalSpawns at 0
		// rather than below it.
		server.dispatch(admin, "/ffa removeSpawn");
		server.dispatch(admin, "/ffa removeSpawn");
		assertEquals("KitFFA » §cThere is not any spawn to remove!", last(admin));
		assertEquals(0, file("Spawns.yml").getInt("totalSpawns"));
	}

	@Test
	void joinTeleportsHealsAndGivesTheKitAfter25Ticks() throws Exception {
		admin();
		Player bob = server.join("Bob");
		bob.setHealth(5);
		// Server.join returns the same Player and fires the join event again; no ticks pass
		// between the two joins, so every delayed task they scheduled falls due together.
		server.join("Bob");
		assertEquals(10, bob.getLocation().getX());
		assertEquals(20, bob.getHealth());
		server.getScheduler().tick(24);
		assertNull(firstSlot(bob));
		server.getScheduler().tick(1);
		assertEquals(Material.DIAMOND_SWORD, firstSlot(bob));

		// With teleport on join turned off, Carol stays at the world spawn (x 0) and keeps 5
		// health and an empty inventory.
		config("teleport-onJoin", false);
		Player carol = server.join("Carol");
		carol.setHealth(5);
		server.join("Carol");
		server.getScheduler().tick(25);
		assertEquals(0, carol.getLocation().getX());
		assertEquals(5, carol.getHealth());
		assertNull(firstSlot(carol));
	}

	@Test
	void breakingFollowsTheFlagTheAllowListTheBypassAndTheWorld() throws Exception {
		Player bob = server.join("Bob");
		assertEquals(Material.STONE, broken(bob, Material.STONE));
		assertEquals(Material.AIR, broken(server.join("Builder", "kitffa.bypass"), Material.STONE));
		// Lea breaks the block in the lobby, a world not listed in config.yml, so nothing stops
		// her.
		assertEquals(Material.AIR, broken(inLobby("Lea"), Material.STONE));
		config("allowed-blocks-break", List.of("DIRT"));
		assertEquals(Material.AIR, broken(bob, Material.DIRT));
		assertEquals(Material.STONE, broken(bob, Material.STONE));
	}

	@Test
	void placedDespawningBlocksTurnToAirAndOthersFollowTheRules() throws Exception {
		Player bob = server.join("Bob");
		Block block = new Block(Material.AIR);
		server.placeBlock(bob, block, Material.COBBLESTONE);
		// One tick short of 100: the cobblestone is still there, and the next tick turns it to
		// AIR.
		server.getScheduler().tick(99);
		assertEquals(Material.COBBLESTONE, block.getType());
		server.getScheduler().tick(1);
		assertEquals(Material.AIR, block.getType());

		assertEquals(Material.AIR, placed(bob, Material.STONE));
		assertEquals(Material.STONE, placed(server.join("Builder", "kitffa.bypass"), Material.STONE));
		// Written without a reload; the config() call that follows writes the allow list and
		// reloads, so both values take effect at once.
		write("cancel-placingBlocks", false);
		config("allowed-blocks-place", List.of("STONE"));
		assertEquals(Material.STONE, placed(bob, Material.STONE));
		assertEquals(Material.AIR, placed(bob, Material.DIRT));
	}

	@Test
	void craftingClicksDropsAndHungerAreCancelledForPlayersInFfaWorlds() {
		Player bob = server.join("Bob");
		Player builder = server.join("Builder", "kitffa.bypass");
		Player lea = inLobby("Lea");
		// Each event is built from a player, then checked for an ordinary player, one with the
		// bypass permission and one in the lobby.
		List<Function<Player, Event>> events = List.of(CraftItemEvent::new, InventoryClickEvent::new, PlayerDropItemEvent::new, FoodLevelChangeEvent::new);
		for (Function<Player, Event> event : events) {
			assertTrue(cancelled(event.apply(bob)));
			assertFalse(cancelled(event.apply(builder)));
			assertFalse(cancelled(event.apply(lea)));
		}
		// An entity that is not a player is never stopped from crafting or clicking.
		Entity golem = new Entity("Golem");
		assertFalse(cancelled(new CraftItemEvent(golem)));
		assertFalse(cancelled(new InventoryClickEvent(golem)));
	}

	@Test
	void weatherChangesAreCancelledOnlyInFfaWorlds() {
		assertTrue(cancelled(new WeatherChangeEvent(world)));
		assertFalse(cancelled(new WeatherChangeEvent(lobby)));
	}

	@Test
	void fallDamageAndNaturalRegenerationAreCancelled() {
		Player bob = server.join("Bob");
		assertTrue(cancelled(new EntityDamageEvent(bob, DamageCause.FALL)));
		assertFalse(cancelled(new EntityDamageEvent(bob, DamageCause.ENTITY_ATTACK)));
		assertTrue(cancelled(new EntityRegainHealthEvent(bob, RegainReason.SATIATED)));
		assertTrue(cancelled(new EntityRegainHealthEvent(bob, RegainReason.REGEN)));
		assertFalse(cancelled(new EntityRegainHealthEvent(bob, RegainReason.MAGIC)));
	}

	@Test
	void aKillByAPlayerSetsTheMessageHealsTheKillerAndRespawnsTheVictim() {
		Player admin = admin();
		Player bob = server.join("Bob");
		// The join kit is given first, so the empty slot 24 ticks after the death shows the
		// inventory was cleared and the kit only returns at tick 25.
		server.getScheduler().tick(25);
		admin.setHealth(5);
		// Moved off the spawn, so x 10 after the death proves the victim was sent back to spawn 1.
		bob.teleport(new Location(world, 1, 2, 3, 0, 0));
		PlayerDeathEvent death = bob.kill(admin);
		assertEquals("§cBob §7was killed by §aAdmin", last(admin));
		assertEquals(20, admin.getHealth());
		assertEquals(Sound.ENTITY_PLAYER_LEVELUP, admin.getSound());
		assertTrue(death.getDrops().isEmpty());
		assertEquals(10, bob.getLocation().getX());
		server.getScheduler().tick(24);
		assertNull(firstSlot(bob));
		server.getScheduler().tick(1);
		assertEquals(Material.DIAMOND_SWORD, firstSlot(bob));

		// Killing oneself leaves the death message in the host's own wording rather than the
		// killed-by format.
		assertEquals("Bob was slain by Bob", bob.kill(bob).getDeathMessage());
		server.getScheduler().tick(25);
		bob.teleport(new Location(world, 1, 2, 3, 0, 0));
		// With no killer the drops stay, yet the victim is still sent to spawn 1 at x 10.
		assertFalse(bob.kill(null).getDrops().isEmpty());
		assertEquals(10, bob.getLocation().getX());
	}

	@Test
	void killsPayTheKillerAndChargeTheVictimThroughVault() throws Exception {
		Player admin = server.join("Admin");
		Player bob = server.join("Bob");
		bob.kill(admin);
		// Balances start at 0 in this Vault, so they equal a single deposit of 10 and a withdrawal
		// of 5.
		assertEquals(10, vault.getBalance("Admin"));
		assertEquals(-5, vault.getBalance("Bob"));
		assertTrue(admin.messages.contains("§aYou got 10.0 for killing Bob!"));
		assertTrue(bob.messages.contains("§cYou lost 5.0 for being killed by Admin!"));
		server.disable();

		// Vault is not enabled, so no Economy service is registered and KitFFA reports it on the
		// console while enabling.
		start(false);
		assertEquals("KitFFA » §cYou have enabled Vault support in config but you need to have Vault plugin installed for work!",
				last(server.getConsoleSender()));
		admin = server.join("Admin");
		server.join("Bob").kill(admin);
		// Only the kill message arrives: with no economy there is no payment line.
		assertEquals(List.of("§cBob §7was killed by §aAdmin"), admin.messages);
	}

	@Test
	void stringReplacerFillsNamesAndMoneyButLeavesZeroMoney() {
		// Players made directly, not joined, so no join event fires; Utils here is the class on
		// the test classpath, not the copy loaded from the jar.
		Player admin = new Player("Admin", world.getSpawnLocation());
		Player bob = new Player("Bob", world.getSpawnLocation());
		// Arguments are killer, victim, money: Bob fills %dead%, Admin fills %killer% and 5 prints
		// as 5.0.
		assertEquals("Bob by Admin: 5.0", Utils.stringReplacer("%dead% by %killer%: %money%", admin, bob, 5));
		// A money value of 0 leaves %money% as written, and a null killer is fine when the text
		// has no %killer%.
		assertEquals("Bob: %money%", Utils.stringReplacer("%dead%: %money%", null, bob, 0));
	}
}
