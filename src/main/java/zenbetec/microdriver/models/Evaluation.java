/*
 * Fields are filled from JSON by name and only read; level is kept as a string.
 */
package zenbetec.microdriver.models;

/**
 * The stars and text of an order's evaluation.
 */
public class Evaluation {
	String level;
	String content;

	public String getLevel() {
		return level;
	}

	public String getContent() {
		return content;
	}
}
