/*
 * One step of an SOP item, with its description, title, media type, media URL and order position.
 * onDeleteMode is a local flag that starts false, has no JSON key annotation and is marked for
 * Android's view debugging tools.
 */
package nl.ralvetec.mobile.devicetasks.models;

import android.view.ViewDebug;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

public class StepModel extends BaseModel{
	
	private static final long serialVersionUID = -443580019855129132L;
	
	@SerializedName("description")
	public String description;
	@SerializedName("id")
	public int id;
	@SerializedName("itemid")
	public int itemid;
	@SerializedName("mediatype")
	public int mediatype;
	@SerializedName("mediaurl")
	public String mediaurl;
	@SerializedName("order")
	public int order;
	@SerializedName("title")
	public String title;
	
	@ViewDebug.ExportedProperty
	public boolean onDeleteMode = false;
	
}
