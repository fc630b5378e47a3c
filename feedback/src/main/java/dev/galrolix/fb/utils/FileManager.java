/*
 * Keeps the plugin's four YAML files (config, data, GUI and player data) in memory. createFiles
 * must run first, because every getter returns null until then. Each save method writes one object
 * to disk, then replaces it with a fresh copy loaded from that file, so objects fetched from a
 * getter earlier are no longer the held ones.
 */
package dev.galrolix.fb.utils;

import dev.galrolix.fb.FeedBack;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

	private File configf, dataf, guif, pdataf;
	private FileConfiguration config, data, gui, pdata;
	
	public FileConfiguration getData() {
		return data;
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	public FileConfiguration getGui() {
		return gui;
	}
	
	public FileConfiguration getPData() {
		return pdata;
	}
	
	public void createFiles(){
		
		configf = new File(FeedBack.getInstance().getDataFolder(), "config.yml");
		dataf = new File(FeedBack.getInstance().getDataFolder(), "data.yml");
		guif = new File(FeedBack.getInstance().getDataFolder(), "gui.yml");
		pdataf = new File(FeedBack.getInstance().getDataFolder(), "playerdata.yml");
		
		// saveResource with false never overwrites, so a file a user has edited survives. The
		// mkdirs call first makes sure the data folder exists.
		if (!configf.exists()) {
			configf.getParentFile().mkdirs();
			FeedBack.getInstance().saveResource("config.yml", false);
		}
		
		if (!dataf.exists()) {
			dataf.getParentFile().mkdirs();
			FeedBack.getInstance().saveResource("data.yml", false);
		}
		
		if (!guif.exists()) {
			guif.getParentFile().mkdirs();
			FeedBack.getInstance().saveResource("gui.yml", false);
		}
		
		if (!pdataf.exists()) {
			pdataf.getParentFile().mkdirs();
			FeedBack.getInstance().saveResource("playerdata.yml", false);
		}
		
		config = new YamlConfiguration();
		data = new YamlConfiguration();
		gui = new YamlConfiguration();
		pdata = new YamlConfiguration();
	    
		
		
		// Loads run in order, so a failure leaves the later objects empty; the error is rethrown
		// unchecked as IllegalStateException.
		try
		{
			config.load(configf);
			data.load(dataf);
			gui.load(guif);
			pdata.load(pdataf);
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
		catch (InvalidConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	// Writes the in-memory player data to disk, then reads it back.
	public void savePData() {
		pdataf = new File(FeedBack.getInstance().getDataFolder(), "playerdata.yml");
		try {
			pdata.save(pdataf);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the save above failed, this reload reads the older file contents, so unsaved
		// in-memory changes are dropped.
		pdata = new YamlConfiguration();
		try {
			pdata.load(pdataf);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same save-then-reload steps as savePData, so callers should call getData again
	 * afterwards.
	 */
	public void saveData() {
		dataf = new File(FeedBack.getInstance().getDataFolder(), "data.yml");
		try {
			data.save(dataf);
		} catch (IOException e) {
			e.printStackTrace();
		}
		data = new YamlConfiguration();
		try {
			data.load(dataf);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public void saveConfig() {
		configf = new File(FeedBack.getInstance().getDataFolder(), "config.yml");
		try {
			config.save(configf);
		} catch (IOException e) {
			e.printStackTrace();
		}
		config = new YamlConfiguration();
		try {
			config.load(configf);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same steps for the GUI file, so edits made through an older gui reference are not
	 * kept.
	 */
	public void saveGui() {
		guif = new File(FeedBack.getInstance().getDataFolder(), "gui.yml");
		try {
			gui.save(guif);
		} catch (IOException e) {
			e.printStackTrace();
		}
		gui = new YamlConfiguration();
		try {
			gui.load(guif);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
}
