package eu.obvovik.Why.Utils;

import org.bukkit.entity.Player;

public class Utils {
	
	/**
	 * Replaces %dead% with p's name, %killer% with k's name and %money% with money. For example, 5
	 * becomes "5.0". When money is 0, %money% stays in the text. p and k may be null only if their
	 * placeholder is absent.
	 */
	public static String stringReplacer(String original, Player k, Player p, double money)
	{
		String replace = original;
		String replaced = "";
		replaced = replace;
		if(original.contains("%dead%"))
		{
			replace = replaced.replace("%dead%", p.getName());
			replaced = replace;
		}
		if(original.contains("%killer%"))
		{
			replace = replaced.replace("%killer%", k.getName());
			replaced = replace;
		}
		if(money != 0 && original.contains("%money%"))
		{
			replace = replaced.replace("%money%", String.valueOf(money));
			replaced = replace;
		}
		return replace;
	}

}
