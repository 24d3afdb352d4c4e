package org.galmerix.instatextview.textview;

// Maps underline styles to switch case indices.
class UnderlineStyleSwitchMap2 {

	static final int $SwitchMap$org$galmerix$lib$text$BMTextDrawer$UNDERLINES_STYLE[];

	static {
		$SwitchMap$org$galmerix$lib$text$BMTextDrawer$UNDERLINES_STYLE = new int[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.values().length];
		try {
			$SwitchMap$org$galmerix$lib$text$BMTextDrawer$UNDERLINES_STYLE[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError nosuchfielderror) {
		}
		try {
			$SwitchMap$org$galmerix$lib$text$BMTextDrawer$UNDERLINES_STYLE[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.SINGLE.ordinal()] = 2;
		} catch (NoSuchFieldError nosuchfielderror1) {
		}
		try {
			$SwitchMap$org$galmerix$lib$text$BMTextDrawer$UNDERLINES_STYLE[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.DASHED.ordinal()] = 3;
		} catch (NoSuchFieldError nosuchfielderror2) {
		}
		try {
			$SwitchMap$org$galmerix$lib$text$BMTextDrawer$UNDERLINES_STYLE[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.DOUBLE.ordinal()] = 4;
		} catch (NoSuchFieldError nosuchfielderror3) {
		}
	}
}
