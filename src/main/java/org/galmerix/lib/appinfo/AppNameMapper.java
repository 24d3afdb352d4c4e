/*
 * Maps an Android package name to a display name by exact, case-sensitive string comparison
 * against a fixed set of package names, and returns "PicsJoin" for any package that matches none
 * of them.
 */
package org.galmerix.lib.appinfo;

public class AppNameMapper {
	/**
	 * The first equal branch wins. Because equals is called on the argument, a null packageName
	 * throws NullPointerException rather than falling through to the default name.
	 */
	public static String getAppName(String packageName) {
		if (packageName
				.equals("photo.photogrid.photocollage.collagemakerplus")) {
			return "CollageMaker Plus";
		} else if (packageName.equals("com.cynefen.music.supervideo")) {
			return "Super Video";
		} else if (packageName.equals("photogrid.photoeditor.makeupsticker")) {
			return "Photo Editor Lab";
		} else if (packageName
				.equals("photo.collagemaker.photoeffect.beautymakeup.photoeditor")) {
			return "PhotoEditor";
		} else if (packageName.equals("photo.photoeditor.photogrid.collagemaker.videoeditor")) {
			return "Collage Maker Pro";
		}
		
		else if (packageName
				.equals("photoeditor.collageframe.collagemaker")) {
			return "Collage Frame";
		}else if (packageName
				.equals("photo.photoeditor.makeover.makeupcam.makeupeditor")) {
			return "Makeup Editor";		
		}else if (packageName
				.equals("photo.photoeditor.photoeffect.beautymakeup.collagemaker")) {
			return "Collage Maker";		
		}else if (packageName
				.equals("com.photoeditor.beauty.effect")) {
			return "Photo Editor";		
		}
		return "PicsJoin";
	}
}
