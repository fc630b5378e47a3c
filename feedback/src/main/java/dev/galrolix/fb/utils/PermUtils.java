/*
 * Each constant holds a config path suffix. hasPerm reads the real permission node from
 * "permission." plus that suffix, so fb_cmd_admin checks the node stored at
 * permission.command.admin.
 */
package dev.galrolix.fb.utils;

import dev.galrolix.fb.FeedBack;

import org.bukkit.entity.Player;

public enum PermUtils {

	fb_cmd_use("command.main"), fb_cmd_admin("command.admin"), fb_cmd_write("command.write");

	private String path;

	PermUtils(String path) {
		this.path = path;
	}

	public String getPath() {
		return this.path;
	}

	public static boolean hasPerm(Player p, PermUtils perm) {
		if (p.hasPermission(FeedBack.getF().getConfig().getString("permission." + perm.getPath()))) {
			return true;
		}
		return false;
	}

}
