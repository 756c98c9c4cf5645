/*
 * The recipe plugin calls these on each registered listener for every notification from the core.
 */
package jp.garsaza.garuda.backend.plugin.recipe.ActionListeners;

import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

public interface RecipeNotificationActionListener
{
	public void gotRecipeCancelledNotification();
	
	public void gotGarudaRecipeResponseCodeFromRecipePlayer(GarudaRecipeResponseCode code);

	/**
	 * Receives the raw text when it matches no response code.
	 */
	public void gotNotificationFromRecipePlayer(final String notification);
}
