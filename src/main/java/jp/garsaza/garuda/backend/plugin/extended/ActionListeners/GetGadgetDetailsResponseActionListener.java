/*
 * One callback that receives a list of gadgets, each with an id and a name.
 */
package jp.garsaza.garuda.backend.plugin.extended.ActionListeners;

import java.util.List;

import jp.garsaza.garuda.backend.POJOs.GarudaGadget;

public interface GetGadgetDetailsResponseActionListener {
	public void gotGadgetDetails(List<GarudaGadget> gadgets);
}
