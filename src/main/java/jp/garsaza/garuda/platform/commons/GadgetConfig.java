/*
 * Adds a gadget's configuration to the basic gadget record: compatible software, categories,
 * snapshot paths, provider, description and icon paths in three sizes. Icons come back as SWT
 * images from the shared ImageUtil registry, under a key made of id, version and size joined
 * together, so id g and version 2 use the keys g216, g232 and g264. A getIconNN call checks its
 * key first and loads the configured file on a miss. When the path ends in the text null, it uses
 * an image of another size that is already registered. The list getters return the live lists.
 */
package jp.garsaza.garuda.platform.commons;

import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.platform.commons.exception.SystemException;
import jp.garsaza.garuda.platform.commons.util.ImageUtil;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.swt.graphics.Image;

/**
 *
 * ガジェットコンフィグ
 *
 */

public class GadgetConfig extends Gadget {
	/**
	 * Filled through addCompatibleSoftware, which keeps duplicates; getCompatibleSoftware returns
	 * the first entry that matches.
	 */
	private List<Software> compatibleSoftwareList_ = new ArrayList<Software>();
	private List<String> categories_ = new ArrayList<String>();
	private String icon64Path_ = null;
	private String icon32Path_ = null;
	private String icon16Path_ = null;
	private List<String> snapshotPaths_ = new ArrayList<String>();
	private String provider;
	private String description;



	public void addCompatibleSoftware(final Software software) {
        compatibleSoftwareList_.add(software);
    }
	/**
	 *
	 * @param id id
	 * @param version バージョン
	 * @return コンパチブルソフトウェア
	 */
	public Software getCompatibleSoftware(final String id, final String version) {
		// Linear scan that compares both id and version with equals, and returns null when no
		// entry matches both.
		for(final Software sw : compatibleSoftwareList_) {
			if(sw.getId().equals(id) && sw.getVersion().equals(version)) {
				return sw;
			}
		}
		return null;
	}
	public List<Software> getCompatibleSoftwareList() {
		return compatibleSoftwareList_;
	}

	public String getIcon64Path(){
		return icon64Path_;
	}

	private Image getImageFromRegistry(final String iconName,
			final String iconPath) throws SystemException {
		// Once an image is registered under the key, later calls reuse it without reading the file
		// again.
		Image imageIcon = ImageUtil.getImageRegistry().get(iconName);
		if (imageIcon == null) {
			if(iconPath == null){
				throw new SystemException("Icon " + iconName + " path is not set in config file.");
			}
			// The path is registered as a file: URL, and the image is then read back from the
			// registry rather than taken from the put call.
			ImageUtil.putImageToRegistry(iconName, "file:" +iconPath);
			imageIcon = ImageUtil.getImageRegistry().get(iconName);
		}
		return imageIcon;
	}

	public Image findOtherSizedImage(final int defIconSize) throws SystemException {
		Image imageIcon = null;

		// Sizes are tried in the order 16, 32, 64, skipping the one requested; for 64 the keys
		// id+version+16 and then id+version+32 are looked up, and the first registered image wins.
		int[] defIconSizes = new int[]{16, 32, 64};
		for(int i = 0; i < defIconSizes.length; i ++) {
			if(defIconSizes[i] != defIconSize) {

				String imageId = getId()+getVersion();
				String iconName = imageId + defIconSizes[i];

				imageIcon = ImageUtil.getImageRegistry().get(iconName);

				if(imageIcon != null){
					return imageIcon;
				}else if(i >= defIconSizes.length) {
					throw new SystemException("Icon " + defIconSizes[i] + " Resouce not for Software " + getId() + "," + getVersion() + "." );
				}
			}
		}
		// Reached when no other size is registered, so the result is null; this method only reads
		// the registry and never loads a file.
		return imageIcon;
	}

	public Image getIcon64() throws SystemException {
		final String imageId = getId()+getVersion();
		final String iconName = imageId + "64";

		Image imageIcon = null;

		// A null path goes to getImageFromRegistry, which throws SystemException if nothing is
		// cached under the key yet; a path ending in null takes another size instead.
		if(icon64Path_ != null && icon64Path_.endsWith("null")){
			imageIcon = this.findOtherSizedImage(64);
		}else{
			imageIcon = getImageFromRegistry(iconName, icon64Path_);
		}

		return imageIcon;
 	}
	public Image getIcon32() throws SystemException {
		final String imageId = getId()+getVersion();
		final String iconName = imageId + "32";

		Image imageIcon = null;

		if(icon32Path_ != null && icon32Path_.endsWith("null")){
			imageIcon = this.findOtherSizedImage(32);
		}else{
			imageIcon = getImageFromRegistry(iconName, icon32Path_);
		}

		return imageIcon;

 	}
	public Image getIcon16() throws SystemException {
		final String imageId = getId()+getVersion();
		final String iconName = imageId + "16";

		Image imageIcon = null;

		if(icon16Path_ != null && icon16Path_.endsWith("null")){
			imageIcon = this.findOtherSizedImage(16);
		}else{
			imageIcon = getImageFromRegistry(iconName, icon16Path_);
		}

		return imageIcon;
 	}

	public void setIcon64Path(final String iconPath) throws DeviceResourceException {
		icon64Path_ = iconPath;
	}

	public String getIcon32Path(){
		return icon32Path_;
	}

	public void setIcon32Path(final String iconPath){
		icon32Path_ = iconPath;
	}

	public String getIcon16Path(){
		return icon16Path_;
	}

	public void setIcon16Path(final String iconPath){
		icon16Path_ = iconPath;
	}

	public List<String> getCategories() {
		return categories_;
	}

	public void addCategory(final String catstr) {
		categories_.add(catstr);
	}

	public List<String> getSnapshotPaths() {
		return snapshotPaths_;
	}

	public void addSnapshotPath(final String path) {
		snapshotPaths_.add(path);
	}

	public String getProvider() {
		return provider;
	}
	public void setProvider(final String provider) {
		this.provider = provider;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(final String description) {
		this.description = description;
	}


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("GadgetConfig[");
        sb.append("id="+getId()+",");
        sb.append("version="+getVersion()+",");
        sb.append("name="+getName()+",");
        sb.append("path="+getPath()+",");
        sb.append("CompatibleSoftware=");
        for (Software software : this.compatibleSoftwareList_) {
        	sb.append(software+",");
		}
        sb.append("]");
        return sb.toString();
    }
}
