/*
 * Adds filePath to the reply's code and desc.
 */
package zenbetec.microdriver.models;

/**
 * The server path of an uploaded image.
 */
public class UploadImage extends BaseModel {
	String filePath;

	public String getFilePath() {
		return filePath;
	}
}
