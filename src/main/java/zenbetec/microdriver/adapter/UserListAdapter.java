/*
 * Fills listitem_simple rows with a fixed menu of seven labels; adding, removing or moving a label
 * here shifts the positions that click handling relies on.
 */
package zenbetec.microdriver.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import zenbetec.microdriver.activity.R;

/**
 * The user centre's menu; the row order is the order of TabUserCenterActivity's click switch.
 */
public class UserListAdapter extends ArrayAdapter<String>
{
	public UserListAdapter(Context mContext)
	{
		super(mContext, R.layout.listitem_simple, new String[] { "个人信息", "排行榜", "违章查询",
				"服务协议", "分享", "检查更新", "意见反馈" });
	}
}
