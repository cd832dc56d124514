/*
 * Plain holder for one workout action; DbBody's getActionsByExerciseId fills the first four
 * fields, and the image list comes separately from getImagesGuideByActionId.
 */
package com.health.free.sevenmins.data;

import java.util.List;

public class ActionDetails {
	public int id;
	public String action_name;
	public String action_desc;
	public int action_time;
	public List<String> action_images_guide;

	@Override
	public String toString() {
		return "ActionDetails [id=" + id + ",action_name=" + action_name + ","
				+ "action_desc=" + action_desc + ",action_time=" 
				+ action_time + ",action_images_guide=" 
				+ action_images_guide + "]";

	}
}
