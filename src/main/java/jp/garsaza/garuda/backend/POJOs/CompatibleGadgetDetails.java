package jp.garsaza.garuda.backend.POJOs;

/**
 * A gadget in the core's compatible-gadget list.
 */
public class CompatibleGadgetDetails extends GarudaGadget {

}
