/*
 * Gives each notification callback an empty body, so a subclass overrides only what it needs; the
 * recipe plugin overrides just the cancellation callback.
 */
package jp.garsaza.garuda.backend.plugin.recipe.ActionAdapters;

import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeNotificationActionListener;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

public class RecipeNotificationActionAdapter implements
RecipeNotificationActionListener
{
	public void gotRecipeCancelledNotification() {}	

	public void gotGarudaRecipeResponseCodeFromRecipePlayer(GarudaRecipeResponseCode code) {}

	public void gotNotificationFromRecipePlayer(final String notification) {}
}
