/*
 * Recipe response codes, each paired with a three-digit code string.
 */
package jp.garsaza.garuda.backend.plugin.recipe.responseCodes;

public enum GarudaRecipeResponseCode {

	SUCCESS("200"),
	FILE_NOT_FOUND("510"),
	FILE_NOT_READABLE("511"),
	INCOMPLETE_REQUEST_PARAMETER("512"),
	INTERNAL_ERROR("500"),
	NO_OUTGOING_RECIPE_FILE("901"),
	RECIPE_CANCELLED("902"),
	INCOMPATIBLE_RECIPE_PARAMETERS("913")
	;

	public final String id;

	GarudaRecipeResponseCode(final String id) {
		this.id = id;
	}

	/**
	 * Linear search by exact string match: "902" gives RECIPE_CANCELLED, while null or an unknown
	 * code such as "404" matches nothing and throws IllegalArgumentException.
	 */
	public static GarudaRecipeResponseCode getFromId(final String id) {
		for (final GarudaRecipeResponseCode code : GarudaRecipeResponseCode.values()) {
			if (code.id.equals(id)) {
				return code;
			}
		}
		throw new IllegalArgumentException("Not a valid Garuda Recipe return code.");
	}

}
