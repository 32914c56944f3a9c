package pimi.lodoo.widgetsw.backup;

/**
 * One widget configuration: its button ids, layout and colours; unset numbers stay 0 and unset
 * texts stay null.
 */
public final class WidgetInfo {
	  private int iconColor;
	  private int dividerColor;
	  private int iconTrans;
	  private int indColor;
	  private int backColor;
	  private String buttonIds;
	  private String layout;

	public final String getButtonIds() {
		return this.buttonIds;
	}

	public final void setIconColor(int iconColor) {
		this.iconColor = iconColor;
	}

	public final void setButtonIds(String buttonIds) {
		this.buttonIds = buttonIds;
	}

	public final String getLayout() {
		return this.layout;
	}

	public final void setIndColor(int indColor) {
		this.indColor = indColor;
	}

	public final void setLayout(String layout) {
		this.layout = layout;
	}

	public final int getIconColor() {
		return this.iconColor;
	}

	public final void setIconTrans(int iconTrans) {
		this.iconTrans = iconTrans;
	}

	public final int getIndColor() {
		return this.indColor;
	}

	public final void setBackColor(int backColor) {
		this.backColor = backColor;
	}

	public final int getIconTrans() {
		return this.iconTrans;
	}

	public final void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}

	// Two widgets are equal when their button ids are equal
	public final boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			return result;
		} else {

			if (obj == null) {
				result = false;
			} else {

				if (this.getClass() != obj.getClass()) {
					result = false;
				} else {
					WidgetInfo other = (WidgetInfo) obj;
					// The layout and colours are ignored, so infos sharing their button ids
					// collapse to one entry in a set or map.
					if (this.buttonIds == null) {
						if (other.buttonIds != null) {
							result = false;
						}
					} else if (!this.buttonIds.equals(other.buttonIds)) {
						result = false;
					}
				}
			}

			return result;
		}
	}

	public final int getBackColor() {
		return this.backColor;
	}

	public final int getDividerColor() {
		return this.dividerColor;
	}

	/**
	 * Hashes only the button ids, to match equals. Null ids give 31, and the ids "A" give 31 +
	 * 65 = 96.
	 */
	public final int hashCode() {
		byte seed = 1;
		int base = 31 * seed;
		int buttonIdsHash;
		if (this.buttonIds == null) {
			buttonIdsHash = 0;
		} else {
			buttonIdsHash = this.buttonIds.hashCode();
		}
		return base + buttonIdsHash;
	}
	}
