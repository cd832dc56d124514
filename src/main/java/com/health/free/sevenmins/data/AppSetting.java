/*
 * Plain holder for one setting row with an id and name, description and icon strings; toString
 * prints every field.
 */
package com.health.free.sevenmins.data;

public class AppSetting {
	public int id;
	public String setting_name;
	public String setting_desc;
	public String setting_icon;

	@Override
	public String toString() {
		return "AppSetting [id=" + id + ",setting_name=" + setting_name + "," 
				+ "setting_desc=" + setting_desc + ","
				+ "setting_icon=" + setting_icon + "]";

	}
}
