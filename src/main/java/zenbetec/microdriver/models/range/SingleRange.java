/*
 * num is kept as text, so sorting by it numerically needs a parse first.
 */
package zenbetec.microdriver.models.range;

/**
 * One row of a ranking: a user's name and the number ranked by.
 */
public class SingleRange {
	String trueName;
	String num;

	public String getTrueName() {
		return trueName;
	}

	public String getNum() {
		return num;
	}
}
