/*
 * Checked exception that declares no members of its own, so any method throwing it must declare it
 * and callers must catch or rethrow it.
 */
package jp.garsaza.garuda.backend.plugin.recipe.exceptions;

public class RecipeNotInitializedException extends Exception {

}
