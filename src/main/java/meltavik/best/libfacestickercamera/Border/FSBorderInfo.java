/*
 * Turns a border layout type into a numeric layout code and a panel count, which the two getters
 * read back from fields. configure has to run before the getters are useful, because until then
 * both return 0. Each square type and its rectangle twin map to the same pair, so the layout codes
 * run from 1 to 12.
 */
package meltavik.best.libfacestickercamera.Border;

public class FSBorderInfo {

    public int getPanelCount() {
        return panelCount;
    }

    /**
     * Package-private and set only by configure.
     */
    int layoutCode;
	int panelCount;

	public enum BorderType {
		ONE_SINGLE_SQUARE,
		TWO_HORIZONTAL_SQUARE,
		TWO_VERTICAL_SQUARE,
		THREE_HORIZONTAL_SQUARE,
		THREE_VERTICAL_SQUARE,
		THREE_LEFT_SQUARE,
		THREE_TOP_SQUARE,
		FOUR_SQUARE,
		SIX_VERTICAL_SQUARE,
		FOUR_RIGHTTOP_SMALL_SQUARE,
		THREE_LEFTTBOTTOM_SMALL_SQUARE,
		TWO_BOTTOM_SMALL_SQUARE,
		ONE_SINGLE_RECTANGLE,
		TWO_HORIZONTAL_RECTANGLE,
		TWO_VERTICAL_RECTANGLE,
		THREE_HORIZONTAL_RECTANGLE,
		THREE_VERTICAL_RECTANGLE,
		THREE_LEFT_RECTANGLE,
		THREE_TOP_RECTANGLE,
		FOUR_RECTANGLE,
		SIX_VERTICAL_RECTANGLE,
		FOUR_RIGHTTOP_SMALL_RECTANGLE,
		THREE_LEFTTBOTTOM_SMALL_RECTANGLE,
		TWO_BOTTOM_SMALL_RECTANGLE
	}
	
	
	// Square and rectangle variants of a layout share the same layout code and panel count.
	public void configure(int width, int height, BorderType type) {
		
		
		// Every one of the 24 constants has a case, so any non-null type sets both fields. For
		// example, THREE_LEFT_RECTANGLE gives layout code 6 with 3 panels, and SIX_VERTICAL_SQUARE
		// gives 9 with 6. A null type throws NullPointerException when the switch runs.
		switch(type) {
		
		case ONE_SINGLE_SQUARE:
		case ONE_SINGLE_RECTANGLE:
			layoutCode = 1;
			this.panelCount = 1;
			break;
		case TWO_HORIZONTAL_RECTANGLE:
		case TWO_HORIZONTAL_SQUARE:
			layoutCode = 2;
			this.panelCount = 2;
			break;
		case TWO_VERTICAL_RECTANGLE:
		case TWO_VERTICAL_SQUARE:
			layoutCode = 3;
			this.panelCount = 2;
			break;
		case THREE_HORIZONTAL_RECTANGLE:
		case THREE_HORIZONTAL_SQUARE:
			layoutCode = 4;
			this.panelCount = 3;
			break;
		case THREE_VERTICAL_RECTANGLE:
		case THREE_VERTICAL_SQUARE:
			layoutCode = 5;
			this.panelCount = 3;
			break;
		case THREE_LEFT_SQUARE:
		case THREE_LEFT_RECTANGLE:
			layoutCode = 6;
			this.panelCount = 3;
			break;
		case THREE_TOP_SQUARE:
		case THREE_TOP_RECTANGLE:
			layoutCode = 7;
			this.panelCount = 3;
			break;
		case FOUR_SQUARE:
		case FOUR_RECTANGLE:
			layoutCode = 8;
			this.panelCount = 4;
			break;
		case SIX_VERTICAL_RECTANGLE:
		case SIX_VERTICAL_SQUARE:
			layoutCode = 9;
			this.panelCount = 6;
			break;
		case FOUR_RIGHTTOP_SMALL_RECTANGLE:
		case FOUR_RIGHTTOP_SMALL_SQUARE:
			layoutCode = 10;
			this.panelCount = 4;
			break;
		case THREE_LEFTTBOTTOM_SMALL_RECTANGLE:
		case THREE_LEFTTBOTTOM_SMALL_SQUARE:
			layoutCode = 11;
			this.panelCount = 3;
			break;
		case TWO_BOTTOM_SMALL_SQUARE:
		case TWO_BOTTOM_SMALL_RECTANGLE:
			layoutCode = 12;
			this.panelCount = 2;
			break;
		}
	}
	
	
	
	
	public int getLayoutCode() {
		return layoutCode;
	}

	
	
}
