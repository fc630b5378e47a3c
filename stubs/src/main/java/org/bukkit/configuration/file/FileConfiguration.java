// Stand-in for Bukkit's FileConfiguration: nested sections reached by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	public abstract void load(File file) throws IOException, InvalidConfigurationException;

	public abstract void save(File file) throws IOException;

	@SuppressWarnings("unchecked")
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		final Object section = path.isEmpty() ? root : get(path);
		if (!(section instanceof Map)) {
			return null;
		}
		// The deep flag is ignored and only the section's own keys come back, unlike Bukkit, where
		// true also lists nested paths.
		return deep -> new LinkedHashSet<String>(((Map<String, Object>) section).keySet());
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o instanceof Number) {
					list.add(((Number) o).intValue());
				}
			}
		}
		return list;
	}
}
