/*
 * Holds one navigation drawer row: either a title row with only a title icon, or a menu row with
 * an icon and text; unset ints stay 0.
 */
package com.rennenia.scare.your.friends.prank;

public class DrawerItem {
	
	int menuIcon;
	int titleIcon;
	int faceIcon;
	String menuText;
	
	public DrawerItem(int titleIcon) {
		this.titleIcon = titleIcon;
	}
	public DrawerItem(int menuIcon, String menuText) {
		this.menuIcon = menuIcon;
		this.menuText = menuText;
	}
	
	public int getTitleIcon(){
		return titleIcon;
	}
	
	public int getMenuIcon() {
		return menuIcon;
	}
	
	public String getMenuText() {
		return menuText;
	}
}
