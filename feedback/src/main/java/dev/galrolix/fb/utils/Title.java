/*
 * Holds a title, a subtitle and three durations set one by one, then shows them to a player; unset
 * texts stay null and unset durations 0.
 */
package dev.galrolix.fb.utils;

import org.bukkit.entity.Player;

public class Title {

	private String title;
	private String subtitle;
	private int fadein, stay, fadeout;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setFadeInTime(int fadein) {
		this.fadein = fadein;
	}

	public void setStayTime(int stay) {
		this.stay = stay;
	}

	public void setFadeOutTime(int fadeout) {
		this.fadeout = fadeout;
	}

	public void send(Player p) {
		// The durations are taken in seconds and multiplied by 20 into server ticks, so a fade-in
		// of 1 is sent as 20.
		p.sendTitle(title, subtitle, fadein * 20, stay * 20, fadeout * 20);
	}

}
