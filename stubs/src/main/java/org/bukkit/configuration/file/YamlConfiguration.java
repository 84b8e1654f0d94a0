/*
 * Parses and writes YAML through one shared SnakeYAML instance, keeping nested maps as sections.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Stand-in for the Bukkit server API: a YAML file whose dotted paths are nested sections. Missing
 * keys are read from the defaults, if any. An ItemStack is saved as "!item MATERIAL AMOUNT".
 */
public class YamlConfiguration {

	private static final Tag ITEM = new Tag("!item");
	private static final Yaml YAML;

	static {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Representer representer = new Representer(options) {
			{
				// Bukkit saves an ItemStack as a map keyed by "==" with all its data; here only
				// material and amount survive, as one tagged scalar.
				representers.put(ItemStack.class, item -> representScalar(ITEM, ((ItemStack) item).getType() + " " + ((ItemStack) item).getAmount()));
			}
		};
		SafeConstructor constructor = new SafeConstructor(new LoaderOptions()) {
			{
				yamlConstructors.put(ITEM, new AbstractConstruct() {
					@Override
					public Object construct(Node node) {
						String[] item = ((ScalarNode) node).getValue().split(" ");
						return new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1]));
					}
				});
			}
		};
		YAML = new Yaml(constructor, representer, options);
	}

	private Map<String, Object> root = new LinkedHashMap<>();
	private YamlConfiguration defaults;
	private boolean copyDefaults;

	/**
	 * A missing or empty file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = file.exists() ? Files.newBufferedReader(file.toPath()) : new StringReader("")) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		Map<String, Object> data = YAML.load(reader);
		if (data != null) {
			config.root = data;
		}
		return config;
	}

	/**
	 * With copyDefaults set, keys missing from the file are written from the defaults.
	 */
	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			defaults.root.forEach(root::putIfAbsent);
		}
		// Bukkit creates missing parent folders before writing; this write fails instead when the
		// folder does not exist.
		Files.writeString(file.toPath(), YAML.dump(root));
	}

	public YamlConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node == null && defaults != null ? defaults.get(path) : node;
	}

	/**
	 * A null value removes the path; an array is kept as a list.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		String key = keys[keys.length - 1];
		if (value == null) {
			section.remove(key);
		} else {
			section.put(key, value instanceof Object[] ? new ArrayList<>(Arrays.asList((Object[]) value)) : value);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<>();
		List<?> list = getList(path);
		if (list != null) {
			// Bukkit keeps only strings and primitive wrappers here; this turns every element,
			// even a map or null, into text.
			list.forEach(value -> strings.add(String.valueOf(value)));
		}
		return strings;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
