/*
 * An SOP item and its steps. getInstance returns an item whose step list is empty but not null,
 * unlike an item built with new.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ItemModel extends BaseModel {
	
	private static final long serialVersionUID = -2325116863002097897L;
	public String groupName;
	@SerializedName("code")
	public String code;
	@SerializedName("groupid")
	public int groupid;
	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
	@SerializedName("steps")
	public List<StepModel> steps;
	
	public static ItemModel getInstance(){
		ItemModel model = new ItemModel();
		model.steps = new ArrayList<StepModel>();
		
		return model ;
	}
	
	/**
	 * Copies every field into a new item whose new step list holds the same StepModel objects.
	 * Adding or removing steps therefore leaves the source untouched, but edits to a step show in
	 * both items. steps must not be null, or the loop throws NullPointerException.
	 */
	public ItemModel clone(){
		ItemModel model = new ItemModel();
		model.code = code ;
		model.groupid = groupid;
		model.groupName = groupName;
		model.id = id;
		model.name = name;
		model.steps = new ArrayList<StepModel>();
		for(StepModel oStepModel: steps){
			model.steps.add(oStepModel);
		}
		
		return model ;
	}
}
