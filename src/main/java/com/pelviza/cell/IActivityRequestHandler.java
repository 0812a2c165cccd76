/*
 * Lets game code ask the hosting activity to show or hide ads.
 */
package com.pelviza.cell;

public interface IActivityRequestHandler {
	  public void showAds(boolean show);
	}
