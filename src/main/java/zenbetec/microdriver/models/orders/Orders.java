/*
 * Model holding a list of SingleOrder entries on top of BaseModel; getList returns the stored list
 * itself.
 */
package zenbetec.microdriver.models.orders;

import java.util.List;

import zenbetec.microdriver.models.BaseModel;

public class Orders extends BaseModel {

	List<SingleOrder> list;

	public List<SingleOrder> getList() {
		return list;
	}

	public void setList(List<SingleOrder> list) {
		this.list = list;
	}
	
	

}
