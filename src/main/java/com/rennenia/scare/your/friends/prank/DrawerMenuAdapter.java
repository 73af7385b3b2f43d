/*
 * Turns a list of DrawerItem into navigation drawer rows. getView inflates a fresh row each time,
 * hides its three sub-layouts, then shows each one whose matching icon id in the item is above
 * zero. A title icon shows the title layout with the app name, a menu icon shows the icon and
 * text, and a face icon shows a share layout. Tapping the face icon opens the Facebook page
 * through ExtraHelper's static methods, which rely on an ExtraHelper having been constructed
 * first.
 */
package com.rennenia.scare.your.friends.prank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freeandroidgames.scare.your.friends.prank.R;

import java.util.List;

public class DrawerMenuAdapter extends ArrayAdapter<DrawerItem> {
	
    private static class ViewHolder{
        TextView menuText;
        TextView titleText;
        ImageView menuIcon;
        ImageView titleIcon;
        ImageView faceIcon;
        LinearLayout regularItemLayout;
        LinearLayout titleItemLayout;
        LinearLayout shareLayout;
    }
    
	int itemLayout;
	List<DrawerItem> items;
	Context context;	
	
	/**
	 * The context must be an Activity, because getView casts it to one to get a LayoutInflater.
	 */
	public DrawerMenuAdapter(Context context, int itemLayoutResource, List<DrawerItem> itemList) {
		//parent constructor
		super(context, itemLayoutResource, itemList);
		
		//save variables
		this.context = context;
		this.items = itemList;
		this.itemLayout = itemLayoutResource;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		FaceClickListener faceClickListener = new FaceClickListener();
		
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        ViewHolder viewHolder = new ViewHolder();

        // convertView is not reused: every call inflates a new row, so the ViewHolder tagged below
        // is never read back here.
        View rowView = inflater.inflate(itemLayout, parent, false);
        viewHolder.menuText = rowView.findViewById(R.id.drawerMenuText);
        viewHolder.titleText = rowView.findViewById(R.id.drawerTitleText);
        viewHolder.menuIcon = rowView.findViewById(R.id.drawerMenuIcon);
        viewHolder.titleIcon = rowView.findViewById(R.id.drawerTitleIcon);
        viewHolder.faceIcon = rowView.findViewById(R.id.drawerFaceIcon);
        viewHolder.regularItemLayout = rowView.findViewById(R.id.drawerLinearLayoutRegularItem);
        viewHolder.shareLayout = rowView.findViewById(R.id.drawerLinearLayoutShare);
        viewHolder.titleItemLayout = rowView.findViewById(R.id.drawerLinearLayoutTitleItem);
        // INVISIBLE hides a section but keeps its space in the row; a section becomes visible only
        // if the checks below find a nonzero icon.
        viewHolder.titleItemLayout.setVisibility(View.INVISIBLE);
        viewHolder.regularItemLayout.setVisibility(View.INVISIBLE);
        viewHolder.shareLayout.setVisibility(View.INVISIBLE);
        
        rowView.setTag(viewHolder);
        
        DrawerItem item = items.get(position);
        
        int itemTitleIcon = item.getTitleIcon();
        viewHolder.titleIcon.setImageResource(itemTitleIcon);
        // Example: new DrawerItem(icon) leaves menuIcon at 0, so only the title section shows; new
        // DrawerItem(icon, "Text") leaves titleIcon at 0, so only the regular section shows.
        if(itemTitleIcon > 0){
        	viewHolder.titleText.setText(R.string.app_name);
        	viewHolder.titleItemLayout.setVisibility(View.VISIBLE);
        }
        
        if(item.getMenuIcon() > 0) {
        	viewHolder.menuText.setText(item.getMenuText());
        	viewHolder.menuIcon.setImageResource(item.getMenuIcon());
        	viewHolder.regularItemLayout.setVisibility(View.VISIBLE);
        }
        
        // Neither DrawerItem constructor sets faceIcon, so this stays 0 and the share section
        // stays hidden unless code in the package assigns the field directly.
        int itemFaceIcon = item.faceIcon;
        if(itemFaceIcon > 0 ) {
        	viewHolder.faceIcon.setImageResource(itemFaceIcon);
        	viewHolder.shareLayout.setVisibility(View.VISIBLE);
        	viewHolder.faceIcon.setOnClickListener(faceClickListener);
        	ExtraHelper.doNothing();
        }
        
        return rowView;
    }
    
	/**
	 * Acts only when the clicked view has the face icon's id. openFacebook uses the Activity
	 * stored statically by the ExtraHelper constructor.
	 */
	private class FaceClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.drawerFaceIcon:
				ExtraHelper.openFacebook();
				break;

			default:
				break;
			}
		}
		
	}
}
