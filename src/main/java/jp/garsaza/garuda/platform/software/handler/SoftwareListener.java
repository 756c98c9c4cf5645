/*
 * Empty marker type shared by both listener interfaces, so the factories can store either one.
 */
package jp.garsaza.garuda.platform.software.handler;

public interface SoftwareListener {

}
