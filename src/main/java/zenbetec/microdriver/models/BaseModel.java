/*
 * Utils.getBeanFromJson fills these fields by name from the reply JSON, together with each
 * subclass's own fields.
 */
package zenbetec.microdriver.models;

/**
 * Every answer of the server carries a code, 200 on success, and a description of a failure.
 */
public class BaseModel {
	int code;
	String desc;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
