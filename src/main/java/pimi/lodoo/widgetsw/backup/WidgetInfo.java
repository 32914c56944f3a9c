package pimi.lodoo.widgetsw.backup;

/**
 * Size and text of one widget layout; unset numbers stay 0 and unset texts stay null.
 */
public final class WidgetInfo {
	  private int columns;
	  private int spacing;
	  private int rows;
	  private int width;
	  private int height;
	  private String title;
	  private String subtitle;

	public final String getTitle() {
		return this.title;
	}

	public final void setColumns(int columns) {
		this.columns = columns;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final int getColumns() {
		return this.columns;
	}

	public final void setRows(int rows) {
		this.rows = rows;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getRows() {
		return this.rows;
	}

	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	// Two widgets are equal when their titles are equal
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
					// Size, rows, columns and subtitle are ignored, so infos sharing a title
					// collapse to one entry in a set or map.
					if (this.title == null) {
						if (other.title != null) {
							result = false;
						}
					} else if (!this.title.equals(other.title)) {
						result = false;
					}
				}
			}

			return result;
		}
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getSpacing() {
		return this.spacing;
	}

	/**
	 * Hashes only the title, to match equals. A null title gives 31, and the title "A" gives 31 +
	 * 65 = 96.
	 */
	public final int hashCode() {
		byte seed = 1;
		int base = 31 * seed;
		int titleHash;
		if (this.title == null) {
			titleHash = 0;
		} else {
			titleHash = this.title.hashCode();
		}
		return base + titleHash;
	}
	}
