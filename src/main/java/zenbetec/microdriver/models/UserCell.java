/*
 * Fixed once built: the two flags tell a row's display whether its value can be edited and whether
 * it opens a detail.
 */
package zenbetec.microdriver.models;

/**
 * One labelled value row of the user info list.
 */
public class UserCell {
	String label;
	String value;
	boolean canEdit;
	boolean canSeeDetail;

	public UserCell(String label, String value, boolean canEdit, boolean canSeeDetail) {
		this.label = label;
		this.value = value;
		this.canEdit = canEdit;
		this.canSeeDetail = canSeeDetail;
	}

	/**
	 * Rows built through this constructor never open a detail, because canSeeDetail is always
	 * false.
	 */
	public UserCell(String label, String value, boolean canEdit) {
		this(label, value, canEdit, false);
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public boolean isCanEdit() {
		return canEdit;
	}

	public boolean isCanSeeDetail() {
		return canSeeDetail;
	}
}
