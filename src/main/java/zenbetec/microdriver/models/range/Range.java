/*
 * Carries a BaseModel with a SingleRange list, which stays null until setList stores a reference
 * to it.
 */
package zenbetec.microdriver.models.range;

import java.util.List;

import zenbetec.microdriver.models.BaseModel;

public class Range extends BaseModel {
    List<SingleRange> list;

    public List<SingleRange> getList() {
        return list;
    }

    public void setList(List<SingleRange> list) {
        this.list = list;
    }
}
