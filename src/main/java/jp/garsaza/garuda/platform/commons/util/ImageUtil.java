package jp.garsaza.garuda.platform.commons.util;

import java.net.MalformedURLException;
import java.net.URL;

import jp.garsaza.garuda.platform.commons.exception.SystemException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

/**
 * One image registry for the icons, made on first use on a thread that has an SWT Display.
 */
public class ImageUtil {

	private static ImageRegistry registry_ = null;

	public static synchronized ImageRegistry getImageRegistry() {
		if (registry_ == null) {
			registry_ = new ImageRegistry();
		}
		return registry_;
	}

	public static void putImageToRegistry(String name, String url) throws SystemException {
		try {
			getImageRegistry().put(name, ImageDescriptor.createFromURL(new URL(url)));
		} catch (MalformedURLException e) {
			throw new SystemException(url + " is not a URL.", e);
		}
	}
}
