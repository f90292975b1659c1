package zenbetec.microdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;

/**
 * The user centre's menu; the row order is the order of TabUserCenterActivity's click switch.
 */
public class UserListAdapter extends BaseAdapter
{
	static final String[] MENU = { "个人信息", "排行榜", "违章查询", "服务协议", "分享", "检查更新", "意见反馈" };
	Context mContext;

	public UserListAdapter(Context mContext)
	{
		this.mContext = mContext;
	}

	@Override
	public int getCount()
	{
		return MENU.length;
	}

	@Override
	public String getItem(int position)
	{
		return MENU[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_simple, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
