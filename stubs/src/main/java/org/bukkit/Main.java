/*
 * Reads one command per line until the input ends or a line reads "stop", then disables the
 * plug-ins.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import net.milkbowl.vault.Vault;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in host's own start: a server in run/ with the world "world", the Vault stand-in and
 * KitFFA from KitFFA/target/KitFFA.jar, driven by lines from standard input. Time passes only on
 * "wait".
 */
public class Main {

	private static final String USAGE = "Usage: join NAME [PERMISSION...] | give NAME MATERIAL [AMOUNT] | kill NAME [KILLER]"
			+ " | wait TICKS | show NAME | NAME /COMMAND ARGS... | /COMMAND ARGS... | stop";

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server(new File("run/plugins"), "world");
		Vault vault = new Vault();
		server.enable("Vault", vault);
		server.load(new File("KitFFA/target/KitFFA.jar"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].startsWith("/")) {
					server.dispatch(server.getConsoleSender(), line.trim());
				} else if (words.length > 1 && words[1].startsWith("/")) {
					server.dispatch(player(server, words[0]), String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
				} else {
					switch (words[0]) {
					case "join" -> server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
					case "give" -> player(server, words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
					case "kill" -> player(server, words[1]).kill(words.length > 2 ? player(server, words[2]) : null);
					case "wait" -> server.getScheduler().tick(Long.parseLong(words[1]));
					case "show" -> {
						Player p = player(server, words[1]);
						System.out.println(p.getName() + ": at " + p.getLocation() + ", health " + p.getHealth() + ", inventory " + items(p.getInventory().getContents())
								+ ", armour " + items(p.getInventory().getArmorContents()) + ", balance " + vault.getBalance(p.getName()));
					}
					default -> System.out.println(USAGE);
					}
				}
			} catch (RuntimeException e) {
				// A missing word, unknown player, unknown material or bad number all end up here;
				// the line is skipped and reading goes on.
				System.out.println(USAGE);
			}
		}
		server.disable();
	}

	private static Object items(ItemStack[] slots) {
		return Arrays.stream(slots).filter(Objects::nonNull).toList();
	}

	private static Player player(Server server, String name) {
		return Objects.requireNonNull(server.getPlayer(name), name);
	}
}
