/*
 * Fills the %dead%, %killer% and %money% placeholders with the dead player's name, the killer's
 * name and an amount.
 */
package eu.obvovik.Why.Utils;

import org.bukkit.entity.Player;

public class Utils {
	
	public static String stringReplacer(String original, Player k, Player p, double money)
	{
		String replaced = original;
		if(original.contains("%dead%"))
		{
			replaced = replaced.replace("%dead%", p.getName());
		}
		if(original.contains("%killer%"))
		{
			replaced = replaced.replace("%killer%", k.getName());
		}
		// With money 0, %money% is left in the text as written.
		if(money != 0 && original.contains("%money%"))
		{
			replaced = replaced.replace("%money%", String.valueOf(money));
		}
		return replaced;
	}

}
