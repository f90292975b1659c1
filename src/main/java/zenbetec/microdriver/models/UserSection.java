/*
 * Plain holder for one row of user info: a label, a status text, a status drawable resource id and
 * a flag for whether the status is shown.
 */
package zenbetec.microdriver.models;

public class UserSection {
	String label;
	String status;
	int resIdStatus;
	boolean showStatus;

	public boolean isShowStatus() {
		return showStatus;
	}

	public void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}

	public UserSection(String label, String status, int resIdStatus, boolean showStatus) {
		super();
		this.label = label;
		this.status = status;
		this.resIdStatus = resIdStatus;
		this.showStatus=showStatus;
	}

	/**
	 * This form leaves showStatus at its default, false.
	 */
	public UserSection(String label, String status, int resIdStatus) {
		super();
		this.label = label;
		this.status = status;
		this.resIdStatus = resIdStatus;

	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getResIdStatus() {
		return resIdStatus;
	}

	public void setResIdStatus(int resIdStatus) {
		this.resIdStatus = resIdStatus;
	}

}
